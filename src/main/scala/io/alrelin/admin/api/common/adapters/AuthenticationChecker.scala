/*
 * Declares AuthenticationChecker, a trait with no members and no implementation.
 */
package io.alrelin.admin.api.common.adapters

trait AuthenticationChecker
