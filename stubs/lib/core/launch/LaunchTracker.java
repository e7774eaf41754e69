/*
 * Stand-in for the maker SDK's launch tracker: holds the time the app's start-up began.
 */
package lib.core.launch;

public final class LaunchTracker {

    private static final LaunchTracker INSTANCE = new LaunchTracker();

    public long launchTime;

    private LaunchTracker() {
    }

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }
}
