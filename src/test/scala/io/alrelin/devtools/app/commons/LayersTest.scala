package io.alrelin.devtools.app.commons

import com.sun.net.httpserver.HttpServer
import io.alrelin.admin.api.common.adapters.AuthenticationChecker
import io.alrelin.admin.license.LicenseStatus
import io.alrelin.admin.repository.*
import io.alrelin.admin.service.*
import io.alrelin.audit.service.AuditLogService
import io.alrelin.config.input.ConsoleConfig
import io.alrelin.core.service.platform.PlatformPermissionService
import io.alrelin.datamasking.service.PolicyService
import io.alrelin.devtools.api.core.adapters.{KafkaClientFactory, KafkaClientFactoryLive}
import io.alrelin.devtools.api.core.config.KafkaClientFactoryConfig
import io.alrelin.devtools.api.core.sttp.ZioConsoleSttpBackend
import io.alrelin.devtools.api.db.repository.*
import io.alrelin.devtools.app.commons.Layers.*
import io.alrelin.metadata.db.repository.*
import io.alrelin.plugins.PluginsService
import java.net.InetSocketAddress
import sttp.client3.*
import zio.metrics.connectors.MetricsConfig
import zio.metrics.connectors.prometheus.PrometheusPublisher
import zio.test.*
import zio.test.Assertion.{anything, dies}
import zio.test.junit.JUnitRunnableSpec
import zio.{durationInt, ConfigProvider, ZIO, ZLayer}

class LayersTest extends JUnitRunnableSpec {
  private val inputs =
    ZLayer.succeed(new ConsoleConfig {}) ++ ZLayer.succeed(new AuditLogService {}) ++ ZLayer.succeed(new PolicyService {}) ++
      ZLayer.succeed(new PlatformPermissionService {}) ++ ZLayer.succeed(new AutoRestartJobRepository {}) ++
      ZLayer.succeed(new TagRepository {}) ++ ZLayer.succeed(new ViewRepository {}) ++ ZLayer.succeed(new IndexRepository {}) ++
      ZLayer.succeed(new MetadataRepository {}) ++ ZLayer.succeed(new SchemaMetadataRepository {}) ++
      ZLayer.succeed(new ConnectMetadataRepository {}) ++ ZLayer.succeed(new KafkaClusterRepository {}) ++
      ZLayer.succeed(new CertificateRepository {}) ++ ZLayer.succeed(new AuthenticationChecker {}) ++
      ZLayer.succeed(new KafkaClusterService {}) ++ ZLayer.succeed(new LicenseStatus {}) ++ ZLayer.succeed(new PluginsService {}) ++
      ZLayer.succeed(new io.alrelin.config.Environment {}) ++ ZLayer.succeed(new GroupService {}) ++
      ZLayer.succeed(new CertificateService {}) ++ ZLayer.succeed(new PlatformLicenseService {})

  private def wired(config: (String, String)*) =
    ZIO.withConfigProvider(ConfigProvider.fromMap(config.toMap))(
      ZIO.environment[ServicesLayer & GqlLayers]
        .provide(makeServicesLayer(), gqlLayer, makeExternalServicesLayer, makeInfrastructureLayer, inputs)
    )

  def spec = suite("Layers")(
    test("makeServicesLayer, gqlLayer and makeExternalServicesLayer build their outputs from the caller's inputs") {
      for env <- wired()
      yield assertTrue(
        env.prune[ServicesLayer].size == 25,
        env.prune[GqlLayers].size == 4,
        env.get[KafkaClientFactory] == KafkaClientFactoryLive(KafkaClientFactoryConfig(30.seconds))
      )
    },
    test("makeServicesLayer dies on a malformed KAFKA_CLIENT_REQUEST_TIMEOUT") {
      for exit <- wired("KAFKA_CLIENT_REQUEST_TIMEOUT" -> "soon").exit
      yield assert(exit)(dies(anything))
    },
    test("makePrometheusLayer soon publishes JVM metrics") {
      for text <- ZIO.serviceWithZIO[PrometheusPublisher](_.get).delay(1.second)
      yield assertTrue(text.contains("jvm_info{"))
    }.provide(makePrometheusLayer(MetricsConfig(100.millis))) @@ TestAspect.withLiveClock,
    test("makeInfrastructureLayer's backend sends a request and reads the body") {
      val server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)
      server.createContext("/", exchange => { exchange.sendResponseHeaders(200, 4); exchange.getResponseBody.write("pong".getBytes); exchange.close() })
      server.start()
      val request = basicRequest.get(uri"http://127.0.0.1:${server.getAddress.getPort}/")
      for response <- ZIO.serviceWithZIO[ZioConsoleSttpBackend](client => request.send(client.backend)).ensuring(ZIO.succeed(server.stop(0)))
      yield assertTrue(response.body == Right("pong"))
    }.provide(makeInfrastructureLayer)
  )
}
