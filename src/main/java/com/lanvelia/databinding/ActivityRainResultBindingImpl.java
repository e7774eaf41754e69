/*
 * Builds the result page binding. The public constructor walks the root once, collecting the root
 * and the 16 views with ids into a 17-slot array, and the private constructor casts those slots
 * into the base fields. No expressions are bound, so the dirty flag is the only state, and
 * executeBindings just clears it.
 */
package com.lanvelia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;
import com.lanvelia.R;

public class ActivityRainResultBindingImpl extends ActivityRainResultBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root; each view with an id has its own slot.
    sViewsWithIds = new SparseIntArray();
    // Values are array slots: topStatusHeightView goes to bindings[1], exit_dialog_exit to
    // bindings[16].
    sViewsWithIds.put(R.id.topStatusHeightView, 1);
    sViewsWithIds.put(R.id.rain_result_back, 2);
    sViewsWithIds.put(R.id.rain_result_title, 3);
    sViewsWithIds.put(R.id.result_title, 4);
    sViewsWithIds.put(R.id.result_desc, 5);
    sViewsWithIds.put(R.id.result_tips, 6);
    sViewsWithIds.put(R.id.withdraw_wx, 7);
    sViewsWithIds.put(R.id.extra_reward_layout, 8);
    sViewsWithIds.put(R.id.extra_reward, 9);
    sViewsWithIds.put(R.id.rule_layout, 10);
    sViewsWithIds.put(R.id.rain_time_desc, 11);
    sViewsWithIds.put(R.id.rank_layout, 12);
    sViewsWithIds.put(R.id.user_list, 13);
    sViewsWithIds.put(R.id.exit_dialog, 14);
    sViewsWithIds.put(R.id.exit_dialog_continue, 15);
    sViewsWithIds.put(R.id.exit_dialog_exit, 16);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts with all bits set, so the binding reads as pending until its first executeBindings.
   */
  private long mDirtyFlags = -1;

  public ActivityRainResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is the root's slot 0 plus the 16 ids above; adding an id needs another slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private ActivityRainResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order follows the base's alphabetical parameters: exitDialog comes first from slot 14, and
    // withdrawWx last from slot 7.
    super(bindingComponent, root, 0, (FrameLayout) bindings[14], (TextView) bindings[15], (TextView) bindings[16], (TextView) bindings[9], (LinearLayout) bindings[8], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[11], (LinearLayout) bindings[12], (TextView) bindings[5], (LinearLayout) bindings[6], (TextView) bindings[4], (LinearLayout) bindings[10], (View) bindings[1], (RecyclerView) bindings[13], (FrameLayout) bindings[7]);
    this.mboundView0 = (FrameLayout) bindings[0];
    // The layout tag served only the mapper's match; setRootTag then stores this binding on the
    // root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any variable id without storing anything.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever marks the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
