// Stand-in for play-services-wallet (Google Pay, com.google.android.gms.wallet), not served on Maven Central: only the members the app calls.
package com.google.android.gms.wallet;

import android.app.Activity;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    private AutoResolveHelper() {}

    /** The task of this stand-in always fails with no resolution, so no payment sheet is shown and no result comes. */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {}
}
