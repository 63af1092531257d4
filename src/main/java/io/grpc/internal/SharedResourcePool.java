/*
 * Holds one object in resource and, through the interfaces it implements, acts as a listener,
 * callback or object pool for it, with each method casting resource to the type its own role
 * needs. The pool role shares reference-counted instances through the static SharedResourceHolder,
 * keyed by the descriptor in resource: getObject creates or reuses an instance and cancels any
 * pending destroy, while returnObject lowers the count and, at zero, schedules destruction one
 * second later. Calling a method whose cast doesn't match the stored object throws
 * ClassCastException.
 */
package io.grpc.internal;

import android.app.UiModeManager;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;
import androidx.core.provider.FontProvider$$ExternalSyntheticLambda0;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.common.io.BaseEncoding$StandardBaseEncoding;
import com.google.firebase.analytics.connector.AnalyticsConnector$AnalyticsConnectorListener;
import com.google.firebase.sessions.FirebaseSessions$1$$ExternalSyntheticLambda0;
import com.iab.omid.library.unity3d.utils.c;
import com.iab.omid.library.unity3d.utils.c$a;
import com.galvira.myadmanager.AdManager;
import com.galvira.myadmanager.PopNativeAd$DialogInterface;
import com.zalnetix.Freecell.FreecellDouble.FreecellDoubleGame;
import com.zalnetix.Freecell.MainActivity;
import com.unity3d.scar.adapter.common.scarads.IScarLoadListener;
import com.unity3d.scar.adapter.common.scarads.ScarAdMetadata;
import com.unity3d.scar.adapter.v2100.ScarAdapter;
import com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd;
import com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAdListener;

import io.grpc.Metadata;
import io.grpc.SynchronizationContext$1;
import io.grpc.okhttp.OkHttpClientStream;
import io.grpc.okhttp.OkHttpClientStream$TransportState;
import io.perfmark.PerfMark;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableCreate$BaseEmitter;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.ResultKt;

import okhttp3.Cache$Companion;

import org.chromium.net.UploadDataProviders$FileChannelProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pool which contains only one resource, that will be created lazily.
 */
public final class SharedResourcePool implements AnalyticsConnector$AnalyticsConnectorListener, PopNativeAd$DialogInterface, IScarLoadListener, OnUserEarnedRewardListener, ManagedClientTransport$Listener, ObjectPool, Function, UploadDataProviders$FileChannelProvider {
    /**
     * Set once by a constructor and read only by OnClickListener, where 5 picks the game screen
     * and any other value picks the main screen.
     */
    public final int classId;
    /**
     * The object every method casts and acts on; the int-only constructor leaves it null.
     */
    public Object resource;

    /**
     * Fixes classId at 4 and stores the vibrator service looked up from the given activity.
     */
    public SharedResourcePool(AppCompatActivity activity) {
        classId = 4;
        this.resource = (Vibrator) activity.getSystemService("vibrator");
    }

    @Override
    public void OnClickListener() {
        // Value 5 expects resource to be the game activity; every other value casts it to the main
        // activity.
        switch (this.classId) {
            case 5:
                FreecellDoubleGame game = (FreecellDoubleGame) this.resource;
                // The shared native ad is destroyed only when this game has an ad manager, and the
                // static field is cleared so a destroyed ad isn't handed out again.
                if (game.adManager != null) {
                    NativeAd nativeAd = AdManager.mNativeAd;
                    if (nativeAd != null) {
                        nativeAd.destroy();
                        AdManager.mNativeAd = null;
                    }
                }
                // finishAffinity closes this activity along with the activities below it in the
                // same task.
                game.finishAffinity();
                return;
            default:
                ((MainActivity) this.resource).finish();
                return;
        }
    }

    /**
     * Builds the status JSON, then sets noOutputDevice from the lookup table entry for the
     * category's ordinal; if the put fails it is logged and the object is returned without that
     * key.
     */
    public JSONObject getOutputDeviceStatus(View view) {
        JSONObject createOutputDeviceStatusObject = c.a(0, 0, 0, 0);
        UiModeManager uiModeManager = LazyKt__LazyJVMKt.a;
        // Only a television-type UI mode (4) gets the other device category
        int deviceCategory = (uiModeManager != null && uiModeManager.getCurrentModeType() == 4) ? ResultKt.a : 2;
        // Stays false for any category whose table entry isn't 1.
        boolean z = false;
        try {
            if (c$a.a[SolverVariable$Type$EnumUnboxingSharedUtility.ordinal(deviceCategory)] == 1) {
                z = true;
            }
            createOutputDeviceStatusObject.put("noOutputDevice", z);
        } catch (JSONException e) {
            Log.e("OMIDLIB", "Error with setting output device status", e);
        }
        return createOutputDeviceStatusObject;
    }

    @Override
    public Object apply(Object list) {
        // resource must be a comparator here; the list is sorted in place and the same list is
        // returned, so the caller's input is changed.
        FontProvider$$ExternalSyntheticLambda0 comparator = (FontProvider$$ExternalSyntheticLambda0) this.resource;
        Collections.sort((List) list, comparator);
        return list;
    }

    @Override
    public FileChannel getChannel() throws IOException {
        ParcelFileDescriptor pfd = (ParcelFileDescriptor) this.resource;
        // A stat size of -1 means the size is unknown; otherwise the channel comes from a stream
        // that closes the descriptor when the stream is closed.
        if (pfd.getStatSize() != -1) {
            return new ParcelFileDescriptor.AutoCloseInputStream(pfd).getChannel();
        }
        // The descriptor is closed before the helper gets the "Not a file: " message, so no handle
        // stays open on this path.
        pfd.close();
        FirebaseSessions$1$$ExternalSyntheticLambda0.m$1(pfd, "Not a file: ");
        return null;
    }

    @Override
    public Object getObject() {
        // All reads and writes of the holder's instances map and of each instance's fields happen
        // under the holder's monitor.
        SharedResourceHolder$Resource resource = (SharedResourceHolder$Resource) this.resource;
        SharedResourceHolder holder = SharedResourceHolder.holder;
        Object obj;
        synchronized (holder) {
            SharedResourceHolder$Instance instance = (SharedResourceHolder$Instance) holder.instances.get(resource);
            if (instance == null) {
                // The first request for this key creates the payload through the descriptor and
                // caches it; the count is raised below.
                instance = new SharedResourceHolder$Instance(resource.create());
                holder.instances.put(resource, instance);
            }
            // A destroy scheduled by an earlier return to zero is cancelled without interrupting
            // it: a return at 0 s schedules destruction at 1 s, and a getObject at 0.5 s cancels
            // it and raises the count from 0 to 1, reusing the same payload.
            Future future = instance.destroyTask;
            if (future != null) {
                future.cancel(false);
                instance.destroyTask = null;
            }
            instance.refcount++;
            obj = instance.payload;
        }
        return obj;
    }

    @Override // com.unity3d.scar.adapter.common.scarads.IScarLoadListener
    public void onAdLoaded() {
        // The loaded ad is stored in the adapter's map under the metadata's placement id.
        SynchronizationContext$1 synchronizationContext = (SynchronizationContext$1) this.resource;
        ScarAdapter scarAdapter = (ScarAdapter) synchronizationContext.this$0;
        ScarRewardedAd scarRewardedAd = (ScarRewardedAd) synchronizationContext.val$runnable;
        scarAdapter._loadedAds.put(((ScarAdMetadata) synchronizationContext.val$task)._placementId, scarRewardedAd);
    }

    @Override // com.google.firebase.analytics.connector.AnalyticsConnector$AnalyticsConnectorListener
    public void onMessageTriggered(int i, Bundle bundle) {
        // Only message type 2 is forwarded, passing the bundle's events string to the emitter;
        // other types are ignored.
        if (i == 2) {
            ((FlowableCreate$BaseEmitter) this.resource).onNext(bundle.getString("events"));
        }
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
        // The reward item itself is ignored; only the wrapped listener is notified.
        ScarRewardedAdListener scarRewardedAdListener = (ScarRewardedAdListener) this.resource;
        scarRewardedAdListener._adListenerWrapper.onUserEarnedReward();
    }

    @Override
    public void returnObject(Object obj) {
        SharedResourceHolder$Resource resource = (SharedResourceHolder$Resource) this.resource;
        SharedResourceHolder holder = SharedResourceHolder.holder;
        synchronized (holder) {
            SharedResourceHolder$Instance instance = (SharedResourceHolder$Instance) holder.instances.get(resource);
            // Returning an object for a key never obtained through getObject fails at once.
            if (instance == null) {
                throw new IllegalArgumentException("No cached instance found for " + resource);
            }
            // The returned object must be the cached payload, compared by identity, and a count
            // already at zero rejects a second return.
            Cache$Companion.checkArgument("Releasing the wrong instance", obj == instance.payload);
            Cache$Companion.checkState("Refcount has already reached zero", instance.refcount > 0);
            int i = instance.refcount - 1;
            instance.refcount = i;
            // Zero doesn't destroy at once; the check keeps at most one pending destroy per
            // instance.
            if (i == 0) {
                Cache$Companion.checkState("Destroy task already scheduled", instance.destroyTask == null);
                // The destroyer executor is created on first need and reused afterwards.
                if (holder.destroyer == null) {
                    holder.destroyer = Executors.newSingleThreadScheduledExecutor(GrpcUtil.getThreadFactory("grpc-shared-destroyer-%d"));
                }
                // The task is wrapped so its exceptions are logged, and runs after one second
                // unless getObject cancels it first.
                instance.destroyTask = holder.destroyer.schedule(new LogExceptionRunnable(new RetriableStream$4(holder, instance, resource, obj, 23)), 1L, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Reports to the channel's aggregator whether the delayed transport is in use, and on true
     * also moves the channel out of idle mode.
     */
    public void transportInUse(boolean z) {
        ((ManagedChannelImpl) this.resource).inUseStateAggregator.updateObjectInUse(((ManagedChannelImpl) this.resource).delayedTransport, z);
        if (z) {
            ((ManagedChannelImpl) this.resource).exitIdleMode();
        }
    }

    public void writeHeaders(Metadata metadata, byte[] bArr) {
        PerfMark.traceTask();
        try {
            // The path is the method's full name with a leading slash, for example
            // "/pkg.Svc/Call".
            String str = "/" + ((OkHttpClientStream) this.resource).method.fullMethodName;
            // With payload bytes the stream switches to GET and the bytes are appended as base64
            // after "?".
            if (bArr != null) {
                ((OkHttpClientStream) this.resource).useGet = true;
                str = str + "?" + BaseEncoding$StandardBaseEncoding.BASE64.encode(bArr);
            }
            // Headers and path are handed to the transport state only while holding its lock.
            synchronized (((OkHttpClientStream) this.resource).state.lock) {
                OkHttpClientStream$TransportState._access$400(((OkHttpClientStream) this.resource).state, metadata, str);
            }
        } catch (Throwable th) {
            // A throwable from the closing trace step is attached as suppressed so the original
            // one is rethrown.
            try {
                PerfMark.impl.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        PerfMark.impl.getClass();
    }

    /**
     * The caller picks the role number and the object that role's methods cast resource to.
     */
    public SharedResourcePool(Object obj, int i) {
        classId = i;
        this.resource = obj;
    }

    /**
     * Sets only the role number; resource stays null until assigned.
     */
    public SharedResourcePool(int i) {
        classId = i;
    }
}
