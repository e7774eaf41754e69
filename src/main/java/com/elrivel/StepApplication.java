/*
 * Application class that, in the app's main process, configures and starts the SDK, a notification
 * receiver, launch and install counters, login-triggered A/B plan requests, background services
 * and page-exit event naming. onCreate always initializes account sync. It then calls initialize
 * only when the process name equals the package name and either ProcessChecker does not flag
 * another process or privacy consent was given. initialize builds the SDK options, loads config
 * and runs setupServices. onTerminate releases routing, the SDK and the receiver, again only in
 * the main process.
 */
package com.elrivel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.adapter.activity.TTStandardPortraitActivity;
import com.lanvelia.about.AboutActivity;
import com.lanvelia.data.PrivacyData;
import com.lanvelia.out.MoneySdk;
import com.lanvelia.out.SdkOptions;
import com.lanvelia.setting.SettingActivity;
import com.lanvelia.utils.ChannelUtil;
import com.mf.wifi.R;
import com.module.checkbatterylibrary.CheckBatteryActivity;
import com.elrivel.receiver.NotificationReceiver;
import com.elrivel.splash.SplashActivity;
import com.elrivel.splash.SplashFrontActivity;

import lib.activity.tracker.ActivityTracker;
import lib.core.activation.ActivationReporter;
import lib.core.app.ProcessChecker;
import lib.core.common.AppContext;
import lib.core.common.prefs.PrefsManager;
import lib.core.common.track.PageExitTracker;
import lib.core.common.util.DateUtil;
import lib.core.common.util.InstallInfo;
import lib.core.common.util.Logger;
import lib.core.common.util.ProcessUtil;
import lib.core.init.AppInitializer;
import lib.core.launch.LaunchTracker;
import lib.core.login.LoginManager;
import lib.core.notify.NotificationActions;
import lib.core.notify.SdkCallback;
import lib.core.service.ServiceStarter;
import lib.core.stat.EventParam;
import lib.core.stat.EventReporter;
import lib.core.stat.EventTracker;
import lib.core.task.TaskScheduler;
import lib.helper.sdk.SdkHelper;
import lib.module.abtest.AbTestManager;
import lib.module.app.base.BaseApplication;
import lib.module.app.route.RouteNavigator;
import lib.module.config.ConfigManager;
import lib.sdk.third.ThirdPartySdk;
import sync.account.api.AccountConfig;
import sync.account.api.AccountSync;

public class StepApplication extends BaseApplication implements AppInitializer {

    /**
     * Set by registerNotificationReceiver and read by onTerminate for unregistering; it stays null
     * until setupServices runs.
     */
    public BroadcastReceiver notificationReceiver;
    /**
     * Callback passed to the SDK init in initialize; it overrides no methods here.
     */
    public SdkCallback moneySdkListener = new SdkCallback() {

    };

    @Override
    public void initialize() {
        RouteNavigator.init(this);

        // Stamped before SDK setup, so the recorded launch time comes before the rest of
        // initialization.
        LaunchTracker.getInstance().launchTime = System.currentTimeMillis();

        SdkOptions.Builder builder = new SdkOptions.Builder();
        builder.setAppKey("YOUR_APP_KEY");
        builder.setAppId("YOUR_APP_ID");
        builder.setStatisticsKey("YOUR_APP_KEY");
        builder.setAdAppId("YOUR_APP_ID");
        builder.setMediaId("YOUR_MEDIA_ID");
        builder.setConfigKey("YOUR_APP_KEY");
        builder.setPlacementId("YOUR_PLACEMENT_ID");
        builder.setAdKey("YOUR_AD_KEY");
        builder.setChannel(ChannelUtil.getChannelName());
        builder.setDebugMode(false);
        builder.setAdEnabled(true);
        builder.setTaskEnabled(true);
        builder.setSignEnabled(true);
        builder.setTestMode(false);
        builder.setPlatformAppId("YOUR_PLATFORM_APP_ID");
        // Version code and name are given to the SDK as constants; 19 is also the value
        // setupServices stores as install_version on a first-day install.
        builder.setVersionCode(19);
        builder.setVersionName("2.0.0");
        // ActivityTracker's lifecycle callbacks are handed to the SDK, and SplashFrontActivity is
        // set as its splash screen.
        builder.setLifecycleCallbacks(ActivityTracker.INSTANCE.getLifecycleCallbacks());
        builder.setSplashActivity(SplashFrontActivity.class);
        // This must come after all builder setters, since build() fixes the options that are
        // passed in.
        MoneySdk.init(this, moneySdkListener, builder.build());

        ConfigManager.INSTANCE.load();

        // setupServices runs only after the SDK init and config load above.
        setupServices();

        EventTracker.getInstance().onEvent("app_action");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // AppContext is attached right after the base context, so it is set before onCreate and
        // everything it starts.
        AppContext.attach(this);
    }

    public final AccountConfig createAccountConfig() {
        AccountConfig.Builder builder = new AccountConfig.Builder();
        builder.setAccountLabel(getString(R.string.account_label));
        builder.setAccountType(getString(R.string.account_type));
        builder.setAccountProvider(getString(R.string.account_provider));
        builder.setSecondAccountProvider(getString(R.string.account_provider_two));
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Account sync is initialized in every process, before the process checks below.
        AccountSync.init(this, createAccountConfig());
        boolean isOtherProcess = ProcessChecker.isOtherProcess();
        boolean isAgree = PrivacyData.Companion.isAgree();
        // Continues when this process is not flagged as another process, or when privacy consent
        // is given; the name check below still limits initialize to the process named like the
        // package.
        if (!isOtherProcess || isAgree) {
            String currentProcessName = ProcessUtil.getProcessName(this, android.os.Process.myPid());
            if (getPackageName().equals(currentProcessName)) {
                initialize();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Uses the same process-name check as onCreate, so teardown only happens in the process
        // where initialize could have run.
        String currentProcessName = ProcessUtil.getProcessName(this, android.os.Process.myPid());
        if (getPackageName().equals(currentProcessName)) {
            RouteNavigator.release();
            MoneySdk.destroy();
            unregisterReceiver(notificationReceiver);
        }
    }

    public final void registerNotificationReceiver() {
        notificationReceiver = new NotificationReceiver();
        // The filter holds six notification actions: home, wifi, boost, clean, battery and
        // settings.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NotificationActions.ACTION_HOME);
        intentFilter.addAction(NotificationActions.ACTION_WIFI);
        intentFilter.addAction(NotificationActions.ACTION_BOOST);
        intentFilter.addAction(NotificationActions.ACTION_CLEAN);
        intentFilter.addAction(NotificationActions.ACTION_BATTERY);
        intentFilter.addAction(NotificationActions.ACTION_SETTINGS);

        registerReceiver(notificationReceiver, intentFilter);
    }

    public final void setupServices() {
        registerNotificationReceiver();

        // The counter goes up by one on each setupServices run; for example, a stored 0 becomes 1
        // under key_app_launch_count.
        int appLaunchCount = PrefsManager.getInstance().getInt("key_app_launch_count", 0);
        appLaunchCount++;
        PrefsManager.getInstance().putInt("key_app_launch_count", appLaunchCount);

        int installVersion = PrefsManager.getInstance().getInt("install_version", 0);
        // install_version is written once: 19 if the install date string equals today's formatted
        // date, otherwise 1. Later runs see a non-zero value and skip this block.
        if (installVersion == 0) {
            String installDay = InstallInfo.getInstallDate(this);
            String today = DateUtil.INSTANCE.formatDate(System.currentTimeMillis());
            if (installDay.equals(today)) {
                // 新安装当天
                PrefsManager.getInstance().putInt("install_version", 19);
            } else {
                // 已存在版本
                PrefsManager.getInstance().putInt("install_version", 1);
            }
        }

        /**
         * 登陆后加载新的AB方案
         */
        new LoginManager().login(this, new LoginManager.Callback() {
            @Override
            public void onSuccess() {
                // On login success the A/B plan is requested first, then the refined plan.
                Logger.info("Login", "登陆成功 | 请求ab方案");
                AbTestManager.INSTANCE.requestAbPlan();
                Logger.info("Login", "登陆成功 | 请求精细化方案");
                AbTestManager.INSTANCE.requestRefinedPlan();
            }

            // A failed login requests no plan.
            @Override
            public void onFailure() {
            }
        }, false);

        TaskScheduler.INSTANCE.init(this);
        ServiceStarter.INSTANCE.start();

        // 埋点：USB 调试模式开启状态
        boolean isOpen = Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        // status is 1 when the ADB_ENABLED setting is above 0 and 0 otherwise; the default of 0
        // applies when the setting is absent.
        EventReporter.getInstance().report("USB 调试模式_开启状态", "",
                new EventParam("status", isOpen ? 1 : 0));

        SdkHelper.init(this);
        PageExitTracker.INSTANCE.init(this);
        // 根据跳出的页面生成事件名称
        PageExitTracker.INSTANCE.setPageNameProvider(info -> {
            // Known screens get fixed event names; any other class, including MainActivity after
            // its fragment loop, falls through to its simple name plus "-跳出", so a class named
            // FooActivity yields "FooActivity-跳出".
            Class<?> cls = info.getActivityClass();
            if ((CheckBatteryActivity.class).equals(cls)) {
                return "电池检测-跳出";
            } else if (SplashActivity.class.equals(cls) || SplashFrontActivity.class.equals(cls)) {
                return "开屏广告-跳出";
            } else if (TTStandardPortraitActivity.class.equals(cls)) {
                return "激励广告-跳出";
            } else if (SettingActivity.class.equals(cls)) {
                return "设置-跳出";
            } else if (AboutActivity.class.equals(cls)) {
                return "关于我们-跳出";
            } else if (MainActivity.class.equals(cls)) {
                for (Class<Fragment> fragmentClass : info.getFragmentClasses()) {
                }
            }

            return cls.getSimpleName() + "-跳出";
        });


        // Activation type -1 is reported while the key_activated_type_-1 flag is false; this file
        // reads the flag but never writes it.
        if (!PrefsManager.getInstance().getBoolean("key_activated_type_-1", false)) {
            ActivationReporter.INSTANCE.report(-1);
        }

        // Third-party SDK init is the last step of setupServices.
        ThirdPartySdk.INSTANCE.init(this);
    }
}
