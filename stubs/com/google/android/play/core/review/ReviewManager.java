// Stand-in for Play Core's ReviewManager (the Play Store's review flow is absent here): a review
// flow is always granted, and launching it completes at once, as when the store decides to show
// nothing.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.completed(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.completed(null);
    }
}
