// Stand-in for play-services-wallet (Google Pay, com.google.android.gms.wallet), not served on Maven Central: only the members the app calls.
package com.google.android.gms.wallet;

import android.content.Intent;

/** No payment sheet exists here, so no result intent ever holds payment data. */
public final class PaymentData {
    private PaymentData() {}

    public static PaymentData getFromIntent(Intent data) { return null; }

    public String toJson() { return null; }
}
