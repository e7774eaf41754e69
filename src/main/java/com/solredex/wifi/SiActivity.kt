/*
 * Open subclass of PowerActivity, so others can extend it; no members.
 */
package com.solredex.wifi

import com.tool.`in`.PowerActivity

open class SiActivity : PowerActivity()
