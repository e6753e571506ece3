package io.alrelin.devtools.api.core.service

import zio.ZLayer

trait ConfluentLikeSchemaRegistryListService

trait AclService
object AclServiceLive extends AclService { val layer = ZLayer.succeed[AclService](this) }

trait BrokerService
object BrokerServiceLive extends BrokerService { val layer = ZLayer.succeed[BrokerService](this) }

trait ClusterService
object ClusterServiceLive extends ClusterService { val layer = ZLayer.succeed[ClusterService](this) }

trait ConfluentLikeSchemaRegistryService
object ConfluentLikeSchemaRegistryServiceLive extends ConfluentLikeSchemaRegistryService { val layer = ZLayer.succeed[ConfluentLikeSchemaRegistryService](this) }

trait ConsumeService
object ConsumeServiceLive extends ConsumeService { val layer = ZLayer.succeed[ConsumeService](this) }

trait ConsumerGroupService
object ConsumerGroupServiceLive extends ConsumerGroupService { val layer = ZLayer.succeed[ConsumerGroupService](this) }

trait DeserializerService
object DeserializerServiceLive extends DeserializerService { val layer = ZLayer.succeed[DeserializerService](this) }

trait GeneratorService
object GeneratorServiceLive extends GeneratorService { val layer = ZLayer.succeed[GeneratorService](this) }

trait GlueSchemaRegistryService
object GlueSchemaRegistryServiceLive extends GlueSchemaRegistryService { val layer = ZLayer.succeed[GlueSchemaRegistryService](this) }

trait GlueSerdeFactory
object GlueSerdeFactoryLive extends GlueSerdeFactory { val layer = ZLayer.succeed[GlueSerdeFactory](this) }

trait KafkaConnectAutoRestartService
object KafkaConnectAutoRestartServiceLive extends KafkaConnectAutoRestartService { val layer = ZLayer.succeed[KafkaConnectAutoRestartService](this) }

trait KafkaConnectService
object KafkaConnectServiceLive extends KafkaConnectService { val layer = ZLayer.succeed[KafkaConnectService](this) }

trait ProduceService
object ProduceServiceLive extends ProduceService { val layer = ZLayer.succeed[ProduceService](this) }

trait CsvProducerService
object CsvProducerServiceLive extends CsvProducerService { val layer = ZLayer.succeed[CsvProducerService](this) }

trait SchemaRegistryService
object SchemaRegistryServiceLive extends SchemaRegistryService { val layer = ZLayer.succeed[SchemaRegistryService](this) }

trait SerializerService
object SerializerServiceLive extends SerializerService { val layer = ZLayer.succeed[SerializerService](this) }

trait TopicService
object TopicServiceLive extends TopicService { val layer = ZLayer.succeed[TopicService](this) }
