/*
 * Defines NonEmptyString, a String subtype whose assertion rejects only "", so whitespace passes.
 * The inline assertion lets literal values be checked at compile time.
 */
package io.alrelin.libs.primitives.prelude

import zio.prelude.{Assertion, Subtype}
import zio.prelude.Assertion.*

object types {
  object NonEmptyString extends Subtype[String] {
    override inline def assertion: Assertion[String] = notEqualTo("")
  }
  type NonEmptyString = NonEmptyString.Type
}
