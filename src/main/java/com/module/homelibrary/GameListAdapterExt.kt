/*
 * Assigns the lambda straight to itemClickListener, which replaces any earlier listener.
 */
package com.module.homelibrary

import com.module.homelibrary.recyclerview.adapter.GameListAdapter
import com.module.homelibrary.recyclerview.data.GameItem

/**
 * The setter form of [GameListAdapter.itemClickListener], which Kotlin callers can't reach by its
 * Java name.
 */
fun GameListAdapter.setItemClickListener(listener: (GameListAdapter.GameListHolder, GameItem) -> Unit) {
    itemClickListener = listener
}
