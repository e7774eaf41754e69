/*
 * Stand-in for the scene SDK's activity helper: a thin accessor to the app's one activity-alive
 * check, com.lanvelia.global.util.ActivityUtil.
 */
package base.sdk.common;

import android.app.Activity;

import com.lanvelia.global.util.ActivityUtil;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isAlive(Activity activity) {
        return ActivityUtil.isAlive(activity);
    }
}
