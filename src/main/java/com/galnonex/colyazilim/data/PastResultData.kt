/*
 * Mutable past-result record tied to a quiz through quiz_id, with date, time, dyb and point all
 * stored as strings.
 */
package com.galnonex.colyazilim.data

data class PastResultData(
        var id:Int = 0,
        var quiz_id:Int = 0,
        var date:String = "",
        var time:String = "",
        var dyb:String = "",
        var point:String = ""
)
