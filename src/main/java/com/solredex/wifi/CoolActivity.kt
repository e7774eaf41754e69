/*
 * Declares CoolActivity, adding nothing to the inherited WifiActivity behaviour.
 */
package com.solredex.wifi

import com.tool.`in`.WifiActivity

class CoolActivity : WifiActivity()
