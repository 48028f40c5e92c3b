/*
 * Renders the privacy text stored as HTML under "privacy" in the "aolsoru" preferences. When that
 * key is absent, the TextView keeps whatever text the layout gives it.
 */
package com.galnonex.colyazilim.pages

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.galnonex.colyazilim.R

class PrivacyFragment : Fragment() {

    private lateinit var sharedPref: SharedPreferences


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_privacy, container, false)

        sharedPref = requireActivity().getSharedPreferences("aolsoru", Context.MODE_PRIVATE)
        val privacyText = view.findViewById<TextView>(R.id.privacyText)

        if(sharedPref.contains("privacy")){
            // The overload that takes FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older
            // devices use the single-argument form, which is deprecated on newer ones; hence the
            // suppression below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                privacyText.text = Html.fromHtml(sharedPref.getString("privacy","").toString(), Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                privacyText.text = Html.fromHtml(sharedPref.getString("privacy","").toString())
            }
        }

        return view
    }

}
