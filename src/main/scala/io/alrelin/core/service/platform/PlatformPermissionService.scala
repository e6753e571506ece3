/*
 * Declares PlatformPermissionService, a trait with no members and no implementation.
 */
package io.alrelin.core.service.platform

trait PlatformPermissionService
