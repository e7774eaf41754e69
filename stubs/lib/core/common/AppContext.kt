/*
 * Stand-in for the maker SDK's application-context holder: attaches to the app's one holder,
 * GlobalContext.
 */
package lib.core.common

import android.app.Application
import com.lanvelia.global.GlobalContext

object AppContext {

    @JvmStatic
    fun attach(application: Application) = GlobalContext.attach(application)
}
