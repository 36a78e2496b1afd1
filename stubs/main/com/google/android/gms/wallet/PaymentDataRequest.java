// Stand-in for play-services-wallet (Google Pay, com.google.android.gms.wallet), not served on Maven Central: only the members the app calls.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    private final String json;

    private PaymentDataRequest(String json) { this.json = json; }

    public static PaymentDataRequest fromJson(String json) { return new PaymentDataRequest(json); }

    public String toJson() { return json; }
}
