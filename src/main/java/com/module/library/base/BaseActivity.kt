/*
 * super.onCreate runs first, then the layout is set, then initView, so subclasses can find views
 * in initView.
 */
package com.module.library.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the library module's screens: sets the layout of getLayoutId() as the content view,
 * then runs initView().
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }
}
