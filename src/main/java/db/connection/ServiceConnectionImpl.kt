/*
 * Implements `ServiceConnection` in two ways, chosen by `kind`, and casts `owner` to match, so a
 * mismatched owner throws `ClassCastException`. For kind 0, connect and disconnect events are
 * logged through a `ServiceHost` and handed to that host's handler as posted tasks, so the real
 * handling runs later on the handler's thread. For any other kind, connecting resolves an
 * `IMultiInstanceInvalidationService` for an `InvalidationClient`, registers the client, and
 * stores the returned session id. Disconnecting clears the client's service reference.
 */
package db.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import db.invalidation.IMultiInstanceInvalidationService
import db.invalidation.InvalidationClient
import db.invalidation.ServiceProxy

/**
 * Kind 0 forwards connection events to a [ServiceHost]'s handler; any other kind
 * registers an [InvalidationClient] with the bound invalidation service.
 */
class ServiceConnectionImpl(
    private val owner: Any,
    private val kind: Int
) : ServiceConnection {

    override fun onServiceConnected(
        name: ComponentName,
        service: IBinder
    ) {
        when (kind) {

            0 -> {

                val manager = owner as ServiceHost

                manager.logger.log(
                    "ServiceConnectionImpl.onServiceConnected(%s)",
                    name
                )

                // The binder callback only posts; `ConnectedTask` receives this connection and the
                // binder to do the work on the handler.
                manager.handler().post(
                    ConnectedTask(this, service)
                )
            }

            else -> {

                val tracker = owner as InvalidationClient

                // `queryLocalInterface` returns an object only when the service lives in the same
                // process; otherwise a `ServiceProxy` wraps the remote binder.
                val local =
                    service.queryLocalInterface(
                        IMultiInstanceInvalidationService.DESCRIPTOR
                    )

                tracker.service =

                    if (
                        local != null &&
                        local is IMultiInstanceInvalidationService
                    )
                        local
                    else
                        ServiceProxy().also {
                            it.remote = service
                        }

                try {

                    // `service` was assigned just above, so the `!!` cannot fail here;
                    // registration passes the client's name and id and yields the session id.
                    tracker.sessionId =
                        tracker.service!!.register(
                            tracker.clientName,
                            tracker.clientId
                        )

                } catch (e: RemoteException) {

                    // A `RemoteException` is only logged, so `sessionId` keeps its previous value.
                    Log.w(
                        "ROOM",
                        "Cannot register multi-instance invalidation callback",
                        e
                    )
                }
            }
        }
    }

    override fun onServiceDisconnected(
        name: ComponentName
    ) {

        when (kind) {

            0 -> {

                val manager = owner as ServiceHost

                manager.logger.log(
                    "ServiceConnectionImpl.onServiceDisconnected(%s)",
                    name
                )

                // Disconnect handling is deferred to the host's handler in the same way as the
                // connect task.
                manager.handler().post(
                    ChangeListener(this, 0)
                )
            }

            else -> {

                (owner as InvalidationClient).service = null
            }
        }
    }
}
