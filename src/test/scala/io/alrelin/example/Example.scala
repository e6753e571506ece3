/*
 * Runs a demonstration. It starts Sentry from the environment's DSN and waits until its processor
 * sees the captured exception. It then prints the first Prometheus lines, sends a GET to the first
 * command-line argument, and builds and prints the full service graph. Inputs supplies empty
 * implementations of every service the Layers builders take from outside, and LayersTest reuses
 * layers.
 */
package io.alrelin.example

import io.alrelin.admin.api.common.adapters.AuthenticationChecker
import io.alrelin.admin.license.LicenseStatus
import io.alrelin.admin.repository.*
import io.alrelin.admin.service.*
import io.alrelin.audit.service.AuditLogService
import io.alrelin.config.input.ConsoleConfig
import io.alrelin.core.service.platform.PlatformPermissionService
import io.alrelin.datamasking.service.PolicyService
import io.alrelin.devtools.api.core.sttp.ZioConsoleSttpBackend
import io.alrelin.devtools.api.db.repository.*
import io.alrelin.devtools.app.commons.Layers.*
import io.alrelin.libs.primitives.prelude.types.NonEmptyString
import io.alrelin.metadata.db.repository.*
import io.alrelin.plugins.PluginsService
import io.alrelin.sentry.*
import io.sentry.{EventProcessor, Hint, SentryEvent}
import sttp.client3.*
import zio.*
import zio.Console.printLine
import zio.metrics.connectors.MetricsConfig
import zio.metrics.connectors.prometheus.PrometheusPublisher

/** Uses each part of the library once and prints what comes back. */
object Example extends ZIOAppDefault {
  /**
   * Each ZLayer.succeed adds one empty anonymous instance of a service that ZLayer.make needs but
   * none of the Layers builders produces.
   */
  val inputs =
    ZLayer.succeed(new ConsoleConfig {}) ++ ZLayer.succeed(new AuditLogService {}) ++ ZLayer.succeed(new PolicyService {}) ++
      ZLayer.succeed(new PlatformPermissionService {}) ++ ZLayer.succeed(new AutoRestartJobRepository {}) ++
      ZLayer.succeed(new TagRepository {}) ++ ZLayer.succeed(new ViewRepository {}) ++ ZLayer.succeed(new IndexRepository {}) ++
      ZLayer.succeed(new MetadataRepository {}) ++ ZLayer.succeed(new SchemaMetadataRepository {}) ++
      ZLayer.succeed(new ConnectMetadataRepository {}) ++ ZLayer.succeed(new KafkaClusterRepository {}) ++
      ZLayer.succeed(new CertificateRepository {}) ++ ZLayer.succeed(new AuthenticationChecker {}) ++
      ZLayer.succeed(new KafkaClusterService {}) ++ ZLayer.succeed(new LicenseStatus {}) ++ ZLayer.succeed(new PluginsService {}) ++
      ZLayer.succeed(new io.alrelin.config.Environment {}) ++ ZLayer.succeed(new GroupService {}) ++
      ZLayer.succeed(new CertificateService {}) ++ ZLayer.succeed(new PlatformLicenseService {})

  /**
   * ZLayer.make checks at compile time that every dependency of the five layers is met, so a
   * service missing from inputs is a compile error rather than a runtime failure.
   */
  val layers = ZLayer.make[ServicesLayer & GqlLayers](makeServicesLayer(), gqlLayer, makeExternalServicesLayer, makeInfrastructureLayer, inputs)

  /**
   * A Scala Promise carries the event from the SDK's callback to the effect at 311. trySuccess
   * keeps a second event from throwing on a promise that is already complete.
   */
  private val seen = scala.concurrent.Promise[SentryEvent]()
  private val processor = new EventProcessor {
    // The event is returned unchanged so that the SDK keeps it. A processor that returns null
    // drops the event.
    override def process(event: SentryEvent, hint: Hint) = { println(s"Sentry event: ${event.getThrowable}"); seen.trySuccess(event); event }
  }

  def run = for {
    // The Sentry part has its own provide and catchAll, so a missing or invalid SENTRY_DSN only
    // prints the error and the rest of run still executes.
    _ <- (for {
           dsn <- ZIO.service[types.SentryDsn]
           // The arguments are positional, in the same order SentryTest uses: release "1.0",
           // environment "example", no tags, no ignored exception types, and the processor that
           // completes seen.
           _   <- Sentry.init(SentryOptions(dsn, None, NonEmptyString("1.0"), NonEmptyString("example"), Map.empty, Set.empty, true, List(processor), true))
           _   <- Sentry.captureException(new IllegalStateException("example failure"))
           // The for-comprehension suspends until the processor completes seen, which shows that
           // init and capture both reached the SDK.
           _   <- ZIO.fromFuture(_ => seen.future)
         } yield ()).provide(SentryConfig.fromSystemEnv).catchAll(error => printLine(s"Sentry: $error"))
    // The 1.5 s delay gives the publishing fiber, which renders every second, time to fill the
    // text before it is read.
    text <- ZIO.serviceWithZIO[PrometheusPublisher](_.get).delay(1500.millis).provide(makePrometheusLayer(MetricsConfig(1.second)))
    // take(5) keeps at most five lines. mkString puts "Prometheus:" on its own first line and adds
    // no suffix.
    _    <- printLine(text.linesIterator.take(5).mkString("Prometheus:\n", "\n", ""))
    // Requires at least one command-line argument; with none, head throws and run dies.
    url  <- getArgs.map(_.head)
    // basicRequest keeps the body as an Either, so a non-2xx reply is not an error here; only its
    // status code is printed.
    sent <- ZIO.serviceWithZIO[ZioConsoleSttpBackend](client => basicRequest.get(uri"$url").send(client.backend)).provide(makeInfrastructureLayer)
    _    <- printLine(s"GET $url: ${sent.code}")
    // ZIO.scoped closes the scope as soon as the build finishes, releasing any scoped resources.
    // The environment value can still be printed afterwards.
    env  <- ZIO.scoped(layers.build)
    _    <- printLine(s"Services: ${env.prune[ServicesLayer]}\nGraphQL DTO factories: ${env.prune[GqlLayers]}")
  } yield ()
}
