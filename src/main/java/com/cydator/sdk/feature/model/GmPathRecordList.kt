package com.cydator.sdk.feature.model

/**
 * A saved path-record script with its play settings. loopType: 0 endless, 1 loopCount times, with
 * gapTime ms between rounds. runType: 0 now, 1 at the clock time hour:minute:second, 2 after the
 * countdown. The times are two-digit strings.
 */
class GmPathRecordList : GmSimulateClickRecordBaseModel(), Cloneable {
    var loopType: Int = 0
    var loopCount: Int = 1
    var gapTime: Long = 300L
    var runType: Int = 0
    var hour: String = "00"
    var minute: String = "00"
    var second: String = "00"
    var countDownHour: String = "00"
    var countDownMinute: String = "00"
    var countDownSecond: String = "10"
    var pointList: ArrayList<GmPathRecordPoint> = ArrayList()

    public override fun clone(): GmPathRecordList = super.clone() as GmPathRecordList

    override fun toString(): String =
        "GmPathRecordList(id=$id, name=$name, loopType=$loopType, loopCount=$loopCount, gapTime=$gapTime, " +
            "runType=$runType, time=$hour:$minute:$second, countDown=$countDownHour:$countDownMinute:$countDownSecond)"
}
