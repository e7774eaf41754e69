package com.lanvelia.data

/**
 * The ad positions of a reward dialog: the dialog's own ad, the doubling video's and the video
 * shown after it.
 */
class AdInfo {
    var dialog_id: String? = null
    var double_id: String? = null
    var rvideo_id: String? = null
}
