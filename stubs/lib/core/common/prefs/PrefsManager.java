/*
 * Stand-in for the maker SDK's key-value store name: Java callers reach the app's one store,
 * SpManager, through it.
 */
package lib.core.common.prefs;

import com.lanvelia.global.sp.SpManager;

public final class PrefsManager {

    private PrefsManager() {
    }

    public static SpManager getInstance() {
        return SpManager.INSTANCE;
    }
}
