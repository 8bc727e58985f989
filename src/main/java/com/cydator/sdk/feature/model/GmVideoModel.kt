package com.cydator.sdk.feature.model

/**
 * One recorded mp4 of the record folder. lastModified is the shown time "yyyy-MM-dd HH:mm"; id is
 * made anew on each load and keys the thumbnail cache; isSave is true while a gallery copy runs.
 */
data class GmVideoModel(
    var fileName: String,
    var filePath: String,
    val lastModified: String,
    val lastModifiedTime: Long,
    val id: String,
    var isSave: Boolean = false
)
