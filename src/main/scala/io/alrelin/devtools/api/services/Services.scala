/*
 * Declares four service traits with no members. Three of them get self-providing Live singletons
 * through SelfLive. SessionService instead has a companion http layer that holds a new anonymous
 * instance.
 */
package io.alrelin.devtools.api.services

import io.alrelin.devtools.api.core.service.SelfLive
import zio.ZLayer

trait AuthenticatorService
object AuthenticatorServiceLive extends SelfLive[AuthenticatorService] with AuthenticatorService

trait TagService
object TagServiceLive extends SelfLive[TagService] with TagService

trait ViewService
object ViewServiceLive extends SelfLive[ViewService] with ViewService

trait SessionService
object SessionService { val http = ZLayer.succeed[SessionService](new SessionService {}) }
