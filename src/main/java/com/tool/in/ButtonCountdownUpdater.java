package com.tool.in;

import base.sdk.common.MainHandler;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tool.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ButtonCountdownUpdater extends Lambda implements Function0 {
    public final ChargeProgressListener listener;
    public final CharSequence text;

    public ButtonCountdownUpdater(CharSequence text, ChargeProgressListener listener) {
        super(0);
        this.text = text;
        this.listener = listener;
    }

    @Override
    public Object invoke() {
        invokeBody();
        return Unit.INSTANCE;
    }

    public final void invokeBody() {
        Button btnSugguest = (Button) this.listener.activity.findCachedView(R.id.btn_charge_sugguest);
        btnSugguest.setText(text + "（2s）");
        final class CountdownTwoSeconds extends Lambda implements Function0 {
            CountdownTwoSeconds() {
                super(0);
            }

            @Override
            public Object invoke() {
                invokeBody();
                return Unit.INSTANCE;
            }

            public final void invokeBody() {
                Button btnSugguest = (Button) ButtonCountdownUpdater.this.listener.activity.findCachedView(R.id.btn_charge_sugguest);
                btnSugguest.setText(ButtonCountdownUpdater.this.text + "（1s）");
                final class CountdownOneSecond extends Lambda implements Function0 {
                    CountdownOneSecond() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        invokeBody();
                        return Unit.INSTANCE;
                    }

                    public final void invokeBody() {
                        Button btnSugguest = (Button) ButtonCountdownUpdater.this.listener.activity.findCachedView(R.id.btn_charge_sugguest);
                        btnSugguest.setText(ButtonCountdownUpdater.this.text + "（0s）");
                        LinearLayout layoutLoading = (LinearLayout) ButtonCountdownUpdater.this.listener.activity.findCachedView(R.id.layout_loading);
                        layoutLoading.setVisibility(View.VISIBLE);
                        final class CountdownFinish extends Lambda implements Function0 {
                            CountdownFinish() {
                                super(0);
                            }

                            @Override
                            public Object invoke() {
                                invokeBody();
                                return Unit.INSTANCE;
                            }

                            public final void invokeBody() {
                                if (PowerActivity.isStep2Shown(ButtonCountdownUpdater.this.listener.activity)) return;
                                ButtonCountdownUpdater.this.listener.activity.findCachedView(R.id.btn_charge_sugguest).performClick();

                                LinearLayout layoutLoading = (LinearLayout) ButtonCountdownUpdater.this.listener.activity.findCachedView(R.id.layout_loading);
                                layoutLoading.setVisibility(View.GONE);

                                TextView tip1 = (TextView) ButtonCountdownUpdater.this.listener.activity.findCachedView(R.id.tv_loading_tip1);
                                tip1.setText("电池过压保护中...");

                                TextView tip2 = (TextView) ButtonCountdownUpdater.this.listener.activity.findCachedView(R.id.tv_loading_tip2);
                                tip2.setText("需要较长时间，看个精彩的视频吧");
                            }
                        }

                        MainHandler.INSTANCE.postDelayed(2000, new CountdownFinish());
                    }
                }

                MainHandler.INSTANCE.postDelayed(1000, new CountdownOneSecond());
            }
        }

        MainHandler.INSTANCE.postDelayed(1000, new CountdownTwoSeconds());
    }
}
