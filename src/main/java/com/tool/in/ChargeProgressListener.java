package com.tool.in;

import base.sdk.common.BatteryInfo;
import base.sdk.common.ChargeStatus;
import base.sdk.common.DisplayUtils;
import base.sdk.common.MainHandler;

import android.widget.Button;
import android.widget.TextView;

import com.tool.R;
import com.tool.ui.view.ChargeProgressView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class ChargeProgressListener extends Lambda implements Function1 {

    public final PowerActivity activity;

    public ChargeProgressListener(PowerActivity activity) {
        super(1);
        this.activity = activity;
    }

    public final void updateChargeState(BatteryInfo info) {
        ChargeProgressView chargeProgress = (ChargeProgressView) this.activity.findCachedView(R.id.view_charge_progress);
        if (chargeProgress != null && chargeProgress.isRunning()) return;

        Integer autoChargeTag = null;
        int type = 0;
        if (info != null) {
            if (info.getLevel() <= 0) return;

            if (PowerActivity.isHighUsage(this.activity)) return;

            boolean charging = info.isCharging();
            if (charging) {
                // 插电

                if (info.isAbnormal()) {
                    // 充电过慢
                    TextView chargeTip1 = (TextView) this.activity.findCachedView(R.id.text_charge_tip1);
                    chargeTip1.setText("检测到充电过慢");

                    TextView chargeTip1_1 = (TextView) this.activity.findCachedView(R.id.text_charge_tip1_1);
                    StringBuilder chargeTip1_1Text = new StringBuilder();
                    chargeTip1_1Text.append((char) 65288);
                    chargeTip1_1Text.append(info.getMinutes());
                    if (info.getPercent() > 0) {
                        chargeTip1_1Text.append("分钟充电不到").append(info.getPercent()).append("%）");
                    } else {
                        chargeTip1_1Text.append("分钟充电不到1%）");
                    }
                    chargeTip1_1.setText(chargeTip1_1Text);

                    TextView chargeTip2 = (TextView) this.activity.findCachedView(R.id.text_charge_tip2);
                    chargeTip2.setText("建议检测并优化充电速度");
                    PowerActivity.setHighUsage(this.activity, true);
                    type = 1;
                    autoChargeTag = 2;
                    ChargeStatus.INSTANCE.setCharging(true);
                } else {
                    // 正常充电
                    TextView chargeTip1 = (TextView) this.activity.findCachedView(R.id.text_charge_tip1);
                    if (info.getLevel() >= 100) {
                        chargeTip1.setText("电池已充满");
                        TextView chargeTip2 = (TextView) this.activity.findCachedView(R.id.text_charge_tip2);
                        chargeTip2.setText("请尽快拔掉电源，避免电池老化");
                    } else {
                        chargeTip1.setText("正在充电");

                        TextView chargeTip2 = (TextView) this.activity.findCachedView(R.id.text_charge_tip2);
                        chargeTip2.setText("预计充满还需要：" + DisplayUtils.INSTANCE.formatTime(info.getTimeToFull()));
                    }
                }
            } else {
                // 拔电
                if (info.isAbnormal()) {
                    // 耗电
                    TextView chargeTip1 = (TextView) this.activity.findCachedView(R.id.text_charge_tip1);
                    chargeTip1.setText("检测到手机高耗电");

                    TextView chargeTip1_1 = (TextView) this.activity.findCachedView(R.id.text_charge_tip1_1);
                    StringBuilder chargeTip1_1Text = new StringBuilder();
                    if (info.getPercent() > 0) {
                        chargeTip1_1Text.append((char) 65288);
                        chargeTip1_1Text.append(info.getMinutes());
                        chargeTip1_1Text.append("分钟耗电超过").append(info.getPercent()).append("%）");
                    }
                    chargeTip1_1.setText(chargeTip1_1Text);

                    TextView chargeTip2 = (TextView) this.activity.findCachedView(R.id.text_charge_tip2);
                    chargeTip2.setText("建议立刻开启省电优化");
                    PowerActivity.setHighUsage(this.activity, true);
                    autoChargeTag = 0;
                    ChargeStatus.INSTANCE.setCharging(false);
                    type = 1;
                } else {
                    // 正常
                    if (info.getLevel() <= 20) {
                        TextView chargeTip1 = (TextView) this.activity.findCachedView(R.id.text_charge_tip1);
                        chargeTip1.setText("电量告急");

                        TextView chargeTip2 = (TextView) this.activity.findCachedView(R.id.text_charge_tip2);
                        chargeTip2.setText(DisplayUtils.INSTANCE.formatTime(info.getTimeLeft()) + "后 自动关机");
                    } else {
                        TextView chargeTip1 = (TextView) this.activity.findCachedView(R.id.text_charge_tip1);
                        chargeTip1.setText("电源断开");

                        TextView chargeTip2 = (TextView) this.activity.findCachedView(R.id.text_charge_tip2);
                        chargeTip2.setText("可继续使用" + DisplayUtils.INSTANCE.formatTime(info.getTimeLeft()));
                    }
                }
            }

            ((ChargeProgressView) this.activity.findCachedView(R.id.view_charge_progress)).setProgress(info.getLevel(), PowerActivity.isAnimating(this.activity));

            Button btnSugguest;
            // 根据电量和充电状态展示不同UI
            if (!(autoChargeTag != null || info.getLevel() > 20) || !(info.isCharging() || info.getLevel() > 50)) {
                btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                btnSugguest.setText("一键省电");
                btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                btnSugguest.setTag(0);
                btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                btnSugguest.setBackgroundResource(R.drawable.sdk_ic_btn_red_bg);
            } else {
                if (autoChargeTag == null && info.getLevel() == 100 || !info.isCharging()) {
                    btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                    btnSugguest.setTag(3);
                    btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                    btnSugguest.setText("电池健康检测");
                    btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                    btnSugguest.setBackgroundResource(R.drawable.sdk_ic_btn_green_bg);
                } else {
                    btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                    if (Objects.equals(btnSugguest.getTag(), 0) || btnSugguest.getTag() == null || Objects.equals(btnSugguest.getTag(), 3)) {
                        if (autoChargeTag == null) {
                            autoChargeTag = PowerActivity.getRandom(activity).nextInt(2) + 1;
                        }

                        btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                        btnSugguest.setTag(autoChargeTag);
                        if (autoChargeTag.intValue() == 1) {
                            btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                            btnSugguest.setText("充电安全优化");
                            btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                            btnSugguest.setBackgroundResource(type != 0 ? R.drawable.sdk_ic_btn_red_bg : R.drawable.sdk_ic_btn_green_bg);
                        } else if (autoChargeTag.intValue() == 2) {
                            btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                            btnSugguest.setText("优化充电速度");
                            btnSugguest = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
                            btnSugguest.setBackgroundResource(type != 0 ? R.drawable.sdk_ic_btn_red_bg : R.drawable.sdk_ic_btn_green_bg);
                        }
                    }
                }
            }

            if (!this.activity.isAutoIn() || PowerActivity.isAdLoading(this.activity)) {
                PowerActivity.setAnimating(this.activity, false);
                return;
            }

            // 自动进入加载提示
            PowerActivity.setAdLoading(this.activity, true);
            TextView txtLoad;
            if (autoChargeTag != null && autoChargeTag.intValue() == 0) {
                int tipId = PowerActivity.getRandom(activity).nextInt(PowerActivity.getPowerSaveTips(activity).length);
                txtLoad = (TextView) this.activity.findCachedView(R.id.tv_loading_tip1);
                txtLoad.setText(PowerActivity.getPowerSaveTips(activity)[tipId][0]);

                txtLoad = (TextView) this.activity.findCachedView(R.id.tv_loading_tip2);
                txtLoad.setText(PowerActivity.getPowerSaveTips(activity)[tipId][1]);
            } else if (autoChargeTag != null && autoChargeTag.intValue() == 1) {
                int tipId = PowerActivity.getRandom(activity).nextInt(PowerActivity.getChargeSafetyTips(activity).length);
                TextView tvLoadingTip1 = (TextView) this.activity.findCachedView(R.id.tv_loading_tip1);
                tvLoadingTip1.setText(PowerActivity.getChargeSafetyTips(activity)[tipId][0]);
                TextView tvLoadingTip2 = (TextView) this.activity.findCachedView(R.id.tv_loading_tip2);
                tvLoadingTip2.setText(PowerActivity.getChargeSafetyTips(activity)[tipId][1]);
            } else if (autoChargeTag != null && autoChargeTag.intValue() == 2) {
                int tipId = PowerActivity.getRandom(activity).nextInt(PowerActivity.getFastChargeTips(activity).length);
                txtLoad = (TextView) this.activity.findCachedView(R.id.tv_loading_tip1);
                txtLoad.setText(PowerActivity.getFastChargeTips(activity)[tipId][0]);

                txtLoad = (TextView) this.activity.findCachedView(R.id.tv_loading_tip2);
                txtLoad.setText(PowerActivity.getFastChargeTips(activity)[tipId][1]);
            } else {
                int tipId = PowerActivity.getRandom(activity).nextInt(PowerActivity.getBatteryProtectTips(activity).length);
                txtLoad = (TextView) this.activity.findCachedView(R.id.tv_loading_tip1);
                txtLoad.setText(PowerActivity.getBatteryProtectTips(activity)[tipId][0]);

                txtLoad = (TextView) this.activity.findCachedView(R.id.tv_loading_tip2);
                txtLoad.setText(PowerActivity.getBatteryProtectTips(activity)[tipId][1]);
            }

            Button button = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
            CharSequence buttonText = button.getText();
            button = (Button) this.activity.findCachedView(R.id.btn_charge_sugguest);
            button.setText(buttonText + "（3s）");
            MainHandler.INSTANCE.postDelayed(1000, new ButtonCountdownUpdater(buttonText, this));
            PowerActivity.setAnimating(this.activity, false);
        } else {
            PowerActivity.setAnimating(this.activity, false);
        }

    }

    @Override
    public Object invoke(Object info) {
        updateChargeState((BatteryInfo) info);
        return Unit.INSTANCE;
    }
}
