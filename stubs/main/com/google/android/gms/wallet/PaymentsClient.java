// Stand-in for play-services-wallet (Google Pay, com.google.android.gms.wallet), not served on Maven Central: only the members the app calls.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Google Pay is never available here: not ready to pay, and loading payment data fails. */
public class PaymentsClient {
    PaymentsClient() {}

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) { return Tasks.forResult(false); }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
