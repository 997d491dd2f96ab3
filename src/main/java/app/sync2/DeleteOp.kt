/*
 * Describes a delete write aimed at the document at a path.
 */
package app.sync2

data class DeleteOp(val path: String) : WriteOperation {
    override fun toString(): String = "Delete(path=$path)"
}
