/*
 * Reads the client request timeout from KAFKA_CLIENT_REQUEST_TIMEOUT, using 30 seconds only when
 * the key is absent. A value that does not parse fails the layer with a Config.Error.
 */
package io.alrelin.devtools.api.core.config

import zio.{durationInt, Config, Duration, ZIO, ZLayer}

final case class KafkaClientFactoryConfig(requestTimeout: Duration)

object KafkaClientFactoryConfig {
  val layer = ZLayer(ZIO.config(Config.duration("KAFKA_CLIENT_REQUEST_TIMEOUT").withDefault(30.seconds).map(apply)))
}
