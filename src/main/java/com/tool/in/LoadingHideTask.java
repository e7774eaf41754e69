package com.tool.in;

import base.sdk.common.ActivityUtils;
import base.sdk.common.AdLoader;

import android.view.View;
import android.widget.LinearLayout;

import com.tool.R;
import com.tool.ui.view.ChargeLinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class LoadingHideTask extends Lambda implements Function0 {
    public final Ref.BooleanRef loadingFlag;
    public final PowerActivity activity;
    public final String adCode;

    public LoadingHideTask(Ref.BooleanRef loadingFlag, PowerActivity activity, boolean charging, String adCode) {
        super(0);
        this.loadingFlag = loadingFlag;
        this.activity = activity;
        this.adCode = adCode;
    }

    @Override
    public Object invoke() {
        invokeBody();
        return Unit.INSTANCE;
    }

    public final void invokeBody() {
        if (!ActivityUtils.isAlive(this.activity)) return;

        LinearLayout layout = (LinearLayout) this.activity.findCachedView(R.id.layout_loading);
        layout.setVisibility(View.GONE);
        AdLoader.Companion.cancel(this.adCode);
        if (this.loadingFlag.element) {
            ((ChargeLinearLayout) this.activity.findCachedView(R.id.charge_list)).resume();
        }
    }
}
