/*
 * Shows a dialog of social-link buttons, built from the dialog_social layout. A listener is passed
 * through the fragment arguments. Each link button sends a fixed index to that listener and then
 * closes the dialog. The close button only dismisses. onStart sizes the window to its content.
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

class SocialDialog: DialogFragment() {

    companion object {
        const val TAG = "SocialDialog"
        private const val LISTENER = "LISTENER"

        /**
         * The listener is stored as a Parcelable in the arguments bundle, so it travels with the
         * fragment's arguments. With the default null, the link buttons only dismiss the dialog.
         */
        internal fun newInstance(listener: DialogListener? = null): SocialDialog {
            val instance = SocialDialog()
            instance.arguments = Bundle().apply {
                putParcelable(LISTENER, listener)
            }
            return instance
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_social, container, false)
        // Clearing the window background leaves only the inflated layout visible. The title
        // feature is requested here, before the dialog's content is set, as requestFeature
        // requires.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // This is null when newInstance received no listener, so every listener call below uses a
        // safe call.
        val listener = requireArguments().getParcelable<DialogListener?>(LISTENER)

        val closeButton = root.findViewById<ImageButton>(R.id.closeButton)
        val instagram = root.findViewById<Button>(R.id.instagramBtn)
        val facebook = root.findViewById<Button>(R.id.facebookBtn)
        val twitter = root.findViewById<Button>(R.id.twitterBtn)
        val telegram = root.findViewById<Button>(R.id.telegramBtn)
        val web = root.findViewById<Button>(R.id.webBtn)

        // Each button reports its index to the listener: 0 Instagram, 1 Facebook, 2 Twitter, 3 Telegram, 4 web
        closeButton.setOnClickListener { dialog?.dismiss() }
        // The listener runs before dismiss, so it handles the chosen index while the dialog is
        // still attached.
        instagram.setOnClickListener {
            listener?.onClick(0)
            dialog?.dismiss()
        }
        facebook.setOnClickListener{
            listener?.onClick(1)
            dialog?.dismiss()
        }
        twitter.setOnClickListener{
            listener?.onClick(2)
            dialog?.dismiss()
        }
        telegram.setOnClickListener{
            listener?.onClick(3)
            dialog?.dismiss()
        }
        web.setOnClickListener{
            listener?.onClick(4)
            dialog?.dismiss()
        }

        return root
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, after the dialog's window is created, so wrap-content replaces the
        // window's default size.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

}
