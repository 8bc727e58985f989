/*
 * Resolves the absolute path of a "record" folder inside the app's external cache directory.
 */
package gamehelper.adapter

import app.core.AppHolder

import java.io.File

object RecordDirProvider {

    operator fun invoke(): String =
        File(AppHolder.app.externalCacheDir, "record").absolutePath
}
