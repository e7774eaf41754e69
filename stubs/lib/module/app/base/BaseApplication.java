/*
 * Stand-in for the maker SDK's application base; it adds nothing to android.app.Application.
 */
package lib.module.app.base;

import android.app.Application;

public class BaseApplication extends Application {
}
