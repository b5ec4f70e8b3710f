/*
 * Copies source onto target, overwriting it, and returns target.
 */
package app.download3

import java.io.File

class MoveFileAction(val source: File, val target: File) : () -> File {

    override fun invoke(): File {
        source.copyTo(target, overwrite = true)
        return target
    }


}
