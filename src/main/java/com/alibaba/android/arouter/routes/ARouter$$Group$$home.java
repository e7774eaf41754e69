/*
 * Holds the one fragment route of group home. The root maps the key home to this class, so the
 * router fills these routes when a home path is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.homelibrary.HomeStepFragment;

import java.util.Map;

/**
 * The routes of group "home", as arouter-compiler writes them.
 */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Key and stored path are the same string.
        atlas.put("/home/home/HomeStepFragment", RouteMeta.build(RouteType.FRAGMENT, HomeStepFragment.class,
                "/home/home/HomeStepFragment", "home", null, -1, Integer.MIN_VALUE));
    }
}
