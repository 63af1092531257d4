/*
 * Two callback roles share one class, picked by classId. As an OnCompleteListener it completes a
 * bind request. As an RxJava Function with id 1 it checks stored impressions to decide whether an
 * in-app messaging campaign is passed on. Any other id makes apply return the captured object
 * unchanged. The id-1 chain ends with a map using a new instance with id 2, which turns the
 * impression result back into the campaign.
 */
package com.google.firebase.messaging;

import androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility;
import androidx.core.content.PermissionChecker$$ExternalSyntheticOutline0;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar$$ExternalSyntheticLambda2;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient$$ExternalSyntheticLambda4;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient$$ExternalSyntheticLambda5;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager$$ExternalSyntheticLambda1;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager$$ExternalSyntheticLambda21;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeFilterSingle;
import io.reactivex.internal.operators.maybe.MaybeMap;
import io.reactivex.internal.operators.mixed.MaybeFlatMapObservable;
import io.reactivex.internal.operators.observable.ObservableAnySingle;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleResumeNext;

public final class WithinAppServiceBinderCallback implements Function, OnCompleteListener {
    public final int classId;
    /**
     * Holds the stream manager for id 1, the campaign content for id 2 and the bind request for
     * onComplete, so each cast depends on how the instance was built.
     */
    public final Object captured;

    public WithinAppServiceBinderCallback(Object obj, int i) {
        this.classId = i;
        this.captured = obj;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 1:
                InAppMessageStreamManager inAppMessageStreamManager = (InAppMessageStreamManager) this.captured;
                CampaignProto$ThickContent thickContent = (CampaignProto$ThickContent) obj;
                // getClass() throws a NullPointerException early if the manager or, below, the
                // storage client is null.
                inAppMessageStreamManager.getClass();
                // Test campaigns skip the impression lookup and are emitted at once.
                if (thickContent.getIsTestCampaign()) {
                    return Maybe.just(thickContent);
                }
                ImpressionStorageClient impressionStorageClient = inAppMessageStreamManager.impressionStorageClient;
                impressionStorageClient.getClass();
                String campaignId;
                // Payload case 1 takes the id from the vanilla payload; any other case reads the
                // experimental payload.
                if (SolverVariable$Type$EnumUnboxingSharedUtility.equals(thickContent.getPayloadCase$enumunboxing$(), 1)) {
                    campaignId = thickContent.getVanillaPayload().getCampaignId();
                } else {
                    campaignId = thickContent.getExperimentalPayload().getCampaignId();
                }
                MaybeMap impressionList = new MaybeMap<>(impressionStorageClient.getAllImpressions(), new ImpressionStorageClient$$ExternalSyntheticLambda4(0));
                MaybeFlatMapObservable impressions = new MaybeFlatMapObservable<>(impressionList, new PermissionChecker$$ExternalSyntheticOutline0());
                ObservableMap impressionCampaignIds = new ObservableMap<>(impressions, new ImpressionStorageClient$$ExternalSyntheticLambda5(0));
                // A null id fails here, before the any-check is built.
                if (campaignId == null) {
                    throw new NullPointerException("element is null");
                }
                // Checks whether the campaign id is among the stored impressions
                ObservableAnySingle isImpressed = new ObservableAnySingle<>(impressionCampaignIds, new Functions.EqualsPredicate<>(campaignId));
                SingleDoOnError onError = new SingleDoOnError<>(isImpressed, new InAppMessageStreamManager$$ExternalSyntheticLambda1(1));
                // Any error while reading impressions becomes false, so a storage failure counts
                // as not yet impressed.
                SingleResumeNext resumeNext = new SingleResumeNext<>(onError, new Functions.JustValue<>(new SingleJust<>(Boolean.FALSE)));
                SingleDoOnSuccess onSuccess = new SingleDoOnSuccess<>(resumeNext, new InAppMessageStreamManager$$ExternalSyntheticLambda21(thickContent));
                // The boolean decides, through the filter predicate, whether anything is emitted.
                // For example, stored ids a and b with campaign b make the any-check true, while
                // campaign c gives false.
                MaybeFilterSingle filtered = new MaybeFilterSingle<>(onSuccess, new FirebaseCommonRegistrar$$ExternalSyntheticLambda2());
                // The id-2 instance ignores the boolean and emits the campaign content, so the
                // result is either that content or empty.
                return new MaybeMap<>(filtered, new WithinAppServiceBinderCallback(thickContent, 2));
            default:
                return this.captured;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        WithinAppServiceConnection.BindRequest bindRequest = (WithinAppServiceConnection.BindRequest) this.captured;
        // The task's result is ignored, and trySetResult returns false instead of throwing if this
        // source has already completed.
        bindRequest.taskCompletionSource.trySetResult(null);
    }
}
