package io.alrelin.consumer.kafka.filter.js.service

import zio.ZLayer

trait PredicateJsRunner
object PredicateJsRunnerLive extends PredicateJsRunner { val layer = ZLayer.succeed[PredicateJsRunner](this) }
