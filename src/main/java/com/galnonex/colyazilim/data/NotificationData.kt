/*
 * Mutable notification record; date and url are kept as plain strings that default to empty.
 */
package com.galnonex.colyazilim.data

data class NotificationData(
        var id:Int = 0,
        var title:String = "",
        var text:String = "",
        var date:String = "",
        var url:String = ""
)
