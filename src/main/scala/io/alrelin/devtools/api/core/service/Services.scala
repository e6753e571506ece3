/*
 * Declares service traits with no members. Each trait except
 * ConfluentLikeSchemaRegistryListService is paired with a Live singleton that extends SelfLive, so
 * that object is both the implementation and, through its inherited layer, the ZLayer that
 * provides it. ConfluentLikeSchemaRegistryListService gets its self-providing object from
 * IndexedConfluentLikeSchemaRegistryList in the governance package.
 */
package io.alrelin.devtools.api.core.service

import zio.{Tag, ULayer, ZLayer}

/** A service without members: its Live object is the service itself and provides itself. */
abstract class SelfLive[A: Tag] { self: A =>
  /**
   * The Tag from the context bound lets ZLayer.succeed key the layer by A rather than by the
   * object's own singleton type. The self-type makes the compiler require every subclass to also
   * extend A, so self can be passed as an A without a cast. Because self is the object itself,
   * every build of this layer yields that one instance.
   */
  val layer: ULayer[A] = ZLayer.succeed[A](self)
}

/**
 * This trait has no Live object here, since IndexedConfluentLikeSchemaRegistryList provides it
 * through SelfLive.
 */
trait ConfluentLikeSchemaRegistryListService

trait AclService
object AclServiceLive extends SelfLive[AclService] with AclService

trait BrokerService
object BrokerServiceLive extends SelfLive[BrokerService] with BrokerService

trait ClusterService
object ClusterServiceLive extends SelfLive[ClusterService] with ClusterService

trait ConfluentLikeSchemaRegistryService
object ConfluentLikeSchemaRegistryServiceLive extends SelfLive[ConfluentLikeSchemaRegistryService] with ConfluentLikeSchemaRegistryService

trait ConsumeService
object ConsumeServiceLive extends SelfLive[ConsumeService] with ConsumeService

trait ConsumerGroupService
object ConsumerGroupServiceLive extends SelfLive[ConsumerGroupService] with ConsumerGroupService

trait DeserializerService
object DeserializerServiceLive extends SelfLive[DeserializerService] with DeserializerService

trait GeneratorService
object GeneratorServiceLive extends SelfLive[GeneratorService] with GeneratorService

trait GlueSchemaRegistryService
object GlueSchemaRegistryServiceLive extends SelfLive[GlueSchemaRegistryService] with GlueSchemaRegistryService

trait GlueSerdeFactory
object GlueSerdeFactoryLive extends SelfLive[GlueSerdeFactory] with GlueSerdeFactory

trait KafkaConnectAutoRestartService
object KafkaConnectAutoRestartServiceLive extends SelfLive[KafkaConnectAutoRestartService] with KafkaConnectAutoRestartService

trait KafkaConnectService
object KafkaConnectServiceLive extends SelfLive[KafkaConnectService] with KafkaConnectService

trait ProduceService
object ProduceServiceLive extends SelfLive[ProduceService] with ProduceService

trait CsvProducerService
object CsvProducerServiceLive extends SelfLive[CsvProducerService] with CsvProducerService

trait SchemaRegistryService
object SchemaRegistryServiceLive extends SelfLive[SchemaRegistryService] with SchemaRegistryService

trait SerializerService
object SerializerServiceLive extends SelfLive[SerializerService] with SerializerService

trait TopicService
object TopicServiceLive extends SelfLive[TopicService] with TopicService
