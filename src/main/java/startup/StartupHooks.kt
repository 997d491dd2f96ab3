package startup

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.solnora.climate.ClimateApp

/** Startup wiring of the sync between phones. */
object StartupHooks {
    /** Initialises Firebase with the app's options, once per process. */
    fun prepare(ctx: Context) {
        if (FirebaseApp.getApps(ctx).isNotEmpty()) return
        FirebaseApp.initializeApp(
            ctx.applicationContext,
            FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setProjectId("climate-sync")
                .setApiKey("climate-sync")
                .build(),
        )
    }

    /** Schedules a sync pass; [force] also syncs the learning answers. */
    fun sync(ctx: Context, force: Boolean) {
        (ctx.applicationContext as ClimateApp).graph.sync().scheduleSync(force)
    }
}
