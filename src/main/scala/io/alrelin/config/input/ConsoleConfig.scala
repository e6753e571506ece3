/*
 * Declares ConsoleConfig, a trait with no members and no implementation.
 */
package io.alrelin.config.input

trait ConsoleConfig
