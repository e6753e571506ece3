/*
 * Wraps an sttp backend whose effects are ZIO Tasks and which requires no extra capabilities.
 */
package io.alrelin.devtools.api.core.sttp

import sttp.client3.SttpBackend
import zio.Task

final case class ZioConsoleSttpBackend(backend: SttpBackend[Task, Any])
