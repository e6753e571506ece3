package io.alrelin.devtools.governance

import io.alrelin.devtools.api.core.service.ConfluentLikeSchemaRegistryListService
import zio.ZLayer

object IndexedConfluentLikeSchemaRegistryList extends ConfluentLikeSchemaRegistryListService {
  val layer = ZLayer.succeed[ConfluentLikeSchemaRegistryListService](this)
}
