/*
 * Declares Environment, a trait with no members and no implementation.
 */
package io.alrelin.config

trait Environment
