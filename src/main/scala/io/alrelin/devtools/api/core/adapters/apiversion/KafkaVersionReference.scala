package io.alrelin.devtools.api.core.adapters.apiversion

import zio.ZLayer

trait KafkaVersionReference
object KafkaVersionReferenceLive extends KafkaVersionReference { val layer = ZLayer.succeed[KafkaVersionReference](this) }
