// Stand-in for play-services-wallet (Google Pay, com.google.android.gms.wallet), not served on Maven Central: only the members the app calls.
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) { this.json = json; }

    public static IsReadyToPayRequest fromJson(String json) { return new IsReadyToPayRequest(json); }

    public String toJson() { return json; }
}
