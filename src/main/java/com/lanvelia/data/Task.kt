package com.lanvelia.data

/**
 * A rewarded task: its code and name.
 */
class Task {
    var code: String? = null
    var name: String? = null
}
