/*
 * Concrete binding for the main activity layout. It maps the inflated view tree into an array of
 * seven slots and passes the typed slots to the base constructor. A single dirty flag decides
 * whether executeBindings has work. Rebinding clears that flag and forwards to the stub's binding
 * once the stub is inflated.
 */
package com.elrivel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager2.widget.ViewPager2;

import com.mf.wifi.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // View ids map to slots 1 to 6, and slot 0 holds the root, so mapBindings is asked for 7
        // slots.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.main_pager, 1);
        viewIdMap.put(R.id.navigation, 2);
        viewIdMap.put(R.id.rb_home_page, 3);
        viewIdMap.put(R.id.rb_free_wifi_tab, 4);
        viewIdMap.put(R.id.rb_video, 5);
        viewIdMap.put(R.id.wifi_search_guide_layout, 6);
    }

    /**
     * Starts at -1 (all bits set) and invalidateAll sets it to 1; any non-zero value counts as
     * pending bindings.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, includedLayouts, viewIdMap));
    }

    public ActivityMainBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slot order differs from argument order: slot 4 (rb_free_wifi_tab) is passed before slot
        // 3 (rb_home_page) to match the base constructor's parameters.
        super(component, view, 0, (ViewPager2) bindings[1], (RadioGroup) bindings[2], (RadioButton) bindings[4],
                (RadioButton) bindings[3], (RadioButton) bindings[5], new ViewStubProxy((ViewStub) bindings[6]));

        rootLayout = (ConstraintLayout) bindings[0];
        // The root's own tag is cleared here, and setRootTag below then tags the view with this
        // binding.
        rootLayout.setTag(null);

        // Links a binding inflated later from the stub back to this one.
        this.viewStub.setContainingBinding(this);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is guarded by this binding's lock, the same lock used by hasPendingBindings
        // and executeBindings.
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }

        // The stub's binding is null until the stub is inflated, so its bindings run only after
        // that.
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }

}
