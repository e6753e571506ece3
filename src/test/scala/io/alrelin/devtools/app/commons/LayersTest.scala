/*
 * Tests the Layers builders under JUnit. It builds Example.layers with a chosen config map and
 * checks both the output counts and the failure on a bad timeout. It reads the Prometheus text on
 * the live clock, and it sends a GET through the infrastructure backend to a local JDK HTTP
 * server.
 */
package io.alrelin.devtools.app.commons

import com.sun.net.httpserver.HttpServer
import io.alrelin.devtools.api.core.sttp.ZioConsoleSttpBackend
import io.alrelin.devtools.app.commons.Layers.*
import io.alrelin.example.Example.layers
import java.net.InetSocketAddress
import sttp.client3.*
import zio.metrics.connectors.MetricsConfig
import zio.metrics.connectors.prometheus.PrometheusPublisher
import zio.test.*
import zio.test.Assertion.{anything, dies}
import zio.test.junit.JUnitRunnableSpec
import zio.{durationInt, ConfigProvider, ZIO}

class LayersTest extends JUnitRunnableSpec {
  /**
   * Only the given pairs are visible to ZIO.config, so a key the test leaves out takes its
   * default. The build is scoped, and ZIO Test supplies the Scope.
   */
  private def wired(config: (String, String)*) =
    ZIO.withConfigProvider(ConfigProvider.fromMap(config.toMap))(layers.build)

  def spec = suite("Layers")(
    test("the layers build their outputs from the caller's inputs, and die on a malformed KAFKA_CLIENT_REQUEST_TIMEOUT") {
      for {
        env  <- wired()
        exit <- wired("KAFKA_CLIENT_REQUEST_TIMEOUT" -> "soon").exit
      } yield assertTrue(env.prune[ServicesLayer].size == 25, env.prune[GqlLayers].size == 4) && assert(exit)(dies(anything))
    },
    test("makePrometheusLayer soon publishes JVM metrics") {
      // withLiveClock makes both the delay and the publisher's repeat schedule use real time; the
      // test clock would never advance the one-second delay on its own. The 100 ms interval allows
      // several renders before the read.
      for text <- ZIO.serviceWithZIO[PrometheusPublisher](_.get).delay(1.second)
      yield assertTrue(text.contains("jvm_info{"))
    }.provide(makePrometheusLayer(MetricsConfig(100.millis))) @@ TestAspect.withLiveClock,
    test("makeInfrastructureLayer's backend sends a request and reads the body") {
      // Port 0 lets the OS choose a free port, which is read back through getAddress.getPort; a
      // backlog of 0 selects the system default.
      val server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)
      // The declared length of 4 matches the four bytes of "pong" written next.
      server.createContext("/", exchange => { exchange.sendResponseHeaders(200, 4); exchange.getResponseBody.write("pong".getBytes); exchange.close() })
      server.start()
      val request = basicRequest.get(uri"http://127.0.0.1:${server.getAddress.getPort}/")
      // ensuring stops the server whether the send succeeds or fails.
      for response <- ZIO.serviceWithZIO[ZioConsoleSttpBackend](client => request.send(client.backend)).ensuring(ZIO.succeed(server.stop(0)))
      yield assertTrue(response.body == Right("pong"))
    }.provide(makeInfrastructureLayer)
  )
}
