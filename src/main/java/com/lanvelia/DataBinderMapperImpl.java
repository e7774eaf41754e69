/*
 * Resolves a layout resource id in two steps: INTERNAL_LAYOUT_ID_LOOKUP turns it into a local
 * index, then that index and the root view's tag pick the binding class. getLayoutId maps tags
 * back to resource ids. A result of null or 0 means the input is not this module's, which leaves
 * it to other mappers.
 */
package com.lanvelia;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvelia.databinding.ActivityRainChatBindingImpl;
import com.lanvelia.databinding.ActivityRainResultBindingImpl;
import com.lanvelia.databinding.RainChatItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The data-binding mapper of the com.lanvelia module, as the Android build writes it: its bound
 * layouts are the red-packet rain's chat page, chat message and result page.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not this module's.
   */
  private static final int LAYOUT_ACTIVITYRAINCHAT = 1;

  private static final int LAYOUT_ACTIVITYRAINRESULT = 2;

  private static final int LAYOUT_RAINCHATITEM = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvelia.R.layout.activity_rain_chat, LAYOUT_ACTIVITYRAINCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvelia.R.layout.activity_rain_result, LAYOUT_ACTIVITYRAINRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanvelia.R.layout.rain_chat_item, LAYOUT_RAINCHATITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, rain_chat_item's id gives 3, while an id from another module gives 0 and falls
    // through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Reached only for this module's layouts. A root without a tag cannot be matched, so it
        // fails rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYRAINCHAT: {
          // The tag must be exactly this string, the same key getLayoutId maps back to
          // activity_rain_chat.
          if ("layout/activity_rain_chat_0".equals(tag)) {
            return new ActivityRainChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rain_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRAINRESULT: {
          if ("layout/activity_rain_result_0".equals(tag)) {
            return new ActivityRainResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rain_result is invalid. Received: " + tag);
        }
        case  LAYOUT_RAINCHATITEM: {
          if ("layout/rain_chat_item_0".equals(tag)) {
            return new RainChatItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rain_chat_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0]'s tag is checked; past that check, null is returned for every id.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A missing tag gives a null Integer, which becomes 0 before unboxing, so no exception occurs.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is mapped; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested class, its map is built on first use rather than when the mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      // These three strings must match the tags getDataBinder compares against.
      sKeys.put("layout/activity_rain_chat_0", com.lanvelia.R.layout.activity_rain_chat);
      sKeys.put("layout/activity_rain_result_0", com.lanvelia.R.layout.activity_rain_result);
      sKeys.put("layout/rain_chat_item_0", com.lanvelia.R.layout.rain_chat_item);
    }
  }
}
