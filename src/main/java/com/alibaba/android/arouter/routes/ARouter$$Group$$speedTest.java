/*
 * Registers the speed test activity route of group speedTest, found through the root's speedTest
 * key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.speedTest.SpeedTestActivity;

import java.util.Map;

/**
 * The routes of group "speedTest", as arouter-compiler writes them.
 */
public class ARouter$$Group$$speedTest implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Key and stored path are the same string. The group argument equals both the path's first
        // segment and the root's key.
        atlas.put("/speedTest/SpeedTestActivity", RouteMeta.build(RouteType.ACTIVITY, SpeedTestActivity.class,
                "/speedTest/SpeedTestActivity", "speedTest", null, -1, Integer.MIN_VALUE));
    }
}
