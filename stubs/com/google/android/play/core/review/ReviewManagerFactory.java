// Stand-in for Play Core's ReviewManagerFactory (the Play Store's review flow is absent here).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
