/*
 * Only supplies fragment_news as the layout; everything else comes from BasicFragment.
 */
package com.module.newslibrary

import com.lanvelia.global.basic.BasicFragment

/**
 * The news tab: its page with the reward float button. The news feed itself comes from a news
 * service that is not part of this program.
 */
class NewsFragment : BasicFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_news
}
