package com.lanvelia.global.basic

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens. A non-zero layout id is set as the content view; a screen that
 * returns 0 sets its own (data binding) in setupContentView or initLayout. Then the view and data
 * hooks run. The back key goes through onBackKeyPressed, handleBackPressed and goBack, which
 * finishes; a screen overrides the step it needs.
 */
abstract class BasicActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun setupContentView() {}

    open fun initLayout() {}

    open fun initView() {}

    open fun initViews() {}

    open fun initData() {}

    open fun onBackKeyPressed() {
        handleBackPressed()
    }

    open fun handleBackPressed() {
        goBack()
    }

    open fun goBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        } else {
            setupContentView()
            initLayout()
        }
        initView()
        initViews()
        initData()
    }

    @Deprecated("The back key of the platform", ReplaceWith("onBackKeyPressed()"))
    override fun onBackPressed() {
        onBackKeyPressed()
    }
}
