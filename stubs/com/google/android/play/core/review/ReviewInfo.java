// Stand-in for Play Core's ReviewInfo (the Play Store's review flow is absent here).
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
