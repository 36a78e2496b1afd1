// Stand-in for play-services-instantapps (com.google.android.gms.instantapps), not served on Maven Central: only the members the app calls.
package com.google.android.gms.instantapps;

public class PackageManagerCompat {
    PackageManagerCompat() {}

    public boolean isInstantApp() { return false; }
}
