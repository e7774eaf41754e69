/*
 * Holds one final reference per view with an id in the rain result page. The concrete binding
 * looks each view up and passes it in, so each field is set once in the constructor.
 */
package com.lanvelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for activity_rain_result: the views of the layout that have an id.
 */
public abstract class ActivityRainResultBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout exitDialog;

  @NonNull
  public final TextView exitDialogContinue;

  @NonNull
  public final TextView exitDialogExit;

  @NonNull
  public final TextView extraReward;

  @NonNull
  public final LinearLayout extraRewardLayout;

  @NonNull
  public final ImageView rainResultBack;

  @NonNull
  public final TextView rainResultTitle;

  @NonNull
  public final TextView rainTimeDesc;

  @NonNull
  public final LinearLayout rankLayout;

  @NonNull
  public final TextView resultDesc;

  @NonNull
  public final LinearLayout resultTips;

  @NonNull
  public final TextView resultTitle;

  @NonNull
  public final LinearLayout ruleLayout;

  /**
   * Plain View type, so only View methods are available without a cast.
   */
  @NonNull
  public final View topStatusHeightView;

  /**
   * A RecyclerView. The subclass casts slot 13 to it, so the layout must declare that type.
   */
  @NonNull
  public final RecyclerView userList;

  /**
   * A FrameLayout cast from slot 7; changing its type in the layout needs the same change here.
   */
  @NonNull
  public final FrameLayout withdrawWx;

  /**
   * Parameters come in alphabetical order of the names, from exitDialog to withdrawWx, not in
   * layout order.
   */
  protected ActivityRainResultBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout exitDialog, TextView exitDialogContinue, TextView exitDialogExit, TextView extraReward, LinearLayout extraRewardLayout, ImageView rainResultBack, TextView rainResultTitle, TextView rainTimeDesc, LinearLayout rankLayout, TextView resultDesc, LinearLayout resultTips, TextView resultTitle, LinearLayout ruleLayout, View topStatusHeightView, RecyclerView userList, FrameLayout withdrawWx) {
    // The subclass passes 0 as the local field count, since nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.exitDialog = exitDialog;
    this.exitDialogContinue = exitDialogContinue;
    this.exitDialogExit = exitDialogExit;
    this.extraReward = extraReward;
    this.extraRewardLayout = extraRewardLayout;
    this.rainResultBack = rainResultBack;
    this.rainResultTitle = rainResultTitle;
    this.rainTimeDesc = rainTimeDesc;
    this.rankLayout = rankLayout;
    this.resultDesc = resultDesc;
    this.resultTips = resultTips;
    this.resultTitle = resultTitle;
    this.ruleLayout = ruleLayout;
    this.topStatusHeightView = topStatusHeightView;
    this.userList = userList;
    this.withdrawWx = withdrawWx;
  }
}
