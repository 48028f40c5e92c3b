/*
 * Mutable calendar row whose fields all default, so Kotlin also generates a no-argument
 * constructor.
 */
package com.galnonex.colyazilim.data

data class CalendarData(
        var id:Int = 0,
        var title:String = "",
        var subtitle:String = "",
        var isTitle:Boolean = false
)
