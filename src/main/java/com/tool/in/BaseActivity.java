package com.tool.in;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tool.ui.view.AdContainerView;

/**
 * The base of the scene activities: builds its view (initView) then loads its ads (loadAd) when
 * created. Whoever opens a scene says in its intent whether the scene was entered automatically, the
 * side type (no side events without one), the ad type and the ad positions; an absent position is
 * null and its ad is skipped.
 */
public abstract class BaseActivity extends Activity {

    public static final String EXTRA_AUTO_IN = "auto_in";
    public static final String EXTRA_SIDE_TYPE = "side_type";
    public static final String EXTRA_AD_TYPE = "ad_type";
    public static final String EXTRA_FIRST_CLOSE_AD = "first_close_ad";
    public static final String EXTRA_FIRST_VIEW_AD = "first_view_ad";
    public static final String EXTRA_SECOND_CLOSE_AD = "second_close_ad";
    public static final String EXTRA_SECOND_VIEW_AD = "second_view_ad";
    public static final String EXTRA_SECOND_FUNCTION_AD = "second_function_ad";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadAd();
    }

    public void initView() {
    }

    public void loadAd() {
    }

    /**
     * Native ads come from the ad SDK, whose stand-in fills none: the container stays empty and hidden.
     */
    public void showNativeAd(AdContainerView container, String adCode, int widthDp) {
        if (container == null) return;
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    public boolean isAutoIn() {
        return getIntent().getBooleanExtra(EXTRA_AUTO_IN, false);
    }

    public String getSideType() {
        return getIntent().getStringExtra(EXTRA_SIDE_TYPE);
    }

    public int getAdType() {
        return getIntent().getIntExtra(EXTRA_AD_TYPE, 0);
    }

    public String getFirstCloseAd() {
        return getIntent().getStringExtra(EXTRA_FIRST_CLOSE_AD);
    }

    public String getFirstViewAd() {
        return getIntent().getStringExtra(EXTRA_FIRST_VIEW_AD);
    }

    public String getSecondCloseAd() {
        return getIntent().getStringExtra(EXTRA_SECOND_CLOSE_AD);
    }

    public String getSecondViewAd() {
        return getIntent().getStringExtra(EXTRA_SECOND_VIEW_AD);
    }

    public String getSecondFunctionAd() {
        return getIntent().getStringExtra(EXTRA_SECOND_FUNCTION_AD);
    }
}
