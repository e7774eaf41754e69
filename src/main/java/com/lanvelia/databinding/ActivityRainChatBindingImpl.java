/*
 * Builds the chat page binding in two constructors. The public one walks the root once through
 * mapBindings, filling an array whose slot 0 is the root and whose slots 1 to 17 are the views
 * with ids. The private one casts those slots into the base fields. The layout binds no
 * expressions, so executeBindings only clears the dirty flag.
 */
package com.lanvelia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvelia.R;
import com.lanvelia.rain.RainChatListView;

public class ActivityRainChatBindingImpl extends ActivityRainChatBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root; each view with an id has its own slot.
    sViewsWithIds = new SparseIntArray();
    // Values are array slots, not view ids: topStatusHeightView lands at bindings[1].
    sViewsWithIds.put(R.id.topStatusHeightView, 1);
    sViewsWithIds.put(R.id.back, 2);
    sViewsWithIds.put(R.id.title_text, 3);
    sViewsWithIds.put(R.id.finish_count_down, 4);
    sViewsWithIds.put(R.id.chat_scroll_view, 5);
    sViewsWithIds.put(R.id.chat_list, 6);
    sViewsWithIds.put(R.id.show_red_packet_layout, 7);
    sViewsWithIds.put(R.id.big_red_packet_desc, 8);
    sViewsWithIds.put(R.id.big_red_packet_open, 9);
    sViewsWithIds.put(R.id.big_red_packet_close, 10);
    sViewsWithIds.put(R.id.get_red_packet_layout, 11);
    sViewsWithIds.put(R.id.get_red_packet_top1, 12);
    sViewsWithIds.put(R.id.get_red_packet_back, 13);
    sViewsWithIds.put(R.id.get_red_packet_num, 14);
    sViewsWithIds.put(R.id.exit_dialog, 15);
    sViewsWithIds.put(R.id.exit_dialog_continue, 16);
    sViewsWithIds.put(R.id.exit_dialog_exit, 17);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * -1 sets every bit, so the binding counts as pending before the first executeBindings.
   */
  private long mDirtyFlags = -1;

  public ActivityRainChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 is slot 0 for the root plus the 17 ids above. A new id needs a new slot and a larger
    // count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private ActivityRainChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the base class's alphabetical parameters, so slots jump: back is 2,
    // bigRedPacketClose 10.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[10], (TextView) bindings[8], (LottieAnimationView) bindings[9], (RainChatListView) bindings[6], (ScrollView) bindings[5], (FrameLayout) bindings[15], (TextView) bindings[16], (TextView) bindings[17], (TextView) bindings[4], (ImageView) bindings[13], (LinearLayout) bindings[11], (TextView) bindings[14], (View) bindings[12], (FrameLayout) bindings[7], (TextView) bindings[3], (View) bindings[1]);
    this.mboundView0 = (FrameLayout) bindings[0];
    // The layout tag was needed only for the mapper's match; setRootTag then tags the root with
    // this binding.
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
    // Every variable id is accepted and ignored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No view is written here. Afterwards hasPendingBindings reports false until invalidateAll
    // sets bit 1 again.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
