/*
 * Shows a dialog with three report-type buttons and a close button. newInstance stores an optional
 * DialogListener in the arguments Bundle, and onCreateView reads it back. Each type button sends
 * its index to the listener and then dismisses the dialog. The close button dismisses without a
 * callback. onStart sizes the window to its content.
 */
package com.galnonex.colyazilim.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment

import com.galnonex.colyazilim.R

class ReportDialog: DialogFragment() {

    companion object {
        const val TAG = "ReportDialog"
        private const val LISTENER = "LISTENER"
        /**
         * The listener travels in the arguments Bundle, which is why DialogListener is Parcelable.
         * If it is null, the type buttons only close the dialog.
         */
        internal fun newInstance(
            listener: DialogListener? = null
        ): ReportDialog {
            val dialog = ReportDialog()
            val bundle = Bundle()
            bundle.putParcelable(LISTENER, listener)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes the window wrap the inflated layout rather than use the theme's default width.
        dialog?.window?.run {
            setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_report, container, false)
        // Removes the default window background and title bar. requestFeature must come before the
        // dialog content is set.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val listener: DialogListener? = requireArguments().getParcelable(LISTENER)
        val closeButton = root.findViewById<ImageButton>(R.id.closeButton)
        val type1Btn = root.findViewById<Button>(R.id.type1Btn)
        val type2Btn = root.findViewById<Button>(R.id.type2Btn)
        val type3Btn = root.findViewById<Button>(R.id.type3Btn)

        closeButton.setOnClickListener {
            dialog?.dismiss()
        }

        // The buttons map in order to 0, 1 and 2. The listener is called before dismiss, so it
        // receives the choice while the dialog is still attached.
        type1Btn.setOnClickListener {
            listener?.onClick(0)
            dialog?.dismiss()
        }

        type2Btn.setOnClickListener {
            listener?.onClick(1)
            dialog?.dismiss()
        }

        type3Btn.setOnClickListener {
            listener?.onClick(2)
            dialog?.dismiss()
        }
        return root
    }

}
