/*
 * Wraps a KafkaClientFactoryConfig in a case class exposed as KafkaClientFactory. Its layer takes
 * that config from the environment and builds one instance from it.
 */
package io.alrelin.devtools.api.core.adapters

import io.alrelin.devtools.api.core.config.KafkaClientFactoryConfig
import zio.ZLayer

trait KafkaClientFactory

final case class KafkaClientFactoryLive(config: KafkaClientFactoryConfig) extends KafkaClientFactory

object KafkaClientFactoryLive {
  val layer = ZLayer.fromFunction[KafkaClientFactoryConfig => KafkaClientFactory](KafkaClientFactoryLive(_))
}
