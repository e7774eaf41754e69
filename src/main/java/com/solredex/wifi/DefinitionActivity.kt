/*
 * Declares DefinitionActivity, taking all behaviour unchanged from DialogActivity.
 */
package com.solredex.wifi

import com.tool.`in`.DialogActivity

class DefinitionActivity : DialogActivity()
