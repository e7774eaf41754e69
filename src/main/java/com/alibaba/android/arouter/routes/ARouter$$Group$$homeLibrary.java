/*
 * Registers two fragment routes of group homeLibrary. The router loads this table through the
 * root's homeLibrary key when a path under /homeLibrary is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.homelibrary.ToolHomeFragment;
import com.module.homelibrary.WifiHomeFragment;

import java.util.Map;

/**
 * The routes of group "homeLibrary", as arouter-compiler writes them.
 */
public class ARouter$$Group$$homeLibrary implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each key repeats the path stored in its meta, and the group string matches the root's
        // key.
        atlas.put("/homeLibrary/ToolHomeFragment", RouteMeta.build(RouteType.FRAGMENT, ToolHomeFragment.class,
                "/homeLibrary/ToolHomeFragment", "homeLibrary", null, -1, Integer.MIN_VALUE));
        atlas.put("/homeLibrary/WifiHomeFragment", RouteMeta.build(RouteType.FRAGMENT, WifiHomeFragment.class,
                "/homeLibrary/WifiHomeFragment", "homeLibrary", null, -1, Integer.MIN_VALUE));
    }
}
