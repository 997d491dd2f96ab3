package app.sync

import android.widget.RemoteViews

/**
 * Holds a `RemoteViews` instance and its `ViewHandle` as a single value.
 */
internal data class RemoteViewsInfo(
    val remoteViews: RemoteViews,
    val view: ViewHandle
)
