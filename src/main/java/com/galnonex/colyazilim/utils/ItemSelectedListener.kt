/*
 * Callback that receives the current selection as a list of ints.
 */
package com.galnonex.colyazilim.utils

interface ItemSelectedListener {
    fun onSelect(selectedItems:List<Int>)
}
