/*
 * Hosts the Compose screen, runs app-shortcut actions and keeps the shared in-app update state
 * current. In onCreate a fresh launch is first forwarded to any live instance in the same task,
 * found through the weak companion registry, and this one closes. Otherwise it registers itself,
 * attaches the Compose content and runs a shortcut. It then rebuilds the update status from
 * preferences into UpdateManager.state. Once per process it also sets what's-new, deletes stale
 * APKs and may start a check. onNewIntent repeats the shortcut and update-intent handling, and
 * onResume continues or clears a pending install.
 */
package com.solnora.climate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.edit
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.savedstate.findViewTreeSavedStateRegistryOwner

import core.MainViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.update.DownloadState
import app.update.Installing
import app.update.UpdateStatus
import app.update.isNewerThan

import updater.UpdateManager
import updater.WhatsNewMode

import java.io.File
import java.lang.ref.WeakReference

class MainActivity : ComponentActivity() {

    private val viewModel: MainViewModel by viewModels()

    /** Fire the action behind an app-shortcut deep link (`act=preset:x` or `boost_start`). */
    fun handleShortcut(intent: Intent?) {
        // Other intents are left untouched, because this return comes before the step that clears
        // the action.
        if (intent == null || intent.action != "com.example.climate.SHORTCUT") return
        val act = intent.getStringExtra("act")
        if (act != null) {
            val vm = viewModel
            when {
                // For example, act "preset:night" yields id "night", which is applied on the IO
                // dispatcher in the view model's scope rather than on the main thread.
                act.startsWith("preset:") -> {
                    val id = act.substringAfter("preset:")
                    vm.viewModelScope.launch(Dispatchers.IO) { vm.usePreset(id) }
                }
                // A boost starts only when none is running, so a repeated tap while boosting does
                // nothing.
                act == "boost_start" -> if (vm.device.boost.current() == null) vm.perform { vm.boostOn(vm.boost120) }
            }
        }
        // Consume it so the same intent isn't handled twice.
        intent.action = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen and edge-to-edge setup run before super.onCreate and before any
        // content view is set.
        installSplashScreen()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // A fresh launch while another live instance sits in the same task: forward the intent
        // to that instance (clear-top + single-top) and close this one.
        if (savedInstanceState == null) {
            val launchIntent = intent
            // The FORWARDED extra marks an intent that has already been passed on once, so the
            // receiving instance does not forward it again in a loop.
            if (launchIntent != null && !launchIntent.getBooleanExtra("com.example.climate.FORWARDED", false)) {
                // Cleared weak references drop out through mapNotNull. Only another instance in
                // this task that is neither finishing nor destroyed counts.
                val sibling = activities.mapNotNull { it.get() }.firstOrNull {
                    it !== this && !it.isFinishing && !it.isDestroyed && it.taskId == taskId
                }
                if (sibling != null && !sibling.isFinishing) {
                    val forwarded = runCatching {
                        startActivity(
                            Intent(launchIntent)
                                .setClass(this, MainActivity::class.java)
                                .addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                )
                                .putExtra("com.example.climate.FORWARDED", true),
                        )
                    }
                    // If startActivity throws, this instance carries on as a normal one. On
                    // success it closes without a transition and returns before registering
                    // itself, so it never enters the registry.
                    if (forwarded.isSuccess) {
                        finish()
                        overridePendingTransition(0, 0)
                        return
                    }
                }
            }
        }
        activities += WeakReference(this)
        // Reuse an already attached ComposeView; otherwise create one and register the
        // view-tree owners it needs on the decor view.
        val composeContent: @Composable () -> Unit = { proof(this) }
        val reattached = (findViewById<View>(android.R.id.content) as ViewGroup)
            .getChildAt(0) as? ComposeView
        if (reattached != null) {
            reattached.setParentCompositionContext(null)
            reattached.setContent(composeContent)
        } else {
            val host = ComposeView(this)
            host.setParentCompositionContext(null)
            host.setContent(composeContent)
            val root = window.decorView
            // Each owner is set only when missing, so any owner already registered on the decor
            // view is kept.
            if (root.findViewTreeLifecycleOwner() == null) {
                root.setViewTreeLifecycleOwner(this)
            }
            if (root.findViewTreeViewModelStoreOwner() == null) {
                root.setTag(R.id.view_tree_view_model_store_owner, this)
            }
            if (root.findViewTreeSavedStateRegistryOwner() == null) {
                root.setTag(R.id.view_tree_saved_state_registry_owner, this)
            }
            setContentView(
                host,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            )
        }
        // Only a fresh creation runs the launch shortcut; later shortcuts arrive through
        // onNewIntent.
        if (savedInstanceState == null) handleShortcut(getIntent())

        val currentIntent = getIntent()
        val store = UpdateManager.prefs(this)
        // Restore the last known check state from preferences.
        UpdateManager.state.update { state ->
            val prefs = store.prefs
            val lastCheckAt = prefs.getLong("last_check_at", 0L)
            val notifyOn = prefs.getBoolean("notify_on", true)
            val saved = store.pendingUpdate()
            // The order of cases matters. A stored "error" result wins even over a saved update,
            // and a saved update counts only if it is newer than the installed code. With "ok"
            // stored and a saved update that is not newer, the status is UpToDate.
            val check = when {
                (prefs.getString("last_result", "") ?: "") == "error" -> UpdateStatus.CheckFailed
                saved != null && isNewerThan(saved, UpdateManager.currentVersionCode()) ->
                    UpdateStatus.UpdateAvailable(saved)
                prefs.getString("last_result", "") == "ok" -> UpdateStatus.UpToDate
                else -> UpdateStatus.Unknown
            }
            state.copy(status = check, lastCheckedAt = lastCheckAt, notifyOn = notifyOn)
        }
        // Once per process: what's-new, cleanup of stale downloads and a catch-up check.
        if (!UpdateManager.checkedThisProcess) {
            // The flag is set before the work runs, so an activity created again in the same
            // process skips this block.
            UpdateManager.checkedThisProcess = true
            val prefs = store.prefs
            // The value is null when the key was never written, which is kept apart from a stored
            // 0.
            val lastSeenCode = if (prefs.contains("last_seen_code")) prefs.getInt("last_seen_code", 0) else null
            val currentCode = UpdateManager.currentVersionCode()
            val freshInstall = runCatching {
                val info = packageManager.getPackageInfo(packageName, 0)
                info.firstInstallTime == info.lastUpdateTime
            }.getOrDefault(true)
            // With no stored code and equal first-install and last-update times, no notes are
            // shown. With 41 stored and 42 current, notes are shown.
            val whatsNew = if (lastSeenCode == null) {
                if (freshInstall) WhatsNewMode.NONE else WhatsNewMode.SHOW
            } else {
                if (currentCode > lastSeenCode) WhatsNewMode.SHOW else WhatsNewMode.NONE
            }
            // The current code is stored before the notes load, so the notes show at most once per
            // version even when they come back null.
            prefs.edit { putInt("last_seen_code", UpdateManager.currentVersionCode()) }
            if (whatsNew == WhatsNewMode.SHOW) {
                val notes = UpdateManager.releaseNotes(this)
                if (notes != null) {
                    UpdateManager.state.update { it.copy(whatsNew = notes) }
                }
            }
            val keep = store.pendingUpdate()?.takeIf { isNewerThan(it, UpdateManager.currentVersionCode()) }
            // Delete downloaded APKs, except the one of a pending update that is still newer.
            runCatching {
                File(cacheDir, "updates").listFiles()?.forEach { file ->
                    if (keep != null && file.name.contains("v" + keep.versionCode + ".apk")) return@forEach
                    file.delete()
                }
            }
            val now = System.currentTimeMillis()
            val lastCheck = prefs.getLong("last_check_at", 0L)
            // Check again when never checked, the clock went back, or the last check is 6 h old.
            if (lastCheck <= 0L || now < lastCheck || now - lastCheck >= 21_600_000L) {
                UpdateManager.check(this, false)
            }
        }
        // This runs on every creation that was not forwarded away, including recreations.
        UpdateManager.handleIntent(this, currentIntent)
    }

    /** Removes this instance and cleared references from the instance registry. */
    override fun onDestroy() {
        // The removal also prunes references of other instances that were already cleared.
        activities.removeAll { it.get().let { a -> a == null || a === this } }
        super.onDestroy()
    }

    private companion object {
        /** Live MainActivity instances, held weakly, used to find a same-task sibling. */
        val activities =
            java.util.concurrent.CopyOnWriteArrayList<WeakReference<MainActivity>>()
    }

    /**
     * Forwarded launches reach the existing instance here, through the clear-top and single-top
     * flags.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleShortcut(intent)
        UpdateManager.handleIntent(this, intent)
    }

    override fun onResume() {
        super.onResume()
        val install = UpdateManager.state.value.download
        val available = UpdateManager.state.value.dialog
        // Back from the "install unknown apps" settings with the permission granted: continue.
        if (install is DownloadState.DownloadedApk && available != null && packageManager.canRequestPackageInstalls()) {
            UpdateManager.scope.launch { UpdateManager.resumeInstall(this@MainActivity, install, available) }
        }
        // An Installing state after the installer was launched means the user came back from it,
        // so the download state goes back to Idle.
        if (install is Installing && UpdateManager.installerLaunched) {
            UpdateManager.state.update { it.copy(download = DownloadState.Idle) }
        }
    }
}
