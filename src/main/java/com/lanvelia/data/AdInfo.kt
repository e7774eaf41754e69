package com.lanvelia.data

/**
 * The ad positions of a reward dialog: the dialog's own ad and the ad that doubles the award.
 */
class AdInfo {
    var dialog_id: String? = null
    var double_id: String? = null
}
