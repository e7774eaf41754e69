package com.tool.in;

import base.sdk.common.ActivityUtils;
import base.sdk.common.AdLoader;
import base.sdk.common.BatteryMonitor;
import base.sdk.common.DisplayUtils;
import base.sdk.common.EventKey;
import lib.core.stat.EventParam;
import lib.core.stat.EventTracker;
import base.sdk.common.MainHandler;
import base.sdk.common.SideConfig;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tool.R;
import com.tool.ui.view.AdContainerView;
import com.tool.ui.view.ChargeLinearLayout;
import com.tool.ui.view.ChargeProgressView;
import com.tool.ui.view.ClipFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

public class PowerActivity extends BaseActivity implements View.OnClickListener {
    public HashMap viewCache;
    public boolean animating = true;
    public boolean highUsage;
    public boolean adLoading;
    public AdLoader chargeChecker;
    public Random random = new Random();
    public boolean step2Shown;

    // 加载Banner
    public static final void relayBannerAd(PowerActivity activity, String adCode) {
        activity.showBannerAd(adCode);
    }

    public final String[][] batteryProtectTips = {
            {"电池正在急剧升温！", "正在紧急进入电池健康优化程序..."},
            {"电池温度不稳定！", "正在紧急进入电池健康优化程序..."},
            {"电池存在过热风险！", "正在紧急进入电池健康优化程序..."},
            {"电池存在安全风险！", "正在紧急进入电池健康优化程序..."}
    };
    public final String[][] powerSaveTips = {
            {"电池正在剧烈放电！", "正在自动进入省电模式..."},
            {"手机电量严重不足！", "正在自动进入省电模式..."},
            {"手机耗电过快！", "正在自动进入省电模式.."}
    };
    public final String[][] fastChargeTips = {
            {"手机充电过慢！", "正在进入充电速度优化程序..."},
            {"充电电流过低！", "自动优化充电速度中..."},
            {"充电电压过低！", "自动优化充电速度中..."}
    };

    public final String[][] chargeSafetyTips = {
            {"充电功率不稳定！", "正在紧急进入充电安全优化程序..."},
            {"充电温度过高！", "正在紧急进入充电安全优化程序..."},
            {"充电存在安全隐患！", "正在紧急进入充电安全优化程序..."}
    };

    public final void showBannerAd(String adCode) {
        if (adCode == null) return;
        int width = DisplayUtils.INSTANCE.px2dp(this, DisplayUtils.INSTANCE.getScreenWidth(this));
        super.showNativeAd((AdContainerView) findCachedView(R.id.ad_container), adCode, width - 116);
    }

    // 关闭时展示广告并在结束后关闭页面，否则先显示加载中再请求广告
    public final void showChargeCheck(String adCode, final boolean charging) {
        if (adCode == null) {
            if (charging) this.finish();
            else ((ChargeLinearLayout) this.findCachedView(R.id.charge_list)).resume();
            return;
        }

        if (!charging) {
            this.findCachedView(R.id.layout_loading).setVisibility(View.VISIBLE);
            final Ref.BooleanRef loadingFlag = new Ref.BooleanRef();
            loadingFlag.element = true;
            MainHandler.INSTANCE.postDelayed(10 * 1000, new LoadingHideTask(loadingFlag, this, charging, adCode));
            MainHandler.INSTANCE.postDelayed(2000, new LoadingTimeoutTask(adCode, loadingFlag, this, charging, adCode));
            return;
        }

        if (this.chargeChecker == null) return;

        this.chargeChecker.showAd(this, adCode, false, false, new FinishOnResult(charging, adCode), new HideRootView(charging, adCode));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void loadAd() {
        this.step2Shown = false;
        AdLoader.Companion.preload(this, this.getFirstCloseAd(), null);
        AdLoader.Companion.preload(this, this.getFirstViewAd(), null);
        this.chargeChecker = new AdLoader();
        //开始中央按钮呼吸动效
        final Animation breathAnimation = AnimationUtils.loadAnimation(this, R.anim.sdk_btn_breath);
        this.findCachedView(R.id.btn_charge_sugguest).startAnimation(breathAnimation);

        // 电量百分比更新
        BatteryMonitor.INSTANCE.register(new ChargeProgressListener(this));

        this.findCachedView(R.id.btn_close).setOnClickListener(this);
        this.findCachedView(R.id.btn_charge_sugguest).setOnClickListener(this);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "DIN Condensed Bold.ttf");
        TextView tvChargeProgress = (TextView) this.findCachedView(R.id.text_charge_progress);
        tvChargeProgress.setTypeface(typeface);

        ((ChargeProgressView) this.findCachedView(R.id.view_charge_progress)).setOnProgressListener(new ChargeProgressView.OnProgressListener() {

            // 电量进度条更新回调
            @SuppressLint({"SetTextI18n", "SetTextI18n"})
            @Override
            public void onProgress(int drawChargeProgress, boolean charging) {
                TextView tvChargeProgress = (TextView) PowerActivity.this.findCachedView(R.id.text_charge_progress);
                tvChargeProgress.setText(drawChargeProgress + "%");

                if (!charging) return;

                LottieAnimationView lottieView;
                if (drawChargeProgress <= 20) {
                    lottieView = (LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie);
                    if (Objects.equals(lottieView.getTag(), 0)) {
                        return;
                    }
                    ((LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie)).cancelAnimation();
                    ((LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie)).setAnimation("charge_state_red.json");
                    ((LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie)).playAnimation();
                    lottieView = (LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie);
                    lottieView.setTag(0);
                } else {
                    lottieView = (LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie);
                    if (Objects.equals(lottieView.getTag(), 1)) return;

                    ((LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie)).cancelAnimation();
                    ((LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie)).setAnimation("charge_state_green.json");
                    ((LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie)).playAnimation();
                    lottieView = (LottieAnimationView) PowerActivity.this.findCachedView(R.id.layout_charge_lottie);
                    lottieView.setTag(1);
                }

            }
        });
        this.showBannerAd(this.getFirstViewAd());
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.sdk_activity_power);
    }

    @Override
    public void onClick(View view) {
        if (view == findCachedView(R.id.btn_close)) {
            this.showChargeCheck(this.step2Shown ? this.getSecondCloseAd() : this.getFirstCloseAd(), true);

            String sideType = this.getSideType();
            if (sideType != null) {
                EventTracker tracker = EventTracker.INSTANCE;
                String rewardValue = this.step2Shown ? this.getSecondCloseAd() : this.getFirstCloseAd();
                tracker.onEvent("side小窗_关闭", new EventParam(EventKey.SOURCE.getKey(), tracker.getSource(sideType)),
                        new EventParam(EventKey.INFO_VALUE.getKey(), String.valueOf(SideConfig.Companion.getInfoValueProvider().invoke(sideType).intValue())),
                        new EventParam(EventKey.TYPE.getKey(), String.valueOf(this.getAdType())),
                        new EventParam(EventKey.REWARD_VALUE.getKey(), rewardValue != null ? rewardValue : "")
                );
            }
            return;
        }

        if (view == findCachedView(R.id.btn_charge_sugguest)) {
            if (step2Shown) return;

            String sideType = this.getSideType();
            if (sideType != null) {
                EventTracker tracker = EventTracker.INSTANCE;
                tracker.onEvent("side小窗_点击", new EventParam(EventKey.SOURCE.getKey(), tracker.getSource(sideType)),
                        new EventParam(EventKey.INFO_VALUE.getKey(), String.valueOf(SideConfig.Companion.getInfoValueProvider().invoke(sideType).intValue())),
                        new EventParam(EventKey.TYPE.getKey(), String.valueOf(this.getAdType()))
                );
            }

            LinearLayout layoutStepTwo;
            LinearLayout layoutStepOne;
            this.step2Shown = true;
            layoutStepTwo = (LinearLayout) this.findCachedView(R.id.layout_step2);
            layoutStepTwo.setVisibility(View.VISIBLE);

            layoutStepOne = (LinearLayout) this.findCachedView(R.id.layout_step1);
            layoutStepOne.setVisibility(View.GONE);

            ClipFrameLayout topRight = (ClipFrameLayout) this.findCachedView(R.id.top_right);
            topRight.setVisibility(View.VISIBLE);

            ImageView btnClose = (ImageView) this.findCachedView(R.id.btn_close);
            if (btnClose != null) btnClose.setVisibility(View.GONE);

            TextView chargeTitle;

            ArrayList<String> names = new ArrayList<>();
            Object tag = view != null ? view.getTag() : null;
            if (Objects.equals(tag, 0)) {
                chargeTitle = (TextView) this.findCachedView(R.id.charge_check_txt_title);
                chargeTitle.setText("省电优化中");
                chargeTitle = (TextView) this.findCachedView(R.id.charge_check_txt_title);
                chargeTitle.setTag("省电优化完成");
                names.add("电池温度正常");
                names.add("电池放电深度正常");
                names.add("电池放电速度正常");
                names.add("电池循环次数正常");
                names.add("电池截止电压正常");
                names.add("充电电流倍率正常");
            } else if (Objects.equals(tag, 1)) {
                chargeTitle = (TextView) this.findCachedView(R.id.charge_check_txt_title);
                chargeTitle.setText("充电速度优化中");
                chargeTitle = (TextView) this.findCachedView(R.id.charge_check_txt_title);
                chargeTitle.setTag("充电速度优化完成");
                names.add("输入过流保护");
                names.add("输出过流保护");
                names.add("电池过压保护");
                names.add("电池短路保护");
                names.add("充电温度优化");
                names.add("充电防干扰保护");
            } else if (Objects.equals(tag, 2)) {
                chargeTitle = (TextView) this.findCachedView(R.id.charge_check_txt_title);
                chargeTitle.setText("充电速度优化中");
                chargeTitle = (TextView) this.findCachedView(R.id.charge_check_txt_title);
                chargeTitle.setTag("充电速度优化完成");
                names.add("充电模式优化");
                names.add("切换为快充模式");
                names.add("充电速度提升");
                names.add("电池温度正常");
                names.add("电池电压正常");
                names.add("充电优化完成");
            } else if (Objects.equals(tag, 3)) {
                chargeTitle = (TextView) this.findCachedView(R.id.charge_check_txt_title);
                chargeTitle.setText("电池健康检测中");
                chargeTitle = (TextView) this.findCachedView(R.id.charge_check_txt_title);
                chargeTitle.setTag("电池健康检测完成");
                names.add("电池温度正常");
                names.add("电池放电深度正常");
                names.add("电池放电速度正常");
                names.add("电池循环次数正常");
                names.add("电池截止电压正常");
                names.add("充电电流倍率正常");
            }
            ((ChargeLinearLayout) this.findCachedView(R.id.charge_list)).setItems(names);
            if (this.shouldShowCharge()) {
                ((ChargeLinearLayout) this.findCachedView(R.id.charge_list)).setAdIndex(3);
                final class AdRequestCallback extends Lambda<Unit> implements Function0<Unit> {
                    AdRequestCallback() {
                        super(0);
                    }

                    @Override
                    public final Unit invoke() {
                        showPrompt(PowerActivity.this, PowerActivity.this.getSecondFunctionAd(), false);

                        String sideType = PowerActivity.this.getSideType();
                        Unit result;
                        if (sideType != null) {
                            EventTracker tracker = EventTracker.INSTANCE;
                            tracker.onEvent("side小窗_AD请求", new EventParam(EventKey.SOURCE.getKey(), tracker.getSource(sideType)),
                                    new EventParam(EventKey.INFO_VALUE.getKey(), String.valueOf(SideConfig.Companion.getInfoValueProvider().invoke(sideType).intValue())),
                                    new EventParam(EventKey.TYPE.getKey(), String.valueOf(PowerActivity.this.getAdType()))

                            );
                            result = Unit.INSTANCE;
                        } else {
                            result = null;
                        }

                        return result;
                    }
                }
                ((ChargeLinearLayout) this.findCachedView(R.id.charge_list)).setOnAdRequest(new AdRequestCallback());
                final class ChargeListEndCallback extends Lambda implements Function0 {
                    ChargeListEndCallback() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        invokeBody();
                        return Unit.INSTANCE;
                    }

                    public final void invokeBody() {
                        if (ActivityUtils.isAlive(PowerActivity.this)) {
                            TextView chargeTitle = (TextView) PowerActivity.this.findCachedView(R.id.charge_check_txt_title);
                            Object title = chargeTitle != null ? chargeTitle.getTag() : null;
                            if (title == null) {
                                chargeTitle = (TextView) PowerActivity.this.findCachedView(R.id.charge_check_txt_title);
                                title = chargeTitle != null ? chargeTitle.getText() : null;
                            }
                            chargeTitle = (TextView) PowerActivity.this.findCachedView(R.id.charge_check_txt_title);
                            if (chargeTitle != null) {
                                chargeTitle.setText((CharSequence) title);
                            }
                            PowerActivity.relayBannerAd(PowerActivity.this, PowerActivity.this.getSecondViewAd());

                            ImageView btnClose = (ImageView) PowerActivity.this.findCachedView(R.id.btn_close);
                            if (btnClose != null) {
                                btnClose.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                ((ChargeLinearLayout) this.findCachedView(R.id.charge_list)).setOnFinish(new ChargeListEndCallback());
            }
        }
    }

    final class FinishOnResult extends Lambda implements Function1 {
        FinishOnResult(boolean charging, String adCode) {
            super(1);
        }

        public final void onResult(boolean result) {
            if (!ActivityUtils.isAlive(PowerActivity.this)) return;

            PowerActivity.this.finish();
        }

        @Override
        public Object invoke(Object value) {
            onResult((Boolean) value);
            return Unit.INSTANCE;
        }
    }

    final class HideRootView extends Lambda implements Function0 {
        HideRootView(boolean charging, String adCode) {
            super(0);
        }

        @Override
        public Object invoke() {
            invokeBody();
            return Unit.INSTANCE;
        }

        public final void invokeBody() {
            Window window = PowerActivity.this.getWindow();
            View view = window.getDecorView();
            view = view.getRootView();
            view.setVisibility(View.GONE);
        }
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BatteryMonitor.INSTANCE.unregister();
    }

    public static final String[][] getBatteryProtectTips(PowerActivity activity) {
        return activity.batteryProtectTips;
    }

    public static final AdLoader getChargeChecker(PowerActivity activity) {
        return activity.chargeChecker;
    }

    public static final Random getRandom(PowerActivity activity) {
        return activity.random;
    }

    public static final String[][] getChargeSafetyTips(PowerActivity activity) {
        return activity.chargeSafetyTips;
    }

    public static final String[][] getFastChargeTips(PowerActivity activity) {
        return activity.fastChargeTips;
    }

    public static final String[][] getPowerSaveTips(PowerActivity activity) {
        return activity.powerSaveTips;
    }

    public static final boolean isStep2Shown(PowerActivity activity) {
        return activity.step2Shown;
    }
    public static final boolean isAdLoading(PowerActivity activity) {
        return activity.adLoading;
    }

    public static final void setAdLoading(PowerActivity activity, boolean adLoading) {
        activity.adLoading = adLoading;
    }

    public static final boolean isHighUsage(PowerActivity activity) {
        return activity.highUsage;
    }

    public static final void setHighUsage(PowerActivity activity, boolean highUsage) {
        activity.highUsage = highUsage;
    }

    public static final void showPrompt(PowerActivity activity, String adCode, boolean charging) {
        activity.showChargeCheck(adCode, charging);
    }

    public static final void setAnimating(PowerActivity activity, boolean animating) {
        activity.animating = animating;
    }

    public static final boolean isAnimating(PowerActivity activity) {
        return activity.animating;
    }

    public final boolean shouldShowCharge() {
        return true;
    }

}
