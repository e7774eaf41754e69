/*
 * Stand-in for the maker SDK's launch tracker: holds the time the app's start-up began, and logs
 * each start-up stage reached with the ms since then (tag "Launch"). The tracker names
 * lib.core.launch.LaunchTracker and com.lanvelia.global.LaunchTracker are this class.
 */
package lib.core.launch;

import com.lanvelia.global.util.LogUtil;

public final class LaunchTracker {

    /** The start-up stages that are marked. */
    public enum Stage {
        SPLASH_MAIN
    }

    private static final LaunchTracker INSTANCE = new LaunchTracker();

    public long launchTime;

    private LaunchTracker() {
    }

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }

    public static void mark(Stage stage) {
        LogUtil.info("Launch", stage.name() + " after " + (System.currentTimeMillis() - INSTANCE.launchTime) + " ms");
    }
}
