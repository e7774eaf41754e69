package com.solredex.wifi

import com.tool.`in`.ToolsActivity

/**
 * Declares no members; behaves exactly as ToolsActivity.
 */
class SuggestActivity : ToolsActivity()
