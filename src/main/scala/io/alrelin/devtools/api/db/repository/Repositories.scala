/*
 * Declares three repository traits, none with members or an implementation.
 */
package io.alrelin.devtools.api.db.repository

trait AutoRestartJobRepository
trait TagRepository
trait ViewRepository
