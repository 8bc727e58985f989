package app.permission

/** The answer to the overlay permission the small window needs. */
interface PipPermissionCallback {
    fun onPipPermissionResult(isGranted: Boolean)
}
