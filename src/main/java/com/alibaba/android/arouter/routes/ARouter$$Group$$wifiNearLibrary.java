/*
 * Registers the nearby-list fragment route of group wifiNearLibrary, found through the root's
 * wifiNearLibrary key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.wifinear.WifiNearListFragment;

import java.util.Map;

/**
 * The routes of group wifiNearLibrary, as arouter-compiler writes them.
 */
public class ARouter$$Group$$wifiNearLibrary implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Registered as FRAGMENT, so navigating to this path yields a fragment instance rather
        // than starting an activity.
        atlas.put("/wifiNearLibrary/WifiNearListFragment", RouteMeta.build(RouteType.FRAGMENT, WifiNearListFragment.class,
                "/wifiNearLibrary/WifiNearListFragment", "wifiNearLibrary", null, -1, Integer.MIN_VALUE));
    }
}
