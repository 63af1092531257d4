package com.kakao.adfit.task

import android.util.Log
import androidx.webkit.internal.JavaScriptReplyProxyImpl
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import com.google.firebase.inappmessaging.internal.CampaignCacheClient
import io.grpc.Attributes
import io.grpc.NameResolver
import io.grpc.Uri
import io.grpc.okhttp.internal.OptionalMethod
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import kotlinx.coroutines.internal.Symbol
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.json.JSONObject

// Runs one of several callable bodies on target, selected by classId.
class CallableDispatcher(
    val target: Any?,
    val classId: Int,
) : Callable<Any?> {

    /**
     * Each branch casts target to the type it expects, so a target of any other type makes the
     * cast throw ClassCastException instead of returning a value.
     */
    override fun call(): Any? {
        // Ids 0 to 4 each pick one body; every other id, negative ones included, falls to the else
        // branch.
        when(classId) {
            0 -> return TaskOwner.lambda((target as TaskOwner))
            1 -> return JavaScriptReplyProxyImpl((target as JsReplyProxyBoundaryInterface))
            2 -> {
                val crashlyticsController = (target as CrashlyticsCore).controller
                // The thread is checked before the crash marker file is touched, so this branch
                // has to run on a background worker thread.
                CrashlyticsWorkers.checkBackgroundThread()
                val crashMarker = crashlyticsController.crashMarker
                val filename = crashMarker.newdata as Uri.Builder
                val base = crashMarker.base as String
                // Starts as true and is cleared only when no marker file exists and no earlier
                // session has native crash data.
                var hadPreviousCrash = true
                // The marker is the child named base inside the directory taken from the builder's
                // query.
                if (!File(
                        filename.query as File,
                        base
                    ).exists()
                ) {
                    val openSessionIdsSorted = (crashlyticsController.reportingCoordinator.metadata as CrashlyticsReportPersistence).openSessionIds
                    // A previous session counts only when the list is non-empty and its first id
                    // is not null, so an empty list means no previous session.
                    val foundAPreviousSessionId =
                        openSessionIdsSorted.isNotEmpty() && openSessionIdsSorted.first() != null
                    // Example: no marker, sessions ["s1"] and the native component reports crash
                    // data, so the result stays true; with no sessions it becomes false before the
                    // native component is asked.
                    if (!foundAPreviousSessionId || !crashlyticsController.nativeComponent
                            .hasCrashDataForSession()
                    ) hadPreviousCrash = false
                } else {
                    if (Log.isLoggable(
                            "FirebaseCrashlytics",
                            2
                        )
                    ) Log.v(
                        "FirebaseCrashlytics",
                        "Found previous crash marker.",
                        null
                    )
                    // The marker is deleted once found, so a second call returns true only if a
                    // new marker was written in between.
                    val uriBuilder = crashMarker.newdata as Uri.Builder
                    File(
                        uriBuilder.query as File,
                        base
                    ).delete()
                }
                // The Boolean result is boxed as Any? to fit the Callable signature.
                return hadPreviousCrash
            }
            3 -> {
                val newdata = (target as Attributes.Builder).newdata as NameResolver.Args.Builder
                val channelLogger = newdata.channelLogger as Symbol
                val proxyDetector = newdata.proxyDetector as NameResolver.Args
                val requestUrl = channelLogger.symbol
                // The request below executes synchronously, so this branch needs a thread where
                // blocking is allowed.
                CrashlyticsWorkers.checkBlockingThread()
                val noSettings: JSONObject? = null
                try {
                    val params = Symbol.getQueryParamsFor(proxyDetector)
                    val request =
                        OptionalMethod(
                            requestUrl,
                            params
                        )
                    request.header(
                        "User-Agent",
                        "Crashlytics Android SDK/" + "20.0.4"
                    )
                    request.header(
                        "X-CRASHLYTICS-DEVELOPER-TOKEN",
                        "YOUR_CRASHLYTICS_DEVELOPER_TOKEN"
                    )
                    // Headers derived from proxyDetector are added after the two fixed headers, on
                    // the same request object.
                    Symbol.applyHeadersTo(
                        request,
                        proxyDetector
                    )
                    val message = "Requesting settings from $requestUrl"
                    if (Log.isLoggable(
                            "FirebaseCrashlytics",
                            3
                        )
                    ) Log.d(
                        "FirebaseCrashlytics",
                        message,
                        null
                    )
                    val paramsMessage = "Settings query params were: $params"
                    if (Log.isLoggable(
                            "FirebaseCrashlytics",
                            2
                        )
                    ) Log.v(
                        "FirebaseCrashlytics",
                        paramsMessage,
                        null
                    )
                    // On success the value from handleResponse is the result; only IOException is
                    // caught, so any other exception reaches the caller.
                    return channelLogger.handleResponse(request.execute())
                } catch (e: IOException) {
                    Log.e("FirebaseCrashlytics", "Settings request failed.", e)
                }
                // Reached only after an IOException, so the caller gets null and no settings.
                return noSettings
            }
            // Returns the response the cache client currently holds; nothing is loaded here.
            4 -> return (target as CampaignCacheClient).cachedResponse
            else -> {
                (target as TaskCompletionSource<Any?>).setResult(null)
                // setResult throws if the source is already complete, so a given source can be
                // finished through this branch only once.
                return null
            }
        }
    }
}
