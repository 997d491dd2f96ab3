package compat

import android.content.pm.PackageInstaller
import android.os.Build
import androidx.annotation.RequiresApi

object SessionParamsCompat {
    /** An update of this app by itself needs no extra confirmation (API 31+). */
    @RequiresApi(Build.VERSION_CODES.S)
    fun configure(params: PackageInstaller.SessionParams) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
    }
}
