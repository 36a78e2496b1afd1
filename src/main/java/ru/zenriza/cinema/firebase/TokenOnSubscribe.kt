/*
 * Adapts Firebase's asynchronous instance-id task to an Rx source that PushSubscriber turns into a
 * Single.
 */
package ru.zenriza.cinema.firebase

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import rx.Observable
import rx.Subscriber

// Emits the current Firebase instance token once, then completes.
object TokenOnSubscribe : Observable.OnSubscribe<String> {

    /**
     * Each subscription requests the token anew from the default FirebaseInstanceId. The Task
     * listeners run on the main thread and forward success as one value plus completion, and
     * failure as onError.
     */
    override fun call(subscriber: Subscriber<in String>) {
        val google = FirebaseInstanceId.getInstance()
        google.instanceId
            .addOnSuccessListener(object : OnSuccessListener<InstanceIdResult> {
                override fun onSuccess(updatedToken: InstanceIdResult) {
                    subscriber.onNext(updatedToken.token)
                    subscriber.onCompleted()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exr: Exception) {
                    subscriber.onError(exr)
                }
            })
    }
}
