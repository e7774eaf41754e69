/*
 * Holds one final reference per view with an id in the chat page. The concrete binding looks each
 * view up and passes it to the constructor, so the fields are set once and never reassigned.
 */
package com.lanvelia.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvelia.rain.RainChatListView;

/**
 * Binding for activity_rain_chat: the views of the layout that have an id.
 */
public abstract class ActivityRainChatBinding extends ViewDataBinding {

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bigRedPacketClose;

  @NonNull
  public final TextView bigRedPacketDesc;

  /**
   * A Lottie animation view; the cast in the subclass fails if the layout declares another type
   * here.
   */
  @NonNull
  public final LottieAnimationView bigRedPacketOpen;

  /**
   * Typed as RainChatListView. The subclass casts its slot to this type, so the layout must
   * declare that class here.
   */
  @NonNull
  public final RainChatListView chatList;

  @NonNull
  public final ScrollView chatScrollView;

  @NonNull
  public final FrameLayout exitDialog;

  @NonNull
  public final TextView exitDialogContinue;

  @NonNull
  public final TextView exitDialogExit;

  @NonNull
  public final TextView finishCountDown;

  @NonNull
  public final ImageView getRedPacketBack;

  @NonNull
  public final LinearLayout getRedPacketLayout;

  @NonNull
  public final TextView getRedPacketNum;

  /**
   * Typed as plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View getRedPacketTop1;

  @NonNull
  public final FrameLayout showRedPacketLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topStatusHeightView;

  /**
   * Views arrive in alphabetical order of their names, not layout order, which is why the
   * subclass's slot indexes jump around.
   */
  protected ActivityRainChatBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, ImageView bigRedPacketClose, TextView bigRedPacketDesc, LottieAnimationView bigRedPacketOpen, RainChatListView chatList, ScrollView chatScrollView, FrameLayout exitDialog, TextView exitDialogContinue, TextView exitDialogExit, TextView finishCountDown, ImageView getRedPacketBack, LinearLayout getRedPacketLayout, TextView getRedPacketNum, View getRedPacketTop1, FrameLayout showRedPacketLayout, TextView titleText, View topStatusHeightView) {
    // The base class gets the bound root and the count of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.bigRedPacketClose = bigRedPacketClose;
    this.bigRedPacketDesc = bigRedPacketDesc;
    this.bigRedPacketOpen = bigRedPacketOpen;
    this.chatList = chatList;
    this.chatScrollView = chatScrollView;
    this.exitDialog = exitDialog;
    this.exitDialogContinue = exitDialogContinue;
    this.exitDialogExit = exitDialogExit;
    this.finishCountDown = finishCountDown;
    this.getRedPacketBack = getRedPacketBack;
    this.getRedPacketLayout = getRedPacketLayout;
    this.getRedPacketNum = getRedPacketNum;
    this.getRedPacketTop1 = getRedPacketTop1;
    this.showRedPacketLayout = showRedPacketLayout;
    this.titleText = titleText;
    this.topStatusHeightView = topStatusHeightView;
  }
}
