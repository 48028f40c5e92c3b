/*
 * Reports whether the device has a connected active network by reading ConnectivityManager's
 * deprecated network info, and treats having no active network as offline.
 */
package com.galnonex.colyazilim.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network.
 */
class InternetDetect {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
