/*
 * Declares PolicyService, a trait with no members and no implementation.
 */
package io.alrelin.datamasking.service

trait PolicyService
