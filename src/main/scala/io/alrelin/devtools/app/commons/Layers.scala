/*
 * Wires the devtools application's dependencies as ZIO layers, grouping service interfaces into
 * intersection type aliases that the layers must satisfy. makeInfrastructureLayer supplies a
 * logging HTTP backend, and makeExternalServicesLayer supplies the Kafka cache service.
 * makeServicesLayer combines those with config, repositories, auth, license and plugin inputs to
 * build the application services. gqlLayer then builds DTO factories on top of those services, so
 * the services must be provided before it. makePrometheusLayer stands apart and needs no inputs.
 */
package io.alrelin.devtools.app.commons

import io.alrelin.admin.repository.{CertificateRepository, KafkaClusterRepository}

import sttp.client3.httpclient.zio.HttpClientZioBackend
import sttp.client3.logging.slf4j.Slf4jLoggingBackend
import zio.metrics.connectors.prometheus.PrometheusPublisher
import zio.metrics.connectors.{MetricsConfig, prometheus}
import zio.metrics.jvm.DefaultJvmMetrics
import zio.{durationInt, Runtime, TaskLayer, ULayer, URLayer, ZLayer}

import io.alrelin.admin.api.common.adapters.AuthenticationChecker
import io.alrelin.admin.license.LicenseStatus
import io.alrelin.admin.service.{CertificateService, GroupService, KafkaClusterService, PlatformLicenseService}
import io.alrelin.audit.service.AuditLogService
import io.alrelin.config.Environment
import io.alrelin.config.input.ConsoleConfig
import io.alrelin.consumer.kafka.filter.js.service.{PredicateJsRunner, PredicateJsRunnerLive}
import io.alrelin.core.service.platform.PlatformPermissionService
import io.alrelin.datamasking.service.PolicyService
import io.alrelin.devtools.api._
import io.alrelin.devtools.api.core.adapters.apiversion.{
  KafkaVersionReference,
  KafkaVersionReferenceLive
}
import io.alrelin.devtools.api.core.adapters.{KafkaClientFactory, KafkaClientFactoryLive}
import io.alrelin.devtools.api.core.config.KafkaClientFactoryConfig
import io.alrelin.devtools.api.core.service._
import io.alrelin.devtools.api.core.sttp.ZioConsoleSttpBackend
import io.alrelin.devtools.api.db.repository.{AutoRestartJobRepository, TagRepository, ViewRepository}
import io.alrelin.devtools.api.services._
import io.alrelin.devtools.governance.IndexedConfluentLikeSchemaRegistryList
import io.alrelin.metadata.api.KafkaCacheService
import io.alrelin.metadata.db.repository._
import io.alrelin.plugins.PluginsService

object Layers {

  /**
   * Every repository that makeServicesLayer expects its caller to provide already built; none of
   * them is constructed here.
   */
  type Repositories = AutoRestartJobRepository with TagRepository with ViewRepository with MetadataRepository with IndexRepository with SchemaMetadataRepository with ConnectMetadataRepository with KafkaClusterRepository with CertificateRepository
  type ExternalServicesLayer = KafkaCacheService
  type InfrastructureLayer = ZioConsoleSttpBackend
  type PrometheusLayer = PrometheusPublisher
  /**
   * The full output contract of makeServicesLayer; ZLayer.makeSome checks at compile time that the
   * listed layers produce each of these types, so adding a service here requires adding its layer
   * below.
   */
  type ServicesLayer = AclService
    with AuthenticatorService
    with BrokerService
    with ClusterService
    with ConfluentLikeSchemaRegistryListService
    with ConfluentLikeSchemaRegistryService
    with ConsumeService
    with ConsumerGroupService
    with DeserializerService
    with GeneratorService
    with GlueSchemaRegistryService
    with GlueSerdeFactory
    with KafkaClientFactory
    with KafkaConnectAutoRestartService
    with KafkaConnectService
    with KafkaVersionReference
    with PredicateJsRunner
    with ProduceService
    with CsvProducerService
    with SchemaRegistryService
    with SerializerService
    with SessionService
    with TagService
    with TopicService
    with ViewService

  /**
   * DTO factories produced by gqlLayer, separate from ServicesLayer because they consume services
   * rather than being consumed by them.
   */
  type GqlLayers = AclDtoFactory
    with ConsumerGroupsDtoFactory
    with ConsumerGroupInfoDtoFactory
    with GeneratedDataDtoFactory

  /**
   * The sessionService parameter, which defaults to SessionService.http, lets a caller substitute
   * another session layer without changing the rest of the wiring.
   */
  def makeServicesLayer(sessionService: ULayer[SessionService] = SessionService.http)
    : URLayer[ConsoleConfig
      with AuditLogService
      with ExternalServicesLayer
      with PlatformPermissionService
      with InfrastructureLayer
      with Repositories
      with AuthenticationChecker
      with KafkaClusterService
      with LicenseStatus
      with PluginsService
      with Environment
      with PolicyService
      with GroupService,
    ServicesLayer] =
    // makeSome resolves the dependency graph from the types, so the order of the layers in this
    // list has no effect. Construction failures are turned into defects by orDie, which is why the
    // result is a URLayer with no error channel.
    ZLayer
      .makeSome[ConsoleConfig
        with AuditLogService
        with ExternalServicesLayer
        with PlatformPermissionService
        with InfrastructureLayer
        with Repositories
        with AuthenticationChecker
        with KafkaClusterService
        with LicenseStatus
        with PluginsService
        with Environment
        with PolicyService
        with GroupService,
      ServicesLayer](
        KafkaVersionReferenceLive.layer,
        PredicateJsRunnerLive.layer,
        KafkaClientFactoryConfig.layer,
        KafkaClientFactoryLive.layer,
        GlueSchemaRegistryServiceLive.layer,
        KafkaConnectAutoRestartServiceLive.layer,
        ConfluentLikeSchemaRegistryServiceLive.layer,
        GlueSerdeFactoryLive.layer,
        SerializerServiceLive.layer,
        TopicServiceLive.layer,
        CsvProducerServiceLive.layer,
        AclServiceLive.layer,
        AuthenticatorServiceLive.layer,
        sessionService,
        GeneratorServiceLive.layer,
        KafkaConnectServiceLive.layer,
        ClusterServiceLive.layer,
        ProduceServiceLive.layer,
        DeserializerServiceLive.layer,
        ConsumerGroupServiceLive.layer,
        ConsumeServiceLive.layer,
        TagServiceLive.layer,
        SchemaRegistryServiceLive.layer,
        BrokerServiceLive.layer,
        KafkaCacheService.live,
        IndexedConfluentLikeSchemaRegistryList.layer,
        ViewServiceLive.layer
      )
      .orDie

  /**
   * MetricsConfig(5.seconds) sets how often metrics are gathered for publishing. The JVM and
   * runtime metric layers contribute nothing to the output type and are listed only so that their
   * collection starts when this layer is built.
   */
  def makePrometheusLayer(metricsConfig: MetricsConfig = MetricsConfig(5.seconds)) : ZLayer[Any, Throwable, PrometheusLayer] = {
    ZLayer.make[PrometheusPublisher](
      ZLayer.succeed(metricsConfig),
      prometheus.publisherLayer, // Creates a Prometheus publisher
      prometheus.prometheusLayer, // Constructs the Prometheus metrics layer
      DefaultJvmMetrics.live.unit, //  Set up default JVM metrics
      Runtime.enableRuntimeMetrics // unit ZLayer which turns on Runtime metrics collection
    )
  }

  /**
   * ZLayer.scoped ties the HTTP client to the layer's scope, so it is released when the
   * application shuts down. The Slf4j wrapper logs request and response bodies and headers in full
   * before the result is adapted to ZioConsoleSttpBackend.
   */
  private val sttpClientLayer: TaskLayer[ZioConsoleSttpBackend] =
    ZLayer.scoped(
      HttpClientZioBackend.scoped()
        .map(Slf4jLoggingBackend(_, logRequestBody = true, logRequestHeaders = true, logResponseBody = true, logResponseHeaders = true))
        .map(ZioConsoleSttpBackend(_))
    )

  /**
   * Exposes the private sttp layer under the InfrastructureLayer type; every call returns the same
   * layer value.
   */
  def makeInfrastructureLayer: ZLayer[Any, Throwable, InfrastructureLayer] = sttpClientLayer

  /**
   * The caller must supply KafkaCacheService and CertificateService in addition to the services,
   * because the factories depend on them and they are not part of ServicesLayer.
   */
  val gqlLayer: URLayer[ServicesLayer with KafkaCacheService with CertificateService, GqlLayers] =
    ZLayer.makeSome[ServicesLayer with KafkaCacheService with CertificateService, GqlLayers](
      AclDtoFactory.layer,
      ConsumerGroupsDtoFactory.layer,
      ConsumerGroupInfoDtoFactory.layer,
      GeneratedDataDtoFactory.layer
    )

  /**
   * The return type is inferred as a layer from the license, permission, policy and metadata
   * repository inputs to KafkaCacheService, built only from KafkaCacheService.live.
   */
  def makeExternalServicesLayer =
    ZLayer.makeSome[PlatformLicenseService
      with PlatformPermissionService
      with PolicyService
      with MetadataRepository
      with IndexRepository
      with SchemaMetadataRepository,
    ExternalServicesLayer](
      KafkaCacheService.live
    )
}
