package io.alrelin.devtools.api.services

import zio.ZLayer

trait AuthenticatorService
object AuthenticatorServiceLive extends AuthenticatorService { val layer = ZLayer.succeed[AuthenticatorService](this) }

trait TagService
object TagServiceLive extends TagService { val layer = ZLayer.succeed[TagService](this) }

trait ViewService
object ViewServiceLive extends ViewService { val layer = ZLayer.succeed[ViewService](this) }

trait SessionService
object SessionService { val http = ZLayer.succeed[SessionService](new SessionService {}) }
