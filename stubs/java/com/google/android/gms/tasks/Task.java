// Stand-in for Google Play services (com.google.android.gms.tasks.Task): a task the stand-ins hand
// back already complete; a listener added to it runs at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Runs the listener at once on the calling thread, unlike Play services, which posts it to
        // the main thread.
        listener.onComplete(this);
        return this;
    }
}
