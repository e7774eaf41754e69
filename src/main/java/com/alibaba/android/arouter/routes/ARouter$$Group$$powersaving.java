/*
 * Registers the power-saving activity route of group powersaving, found through the root's
 * powersaving key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.powersaving.PowerSavingActivity;

import java.util.Map;

/**
 * The routes of group "powersaving", as arouter-compiler writes them.
 */
public class ARouter$$Group$$powersaving implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // -2147483648 is Integer.MIN_VALUE, the value the other tables pass. The notification
        // battery button navigates to this path.
        atlas.put("/powersaving/PowerSavingActivity", RouteMeta.build(RouteType.ACTIVITY, PowerSavingActivity.class, "/powersaving/PowerSavingActivity", "powersaving", null, -1, -2147483648));
    }
}
