// Stand-in for the Prometheus connector of zio-metrics-connectors, not published for Scala 3: only what Layers calls.
package zio.metrics.connectors.prometheus

import zio.metrics.{MetricClient, MetricPair, MetricState}
import zio.metrics.connectors.MetricsConfig
import zio.{Ref, Schedule, UIO, Unsafe, ZIO, ZLayer}

/** Holds the newest metrics in the Prometheus text format. */
final class PrometheusPublisher(private[prometheus] val text: Ref[String]) {
  def get: UIO[String] = text.get
}

val publisherLayer = ZLayer(Ref.make("").map(PrometheusPublisher(_)))

/** Renders the metrics into the publisher once every interval while the layer lives. */
val prometheusLayer: ZLayer[MetricsConfig & PrometheusPublisher, Nothing, Unit] = ZLayer.scoped(
  for {
    config    <- ZIO.service[MetricsConfig]
    publisher <- ZIO.service[PrometheusPublisher]
    publish    = ZIO.succeed(Unsafe.unsafe(implicit unsafe => render(MetricClient.snapshot()))).flatMap(publisher.text.set)
    _         <- publish.repeat(Schedule.fixed(config.interval)).forkScoped
  } yield ()
)

private def render(pairs: Set[MetricPair.Untyped]): String =
  // Each metric renders to lines of only name, labels and value. No # TYPE or # HELP lines are
  // written, unlike the real connector's encoder, which writes both for every metric.
  pairs.toList.flatMap { pair =>
    val tags = pair.metricKey.tags.toList.map(label => label.key -> label.value)
    def line(suffix: String, value: Any, extra: (String, Any)*) = {
      val labels = (tags ++ extra).map((k, v) => s"""$k="$v"""")
      s"${pair.metricKey.name}$suffix${if (labels.isEmpty) "" else labels.mkString("{", ",", "}")} $value"
    }
    pair.metricState match {
      case MetricState.Counter(count) => List(line("", count))
      case MetricState.Gauge(value)   => List(line("", value))
      case MetricState.Histogram(buckets, count, _, _, sum) =>
        buckets.toList.map((le, n) => line("_bucket", n, "le" -> le)) :+ line("_count", count) :+ line("_sum", sum)
      case MetricState.Frequency(occurrences) => occurrences.toList.map((key, n) => line("", n, "bucket" -> key))
      case MetricState.Summary(_, quantiles, _, _, _, _) =>
        quantiles.toList.map((q, value) => line("", value.getOrElse(Double.NaN), "quantile" -> q))
    }
  }.mkString("", "\n", "\n")
