/*
 * Abstract binding for the main activity layout that keeps only the view stub from its constructor
 * arguments. The pager, the navigation group and the three radio buttons are accepted but not
 * stored here.
 */
package com.elrivel.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivityMainBinding extends ViewDataBinding {

	@NonNull
	public final ViewStubProxy viewStub;

	public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
								  ViewPager2 mainPager, RadioGroup navigation, RadioButton rbFreeWifiTab, RadioButton rbHomePage,
								  RadioButton rbVideo, ViewStubProxy viewStub) {
		super(_bindingComponent, _root, _localFieldCount);

		this.viewStub = viewStub;
	}

}
