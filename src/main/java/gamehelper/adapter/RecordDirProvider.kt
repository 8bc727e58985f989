package gamehelper.adapter

import _sg.app.AppHolder.AppContext

import java.io.File

object RecordDirProvider {

    /**
     * Absolute path of "record" inside the external cache directory, recomputed on each call.
     */
    operator fun invoke(): String =
        File(AppContext.application().externalCacheDir, "record").absolutePath
}
