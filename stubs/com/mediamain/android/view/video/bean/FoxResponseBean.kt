/*
 * Stand-in for the TuiA (Fox) ad SDK's answer: the JSON of a received ad, of which the landing
 * page (activityUrl) is read.
 */
package com.mediamain.android.view.video.bean

class FoxResponseBean {

    class DataBean {
        var activityUrl: String? = null
    }
}
