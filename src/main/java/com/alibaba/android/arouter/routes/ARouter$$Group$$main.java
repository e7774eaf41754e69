/*
 * Registers the main activity route of group main, which the root maps to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elrivel.MainActivity;

import java.util.Map;

/**
 * The routes of group "main", as arouter-compiler writes them.
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The notification receiver and the splash navigate to this exact string, so changing it
        // here breaks them.
        atlas.put("/main/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class,
                "/main/main/MainActivity", "main", null, -1, Integer.MIN_VALUE));
    }
}
