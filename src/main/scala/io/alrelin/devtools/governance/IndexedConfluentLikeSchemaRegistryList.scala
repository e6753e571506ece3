/*
 * Implements ConfluentLikeSchemaRegistryListService as a singleton object that provides itself
 * through the layer inherited from SelfLive.
 */
package io.alrelin.devtools.governance

import io.alrelin.devtools.api.core.service.{ConfluentLikeSchemaRegistryListService, SelfLive}

object IndexedConfluentLikeSchemaRegistryList
    extends SelfLive[ConfluentLikeSchemaRegistryListService] with ConfluentLikeSchemaRegistryListService
