/*
 * Declares ExActivity, taking all behaviour unchanged from CustomActivity.
 */
package com.solredex.wifi

import com.tool.`in`.CustomActivity

class ExActivity : CustomActivity()
