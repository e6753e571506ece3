/*
 * Declares ExtendedSub, a generic trait with one type parameter and no members.
 */
package io.alrelin.devtools.api.common.types.extensions

trait ExtendedSub[A]
