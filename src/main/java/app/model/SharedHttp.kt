package app.model

import okhttp3.OkHttpClient

/** The one HTTP client of the app. */
object SharedHttp {
    val client: OkHttpClient by lazy { OkHttpClient() }
}
