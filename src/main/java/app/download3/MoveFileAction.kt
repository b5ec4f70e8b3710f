package app.download3

import java.io.File
import libapp.base.i_2

class MoveFileAction(val source: File, val target: File) : () -> File {

    override fun invoke(): File {
        // The target is returned whatever this call reports.
        i_2.W(source, target, true, 4)
        return target
    }


}
