// Stand-in for Play Core's OnCompleteListener (the Play Store's review flow is absent here).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
