// Stand-in for play-services-instantapps (com.google.android.gms.instantapps), not served on Maven Central: only the members the app calls.
package com.google.android.gms.instantapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** This build is never an instant app. */
public final class InstantApps {
    private InstantApps() {}

    public static PackageManagerCompat getPackageManagerCompat(Context context) { return new PackageManagerCompat(); }

    /** Not an instant app, so there is nothing to install: no prompt is shown. */
    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) { return false; }
}
