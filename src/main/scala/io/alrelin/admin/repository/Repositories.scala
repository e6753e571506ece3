/*
 * Declares CertificateRepository and KafkaClusterRepository as traits with no members.
 */
package io.alrelin.admin.repository

trait CertificateRepository
trait KafkaClusterRepository
