// Stand-in for Google Mobile Ads (play-services-ads is not served in a usable version; an ad
// service). No ad network here: initialization reports at once and serves nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object status);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once with a null status.
        listener.onInitializationComplete(null);
    }
}
