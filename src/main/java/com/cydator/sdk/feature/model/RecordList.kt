package com.cydator.sdk.feature.model

/** A saved tap-rule script: its rules, in the order they were added. */
class RecordList : GmSimulateClickRecordBaseModel() {
    var idTime: Long = 0L
    var list: ArrayList<RecordBean> = arrayListOf()
}
