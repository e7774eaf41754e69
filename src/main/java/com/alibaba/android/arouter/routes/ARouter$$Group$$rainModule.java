/*
 * Registers the two activity routes of group rainModule, which the root maps to this class. Both
 * paths repeat the group as their second segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvelia.rain.RainChatActivity;
import com.lanvelia.rain.RainResultActivity;

import java.util.Map;

/**
 * The routes of group rainModule, as arouter-compiler writes them.
 */
public class ARouter$$Group$$rainModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Key and stored path are the same string, and the group argument equals the root's key
        // rainModule.
        atlas.put("/rainModule/rainModule/RainChatActivity", RouteMeta.build(RouteType.ACTIVITY, RainChatActivity.class,
                "/rainModule/rainModule/RainChatActivity", "rainModule", null, -1, Integer.MIN_VALUE));
        atlas.put("/rainModule/rainModule/RainResultActivity", RouteMeta.build(RouteType.ACTIVITY, RainResultActivity.class,
                "/rainModule/rainModule/RainResultActivity", "rainModule", null, -1, Integer.MIN_VALUE));
    }
}
