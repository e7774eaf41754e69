package com.lanvelia.data

/**
 * The task an award belongs to, by its code.
 */
class Task {
    var code: String? = null
}
