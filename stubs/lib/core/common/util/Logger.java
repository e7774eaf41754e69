/*
 * Stand-in for the maker SDK's logger name: logs through the app's one logger, LogUtil.
 */
package lib.core.common.util;

import com.lanvelia.global.util.LogUtil;

public final class Logger {

    private Logger() {
    }

    public static void info(String tag, String msg) {
        LogUtil.info(tag, msg);
    }
}
