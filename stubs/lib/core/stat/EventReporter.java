/*
 * Stand-in for the maker SDK's event reporter name: Java callers reach the app's one event sink,
 * EventTracker, through it.
 */
package lib.core.stat;

public final class EventReporter {

    private EventReporter() {
    }

    public static EventTracker getInstance() {
        return EventTracker.INSTANCE;
    }
}
