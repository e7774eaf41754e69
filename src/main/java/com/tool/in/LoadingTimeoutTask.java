package com.tool.in;

import base.sdk.common.AdLoader;

import android.view.View;
import android.widget.LinearLayout;

import com.tool.R;
import com.tool.ui.view.ChargeLinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class LoadingTimeoutTask extends Lambda implements Function0 {
    public final String adCode;
    public final Ref.BooleanRef loadingFlag;
    public final PowerActivity activity;

    public LoadingTimeoutTask(String adCode, Ref.BooleanRef loadingFlag, PowerActivity activity, boolean charging, String sameAdCode) {
        super(0);
        this.adCode = adCode;
        this.loadingFlag = loadingFlag;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        invokeBody();
        return Unit.INSTANCE;
    }

    public final void invokeBody() {
        AdLoader checker = PowerActivity.getChargeChecker(activity);
        if (checker != null) {
            final class LoadingDismissResult extends Lambda implements Function1 {
                LoadingDismissResult() {
                    super(1);
                }

                public final void onResult(boolean result) {
                    LinearLayout layout = (LinearLayout) activity.findCachedView(R.id.layout_loading);
                    layout.setVisibility(View.GONE);
                    ((ChargeLinearLayout) activity.findCachedView(R.id.charge_list)).resume();
                }

                @Override
                public Object invoke(Object value) {
                    onResult((Boolean) value);
                    return Unit.INSTANCE;
                }
            }

            final class LoadingDismissFailed extends Lambda implements Function0 {
                LoadingDismissFailed() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    invokeBody();
                    return Unit.INSTANCE;
                }

                public final void invokeBody() {
                    LinearLayout layout = (LinearLayout) activity.findCachedView(R.id.layout_loading);
                    layout.setVisibility(View.GONE);
                    loadingFlag.element = false;
                }
            }

            checker.showAd(activity, adCode, false, false, new LoadingDismissResult(), new LoadingDismissFailed());
        }
    }
}
