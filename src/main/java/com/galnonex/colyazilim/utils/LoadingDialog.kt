package com.galnonex.colyazilim.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.galnonex.colyazilim.R

/**
 * Shown while a screen waits for the server; the screen dismisses it once its data arrives.
 */
class LoadingDialog: DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the dialog window adds the view itself after this
        // returns.
        val root = inflater.inflate(R.layout.dialog_loading, container, false)
        // Only the layout's own background shows, with no window frame around it.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Must run before the window content is set.
        dialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return root
    }

}
