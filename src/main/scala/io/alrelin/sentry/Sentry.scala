package io.alrelin.sentry

import io.alrelin.devtools.api.common.types.extensions.*
import io.alrelin.libs.primitives.prelude.types.*
import io.sentry.{EventProcessor, SentryOptions as SentryOptionsJ}
import zio.prelude.{Assertion, Subtype}
import zio.prelude.Assertion.*
import zio.{Chunk, Config, ConfigProvider, NonEmptyChunk, Task, UIO, ZIO, ZLayer}

object types {
  object SentryDsn extends Subtype[String] with ExtendedSub[String] {
    /**
     * Only the empty string is rejected; whitespace is accepted.
     */
    override inline def assertion: Assertion[String] = notEqualTo("")
  }
  type SentryDsn = SentryDsn.Type

  object SampleRate extends Subtype[Double] with ExtendedSub[Double] {
    /**
     * Both bounds are inclusive, so 0.0 and 1.0 are valid.
     */
    override inline def assertion: Assertion[Double] = between(0.0, 1.0)

    def allSamples: SampleRate = SampleRate(1.0)
    def noSamples: SampleRate  = SampleRate(0.0)
  }
  type SampleRate = SampleRate.Type
}

import types.*

/** This class can be used to report errors to Sentry. You must provide a dsn in the options for events to be sent.
  *
  * It provides a method to report an exception
  */
object Sentry {

  /** You may want to initialize sentry directly as well for specific log messages using SentryOptions directly
    */
  def init(options: SentryOptions): Task[Unit] =
    ZIO.attempt(io.sentry.Sentry.init(options.unsafeAsJava))

  def captureException(e: Throwable): UIO[Unit] =
    // The caller never waits for delivery and never sees a failure; capture errors are discarded.
    ZIO.attemptBlocking(io.sentry.Sentry.captureException(e)).forkDaemon.ignore // fire and forget, in a dedicated thread pool
}

/** @param dsn
  *   address (url) used to send messages to sentry
  * @param tracesSampleRate
  *   sampling rate for performance monitoring / tracing
  */
final case class SentryOptions(
    dsn: SentryDsn,
    tracesSampleRate: Option[SampleRate],
    release: NonEmptyString,
    environment: NonEmptyString,
    tags: Map[NonEmptyString, NonEmptyString],
    ignoredExceptions: Set[Class[? <: Throwable]],
    debug: Boolean = false,
    eventProcessors: List[EventProcessor],
    enabled: Boolean
) {
  // since the java sdk uses setters rather than returning a new instance, I think mutating a new instance is ok
  def unsafeAsJava: SentryOptionsJ = {
    val options = new SentryOptionsJ
    // Keeps the SDK from reading outside configuration such as properties files or environment
    // variables, so only the values set below apply.
    options.setEnableExternalConfiguration(false)

    options.setDsn(dsn)
    // None becomes null, leaving the SDK's trace sample rate unset rather than forcing 0.0.
    options.setTracesSampleRate(tracesSampleRate.map(Double.box).orNull)
    options.setRelease(release)
    options.setEnvironment(environment)
    options.setEnabled(enabled)
    options.setDebug(debug)

    // side effects foreach
    ignoredExceptions.foreach(options.addIgnoredExceptionForType)
    eventProcessors.foreach(options.addEventProcessor)
    tags.foreach { case (k, v) => options.setTag(k, v) }
    options
  }
}

object SentryConfig {
  private val descriptor: Config[SentryDsn] = Config.string
    .mapOrFail(s =>
      SentryDsn
        .make(s)
        .toEitherWith(errors => Config.Error.InvalidData(Chunk.empty, NonEmptyChunk.toChunk(errors).mkString("; ")))
    )

  def config(path: String): Config[SentryDsn] = descriptor.nested(path)

  val fromSystemEnv: ZLayer[Any, Config.Error, SentryDsn] =
    // Fails the layer with a Config.Error when SENTRY_DSN is absent or empty.
    ZLayer.fromZIO(ConfigProvider.fromEnv().load(config("SENTRY_DSN")))
}
