/*
 * Describes setting a data map at a path, optionally merged.
 */
package app.sync2

data class SetOp(val path: String, val data: Map<*, *>, val merge: Boolean) : WriteOperation {
    override fun toString(): String = "Set(path=$path, data=$data, merge=$merge)"
}
