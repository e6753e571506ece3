/*
 * Tests the Sentry wrapper. It checks the bounds of the SentryDsn and SampleRate constructors, and
 * that unsafeAsJava carries each option into the SDK's options object. It also checks that a
 * captured exception reaches a registered event processor, and how SentryConfig.config treats a
 * present, empty or absent DSN.
 */
package io.alrelin.sentry

import io.alrelin.libs.primitives.prelude.types.NonEmptyString
import io.alrelin.sentry.types.*
import io.sentry.{EventProcessor, Hint, SentryEvent}
import zio.test.*
import zio.test.junit.JUnitRunnableSpec
import zio.{ConfigProvider, ZIO}

class SentryTest extends JUnitRunnableSpec {
  /**
   * A loopback DSN is enough here, because event processors run inside the SDK before any sending,
   * so the tests see events without needing a server.
   */
  private inline val dsn = "http://key@127.0.0.1:9/1"

  private def options(processor: EventProcessor) =
    // The second argument is None, which is why the test at 350 expects getTracesSampleRate to be
    // null; the tags map holds a single pair.
    SentryOptions(SentryDsn(dsn), None, NonEmptyString("1.0"), NonEmptyString("test"),
      Map(NonEmptyString("team") -> NonEmptyString("tools")), Set(classOf[InterruptedException]), true, List(processor), true)

  def spec = suite("Sentry")(
    test("SentryDsn rejects only the empty string, SampleRate what lies outside 0.0 to 1.0") {
      assertTrue(
        SentryDsn.make("").isFailure, SentryDsn.make(" ").isSuccess, SampleRate.make(0.0).isSuccess,
        SampleRate.make(1.0).isSuccess, SampleRate.make(-0.001).isFailure, SampleRate.make(1.001).isFailure
      )
    },
    test("unsafeAsJava hands every field to the SDK") {
      val processor = new EventProcessor {}
      val java      = options(processor).unsafeAsJava
      assertTrue(
        java.getDsn == dsn, java.getRelease == "1.0", java.getEnvironment == "test", java.getTags.get("team") == "tools",
        java.getIgnoredExceptionsForType.contains(classOf[InterruptedException]), java.getEventProcessors.contains(processor),
        java.isEnabled, java.isDebug, java.getTracesSampleRate == null
      )
    },
    test("captureException after init reaches the event processor") {
      val seen = scala.concurrent.Promise[Throwable]()
      val processor = new EventProcessor {
        // trySuccess is used because the processor may run for more than one event, and only the
        // first should complete the promise.
        override def process(event: SentryEvent, hint: Hint) = { seen.trySuccess(event.getThrowable); event }
      }
      val error = new RuntimeException("boom")
      for {
        _      <- Sentry.init(options(processor))
        _      <- Sentry.captureException(error)
        caught <- ZIO.fromFuture(_ => seen.future)
      } yield assertTrue(caught eq error)
    },
    test("SentryConfig.config loads a DSN and fails on an empty or absent one") {
      // Loads from an in-memory map instead of the real environment. either turns a Config.Error
      // into a Left so each case can be asserted.
      def load(values: (String, String)*) = ConfigProvider.fromMap(values.toMap).load(SentryConfig.config("SENTRY_DSN")).either
      for {
        loaded <- load("SENTRY_DSN" -> dsn)
        empty  <- load("SENTRY_DSN" -> "")
        absent <- load()
      } yield assertTrue(loaded == Right(dsn), empty.isLeft, absent.isLeft)
    }
  )
}
