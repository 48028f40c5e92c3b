/*
 * Item tap callback passing id, title, type and isPro flag.
 */
package com.galnonex.colyazilim.utils

interface ItemClickListener {
    fun onClick(id: Int, title:String, type:Int, isPro:Boolean)
}
