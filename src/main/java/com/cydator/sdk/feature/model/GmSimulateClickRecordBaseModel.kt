package com.cydator.sdk.feature.model

/**
 * A saved click script: a tap-rule script (RecordList) or a path-record script (GmPathRecordList).
 * The id is empty until the script is saved.
 */
open class GmSimulateClickRecordBaseModel {
    var id: String? = null
    var name: String? = null
}
