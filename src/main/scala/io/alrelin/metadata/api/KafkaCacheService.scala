/*
 * Declares an empty trait whose companion live layer succeeds with one anonymous instance.
 */
package io.alrelin.metadata.api

import zio.ZLayer

trait KafkaCacheService
object KafkaCacheService { val live = ZLayer.succeed[KafkaCacheService](new KafkaCacheService {}) }
