/*
 * Mutable item record holding an id, title, integer type and isPro flag.
 */
package com.galnonex.colyazilim.data

data class ItemData(
        var id:Int = 0,
        var title:String = "",
        var type:Int = 0,
        var isPro:Boolean = false
)
