/*
 * Binder through which code in the same app hands intents to an EnhancedIntentService. send
 * rejects callers from other uids and runs the intent on the service's executor. It completes the
 * bind request once that work finishes.
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Binder;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class WithinAppServiceBinder extends Binder {
    public final IntentHandler intentHandler;

    public interface IntentHandler {
    }

    public WithinAppServiceBinder(EnhancedIntentService$1 intentHandler) {
        this.intentHandler = intentHandler;
    }

    public final void send(WithinAppServiceConnection.BindRequest bindRequest) {
        // Only callers sharing this process's uid get past this check; any other uid gets a
        // SecurityException before any work starts.
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            throw new SecurityException("Binding only allowed within app");
        }
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "service received new intent via bind strategy");
        }
        IntentHandler intentHandler = this.intentHandler;
        Intent intent = bindRequest.intent;
        // The cast always holds, because the constructor only accepts EnhancedIntentService$1 and
        // the field is final.
        EnhancedIntentService enhancedIntentService = ((EnhancedIntentService$1) intentHandler).this$0;
        enhancedIntentService.getClass();
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        enhancedIntentService.executor.execute(new EnhancedIntentService$$ExternalSyntheticLambda1(enhancedIntentService, intent, taskCompletionSource));
        // Whatever the task's outcome, the callback with id 0 completes the bind request's own
        // completion source.
        taskCompletionSource.getTask().addOnCompleteListener(new EnhancedIntentService$$ExternalSyntheticLambda0(), new WithinAppServiceBinderCallback(bindRequest, 0));
    }
}
