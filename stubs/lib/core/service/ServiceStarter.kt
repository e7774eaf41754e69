/*
 * Stand-in for the maker SDK's resident-service starter. No service of it is part of this
 * program; start only logs that it ran.
 */
package lib.core.service

import com.lanvelia.global.util.LogUtil

object ServiceStarter {
    fun start() = LogUtil.info("ServiceStarter", "start")
}
