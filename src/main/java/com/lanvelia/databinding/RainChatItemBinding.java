package com.lanvelia.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for rain_chat_item: the views of the layout that have an id.
 */
public abstract class RainChatItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView rainChatAvatar;

  @NonNull
  public final TextView rainChatEnd;

  @NonNull
  public final LinearLayout rainChatItem;

  @NonNull
  public final LinearLayout rainChatPacket;

  @NonNull
  public final TextView rainChatPacketState;

  @NonNull
  public final TextView rainChatPacketText;

  protected RainChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView rainChatAvatar, TextView rainChatEnd, LinearLayout rainChatItem, LinearLayout rainChatPacket, TextView rainChatPacketState, TextView rainChatPacketText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rainChatAvatar = rainChatAvatar;
    this.rainChatEnd = rainChatEnd;
    this.rainChatItem = rainChatItem;
    this.rainChatPacket = rainChatPacket;
    this.rainChatPacketState = rainChatPacketState;
    this.rainChatPacketText = rainChatPacketText;
  }
}
