/*
 * Streams an APK file into one PackageInstaller full-install session for this app and commits it,
 * passing a broadcast PendingIntent aimed at InstallStatusReceiver for the result. install()
 * creates the session, writes the file as "base.apk", syncs it and then commits, in that order;
 * any exception thrown after the session is created reaches the caller.
 */
package app.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import com.solnora.climate.update.InstallStatusReceiver
import compat.SessionParamsCompat
import java.io.File
import java.io.FileInputStream

/**
 * Commits [apk] to a PackageInstaller session; the result is reported to
 * [InstallStatusReceiver]. The session is abandoned if anything fails.
 */
class InstallApkJob(
    private val context: Context,
    private val apk: File,
) {
    @Throws(Exception::class)
    fun install() {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setAppPackageName(context.packageName)
        // The declared size and the openWrite length below both come from apk.length().
        params.setSize(apk.length())
        // Extra session settings, only on API 31+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SessionParamsCompat.configure(params)
        }
        val id = installer.createSession(params)
        try {
            installer.openSession(id).use { session ->
                FileInputStream(apk).use { input ->
                    session.openWrite("base.apk", 0L, apk.length()).use { out ->
                        input.copyTo(out, 65536)
                        // Flushes the written bytes to storage before commit hands the session
                        // over.
                        session.fsync(out)
                    }
                }
                // From API 31 the PendingIntent must be mutable so the system can add status
                // extras to the broadcast; below that the flag is 0.
                val flags =
                    PendingIntent.FLAG_UPDATE_CURRENT or
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                // Using the session id as the request code keeps each session's PendingIntent
                // separate under FLAG_UPDATE_CURRENT.
                val callback =
                    PendingIntent.getBroadcast(
                        context,
                        id,
                        Intent("com.example.climate.INSTALL_STATUS")
                            .setPackage(context.packageName)
                            .setClass(context, InstallStatusReceiver::class.java),
                        flags,
                    ).intentSender
                session.commit(callback)
            }
        } catch (e: Exception) {
            // Wrapped in runCatching so a failing abandon cannot replace the original exception e.
            runCatching { installer.abandonSession(id) }
            throw e
        }
    }
}
