/*
 * Stand-in for the maker SDK's user state. Rule: a new user is one whose stored launch count
 * ("key_app_launch_count", counted by StepApplication) is at most 1.
 */
package core.base.user

import com.lanvelia.global.sp.SpManager

class UserState private constructor() {

    fun isNewUser(): Boolean = SpManager.getInt("key_app_launch_count", 0) <= 1

    companion object {
        val instance = UserState()
    }
}
