/*
 * Declares four DTO-factory traits with no members. Each has a companion layer that succeeds with
 * one anonymous instance, needs no inputs and cannot fail.
 */
package io.alrelin.devtools.api

import zio.ZLayer

trait AclDtoFactory
object AclDtoFactory { val layer = ZLayer.succeed[AclDtoFactory](new AclDtoFactory {}) }

trait ConsumerGroupsDtoFactory
object ConsumerGroupsDtoFactory { val layer = ZLayer.succeed[ConsumerGroupsDtoFactory](new ConsumerGroupsDtoFactory {}) }

trait ConsumerGroupInfoDtoFactory
object ConsumerGroupInfoDtoFactory { val layer = ZLayer.succeed[ConsumerGroupInfoDtoFactory](new ConsumerGroupInfoDtoFactory {}) }

trait GeneratedDataDtoFactory
object GeneratedDataDtoFactory { val layer = ZLayer.succeed[GeneratedDataDtoFactory](new GeneratedDataDtoFactory {}) }
