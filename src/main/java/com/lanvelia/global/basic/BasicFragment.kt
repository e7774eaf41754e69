package com.lanvelia.global.basic

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's pages. The layout comes from getLayoutId or initLayout; the view and data
 * hooks run once the view exists. A page counts as visible while it is resumed and not hidden
 * (the current page of the main pager); each change runs the visibility hooks, and becoming
 * visible reports the page show. Leaving a visible page runs onFragmentExit.
 */
abstract class BasicFragment : Fragment() {

    @JvmField
    var mActivity: Activity? = null

    val logTag: String = javaClass.simpleName

    private var fragmentVisible = false

    open fun getLayoutId(): Int? = null

    open fun initLayout(): Int? = null

    open fun initView() {}

    open fun initViews() {}

    open fun initData() {}

    open fun reportPageShow() {}

    open fun onVisibilityChanged(visible: Boolean) {}

    open fun onFragmentVisibleChange(visible: Boolean) {}

    open fun onFragmentResume() {}

    open fun onFragmentPause() {}

    open fun onFragmentExit() {}

    open fun onFragmentDestroy() {}

    fun isFragmentVisible(): Boolean = fragmentVisible

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getLayoutId() ?: initLayout() ?: return null
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViews()
        initData()
    }

    override fun onResume() {
        super.onResume()
        updateVisibility(!isHidden)
    }

    override fun onPause() {
        super.onPause()
        updateVisibility(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility(!hidden && isResumed)
    }

    override fun onDestroy() {
        super.onDestroy()
        onFragmentDestroy()
    }

    private fun updateVisibility(visible: Boolean) {
        if (visible == fragmentVisible) {
            return
        }
        fragmentVisible = visible
        onVisibilityChanged(visible)
        onFragmentVisibleChange(visible)
        if (visible) {
            reportPageShow()
            onFragmentResume()
        } else {
            onFragmentPause()
            onFragmentExit()
        }
    }
}
