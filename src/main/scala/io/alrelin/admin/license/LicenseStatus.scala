/*
 * Declares LicenseStatus, a trait with no members and no implementation.
 */
package io.alrelin.admin.license

trait LicenseStatus
