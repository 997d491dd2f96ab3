package updater

import analytics.AnalyticsSession
import android.content.Context
import android.content.Intent
import app.climate.ui3.SystemSettingsAction
import app.update.CheckUpdateJob
import app.update.DownloadState
import app.update.Failed
import app.update.InstallApkJob
import app.update.Installing
import app.update.Ui
import app.update.UpdateManifest
import app.update.UpdateStatus
import app.update.WhatsNew
import app.update.manifestJson
import app.update.parseManifest
import app.update.parseNotes
import app.update.ShowUpdateJob
import com.solnora.climate.MainActivity
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The in-app updater: checks the update manifest, downloads and verifies the APK and hands it to
 * the package installer. The manifest address is the `climate.update.manifest` setting.
 */
object UpdateManager {

    /** The installed version, as the rest of the updater has it. */
    private const val VERSION_CODE = 13

    val state = MutableStateFlow(Ui(installedName = "2.1", installedCode = VERSION_CODE, checking = false, notifyOn = true))

    /** Outlives any screen: checks and downloads run here. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The running download, if any. */
    var downloadJob: Job? = null

    /** Set once MainActivity has run its per-process update work. */
    var checkedThisProcess = false

    /** Set when the package installer's confirmation screen has been started. */
    @Volatile
    var installerLaunched = false

    /** Downloads take as long as they take: no call timeout. */
    val client = lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private lateinit var appContext: Context

    fun prefs(context: Context) = AnalyticsSession(context.getSharedPreferences("updater", Context.MODE_PRIVATE))

    fun currentVersionCode(): Int = VERSION_CODE

    /** Checks for a newer version; [manual] offers it even while snoozed. */
    fun check(context: Context, manual: Boolean): Job {
        appContext = context.applicationContext
        state.update { it.copy(checking = true) }
        val tracker = prefs(context)
        return scope.launch { CheckUpdateJob(tracker, manual)() }
    }

    /** Reads the manifest at the `climate.update.manifest` address. */
    suspend fun fetchLatest(): UpdateManifest = withContext(Dispatchers.IO) {
        val url = System.getProperty("climate.update.manifest") ?: throw IOException("No update manifest address")
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "Climate/2.1 (Android; updater)")
            .header("Cache-Control", "no-cache")
            .build()
        client.value.newCall(request).execute().use { resp ->
            if (resp.code !in 200..299) throw IOException("The server said ${resp.code}. Try again in a minute.")
            parseManifest(resp.body?.string() ?: throw IOException("Empty manifest"))
        }
    }

    /** Makes the folder downloads go to. */
    fun prepare() {
        File(appContext.cacheDir, "updates").mkdirs()
    }

    /** The notes of the installed version, kept when its install was started; null when none are stored. */
    fun releaseNotes(context: Context): WhatsNew? {
        val json = prefs(context).prefs.getString("whats_new", null) ?: return null
        return runCatching { parseNotes(json) }.getOrNull()?.takeIf { it.versionCode <= currentVersionCode() }
    }

    /** The update notification opens MainActivity with [ACTION_SHOW_UPDATE]: show the dialog of the available update. */
    fun handleIntent(context: Context, intent: Intent?) {
        if (intent == null || intent.action != ACTION_SHOW_UPDATE) return
        val available = state.value.status as? UpdateStatus.UpdateAvailable
        if (available != null) state.update { it.copy(dialog = available.manifest) }
        runCatching { context.getSystemService(android.app.NotificationManager::class.java)?.cancel(1004) }
        // Consume it so the same intent isn't handled twice.
        intent.action = null
    }

    /** Installs the APK kept in [install] once the permission to install unknown apps was granted. */
    suspend fun resumeInstall(activity: MainActivity, install: DownloadState, available: UpdateManifest) =
        ShowUpdateJob(activity, install, available)()

    /**
     * Hands a verified [file] to the package installer. Without the permission to install unknown
     * apps the file is kept and that settings screen opened; MainActivity resumes from there.
     */
    fun Context.promptInstall(file: File, update: UpdateManifest) {
        if (!packageManager.canRequestPackageInstalls()) {
            state.update { it.copy(download = DownloadState.DownloadedApk(file)) }
            SystemSettingsAction(this, 3)()
            return
        }
        installerLaunched = false
        state.update { it.copy(download = Installing) }
        prefs(this).prefs.edit().putString("whats_new", manifestJson(update)).apply()
        try {
            InstallApkJob(this, file).install()
        } catch (e: Exception) {
            state.update { it.copy(download = Failed(e.message ?: "Couldn't start the install")) }
        }
    }

    const val ACTION_SHOW_UPDATE = "com.example.climate.SHOW_UPDATE"
}
