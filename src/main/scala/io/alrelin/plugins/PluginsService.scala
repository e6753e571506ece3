/*
 * Declares PluginsService, a trait with no members and no implementation.
 */
package io.alrelin.plugins

trait PluginsService
