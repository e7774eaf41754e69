/*
 * Stand-in for the data-binding runtime: watches a ViewStub of a bound layout and keeps the binding
 * of the view it inflates.
 */
package androidx.databinding;

import android.view.ViewStub;

public class ViewStubProxy {
    private ViewDataBinding mViewDataBinding;
    private ViewDataBinding mContainingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        viewStub.setOnInflateListener((stub, inflated) -> {
            // Unlike the library, inflating does not rebind the containing binding.
            mViewDataBinding = DataBindingUtil.bind(inflated, stub.getLayoutResource());
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
