// Stand-in for the zio-metrics-connectors library, which is not served for Scala 3: only what Layers calls.
package zio.metrics.connectors

import zio.Duration

final case class MetricsConfig(interval: Duration)
