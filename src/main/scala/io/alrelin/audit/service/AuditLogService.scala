/*
 * Declares AuditLogService, a trait with no members and no implementation.
 */
package io.alrelin.audit.service

trait AuditLogService
