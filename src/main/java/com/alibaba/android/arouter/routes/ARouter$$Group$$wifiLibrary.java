/*
 * Registers the boost list activity route of group wifiLibrary, found through the root's
 * wifiLibrary key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.wifilibrary.WifiBoostListActivity;

import java.util.Map;

/**
 * The routes of group "wifiLibrary", as arouter-compiler writes them.
 */
public class ARouter$$Group$$wifiLibrary implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // -2147483648 equals Integer.MIN_VALUE. The notification boost button navigates to this
        // exact path, so both must change together.
        atlas.put("/wifiLibrary/WifiBoostListActivity", RouteMeta.build(RouteType.ACTIVITY, WifiBoostListActivity.class, "/wifiLibrary/WifiBoostListActivity", "wifiLibrary", null, -1, -2147483648));
    }
}
