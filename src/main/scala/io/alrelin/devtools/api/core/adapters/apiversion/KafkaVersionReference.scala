/*
 * Declares an empty trait whose singleton Live object is both the implementation and the provider
 * of its own layer.
 */
package io.alrelin.devtools.api.core.adapters.apiversion

import io.alrelin.devtools.api.core.service.SelfLive

trait KafkaVersionReference
object KafkaVersionReferenceLive extends SelfLive[KafkaVersionReference] with KafkaVersionReference
