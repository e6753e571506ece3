/*
 * Declares four traits with no members, so an empty anonymous instance satisfies each.
 */
package io.alrelin.admin.service

trait CertificateService
trait GroupService
trait KafkaClusterService
trait PlatformLicenseService
