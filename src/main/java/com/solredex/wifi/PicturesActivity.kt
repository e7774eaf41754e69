/*
 * Declares PicturesActivity, taking all behaviour unchanged from BaiduActivity.
 */
package com.solredex.wifi

import com.tool.`in`.BaiduActivity

class PicturesActivity : BaiduActivity()
