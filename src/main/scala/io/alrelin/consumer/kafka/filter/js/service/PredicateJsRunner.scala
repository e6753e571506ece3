/*
 * Declares an empty trait whose singleton Live object provides itself through the layer it
 * inherits from SelfLive.
 */
package io.alrelin.consumer.kafka.filter.js.service

import io.alrelin.devtools.api.core.service.SelfLive

trait PredicateJsRunner
object PredicateJsRunnerLive extends SelfLive[PredicateJsRunner] with PredicateJsRunner
