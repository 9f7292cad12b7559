/*
 * Request event that ties a request's UUID to a target of any type.
 */
package app.imageloader.request

import target.Target
import java.util.UUID

class TargetedRequest(val requestId: UUID, val target: Target<*>) : RequestEvent
