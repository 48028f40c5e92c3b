/*
 * Int-answer callback, Parcelable so dialogs can store it in argument Bundles.
 */
package com.galnonex.colyazilim.utils

import android.os.Parcelable

interface DialogListener: Parcelable {
    fun onClick(answer_id:Int)
}
