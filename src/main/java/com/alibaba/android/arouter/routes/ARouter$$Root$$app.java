/*
 * Maps each group name to the class holding that group's routes. The router reads this once and
 * instantiates a group class only when a path in it is needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route root, as arouter-compiler writes it: each group of the app's @Route classes and
 * the table that fills it.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Each key must equal the group string its class passes. Order has no effect, and no key
        // repeats.
        routes.put("speedTest", ARouter$$Group$$speedTest.class);
        routes.put("homeLibrary", ARouter$$Group$$homeLibrary.class);
        routes.put("powersaving", ARouter$$Group$$powersaving.class);
        routes.put("wifiLibrary", ARouter$$Group$$wifiLibrary.class);
        routes.put("main", ARouter$$Group$$main.class);
        routes.put("wifiNearLibrary", ARouter$$Group$$wifiNearLibrary.class);
        routes.put("rainModule", ARouter$$Group$$rainModule.class);
        routes.put("home", ARouter$$Group$$home.class);
    }
}
