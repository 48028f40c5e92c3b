/*
 * Shows a subscription dialog where the user switches between a monthly and a yearly price and
 * then confirms. newInstance puts both price strings and an optional DialogListener into the
 * arguments Bundle. onCreateView reads them back and shows the monthly price first. The two toggle
 * buttons swap highlight colors, swap the price text and set a local isMonthly flag. Tapping the
 * subscribe card reads that flag and sends the plan to the listener. onStart sizes the window to
 * its content.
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
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment

import com.galnonex.colyazilim.R

class ProDialog: DialogFragment() {

    companion object {
        const val TAG = "ProDialog"
        private const val PRICE_MONTHLY = "PRICE_MONTHLY"
        private const val PRICE_YEARLY = "PRICE_YEARLY"
        private const val LISTENER = "LISTENER"
        /**
         * Values go through the arguments Bundle rather than constructor parameters because
         * fragment arguments are restored when the system re-creates the fragment. With the
         * default null listener, taps on the subscribe card do nothing.
         */
        internal fun newInstance(
            price_monthly: String,
            price_yearly: String,
            listener: DialogListener? = null
        ): ProDialog{
            val dialog = ProDialog()
            val bundle = Bundle()
            bundle.putString(PRICE_MONTHLY, price_monthly)
            bundle.putString(PRICE_YEARLY, price_yearly)
            bundle.putParcelable(LISTENER, listener)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        // WRAP_CONTENT makes the window fit the inflated layout instead of the theme's default
        // dialog width.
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
        val root = inflater.inflate(R.layout.dialog_pro, container, false)
        // The transparent window background lets the layout's own background show. requestFeature
        // has to run before the dialog's content is set, which is why it sits here rather than in
        // onStart.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Captured by the click lambdas below. It is not saved in savedInstanceState, so a
        // re-created dialog starts on monthly again, matching the price shown next.
        var isMonthly = true
        val listener: DialogListener? = requireArguments().getParcelable(LISTENER)
        val closeButton = root.findViewById<ImageButton>(R.id.closeButton)
        val permonthBtn = root.findViewById<Button>(R.id.permonthBtn)
        val peryearBtn = root.findViewById<Button>(R.id.peryearBtn)
        val subBtn = root.findViewById<CardView>(R.id.subBtn)
        val subPriceText = root.findViewById<TextView>(R.id.subPriceText)
        // If the argument is missing, toString on null puts the text "null" in the view.
        subPriceText.text = arguments?.getString(PRICE_MONTHLY).toString()

        closeButton.setOnClickListener {
            dialog?.dismiss()
        }

        // Each toggle recolors both buttons, so only the chosen plan appears highlighted.
        permonthBtn.setOnClickListener {
            permonthBtn.setTextColor(Color.WHITE)
            permonthBtn.setBackgroundColor(Color.parseColor("#E74C3C"))
            peryearBtn.setTextColor(Color.BLACK)
            peryearBtn.setBackgroundColor(Color.parseColor("#ECECEC"))
            subPriceText.text = arguments?.getString(PRICE_MONTHLY).toString()
            isMonthly = true
        }

        peryearBtn.setOnClickListener {
            permonthBtn.setTextColor(Color.BLACK)
            permonthBtn.setBackgroundColor(Color.parseColor("#ECECEC"))
            peryearBtn.setTextColor(Color.WHITE)
            peryearBtn.setBackgroundColor(Color.parseColor("#E74C3C"))
            subPriceText.text = arguments?.getString(PRICE_YEARLY).toString()
            isMonthly = false
        }

        // Reports the chosen plan: 0 for monthly, 1 for yearly
        subBtn.setOnClickListener {
            // Unlike the ReportDialog buttons, this does not dismiss the dialog. Dismissing is
            // left to the close button or the listener.
            if(isMonthly) listener?.onClick(0) else listener?.onClick(1)
        }

        return root
    }

}
