/*
 * Pairs a version code with a version name for an update push.
 */
package app.update

data class UpdatePush(val versionCode: Int, val versionName: String)
