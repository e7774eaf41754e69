// What the Kotlin Android Extensions plugin generated for layout fragment_wifi_nearlist: one
// property per view id the code uses, found in the fragment's view.
package kotlinx.android.synthetic.main.fragment_wifi_nearlist

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.module.wifinear.R

val Fragment.wifi_near_top_bg: View get() = view!!.findViewById(R.id.wifi_near_top_bg)
val Fragment.wifi_near_tip_wifi: TextView get() = view!!.findViewById(R.id.wifi_near_tip_wifi)
val Fragment.ic_wifi_near_top_setting: TextView get() = view!!.findViewById(R.id.ic_wifi_near_top_setting)
val Fragment.wifi_near_top_time_layout: LinearLayout get() = view!!.findViewById(R.id.wifi_near_top_time_layout)
val Fragment.wifi_near_top_time_img: ImageView get() = view!!.findViewById(R.id.wifi_near_top_time_img)
val Fragment.wifi_near_top_time_txt: TextView get() = view!!.findViewById(R.id.wifi_near_top_time_txt)
val Fragment.near_wifi_speed: TextView get() = view!!.findViewById(R.id.near_wifi_speed)
val Fragment.near_wifi_safe_check: TextView get() = view!!.findViewById(R.id.near_wifi_safe_check)
val Fragment.near_wifi_clean_file: TextView get() = view!!.findViewById(R.id.near_wifi_clean_file)
val Fragment.swiperefresh_layout: SwipeRefreshLayout get() = view!!.findViewById(R.id.swiperefresh_layout)
val Fragment.home_wifi_list_layout: LinearLayout get() = view!!.findViewById(R.id.home_wifi_list_layout)
val Fragment.wifi_near_speed_fast: TextView get() = view!!.findViewById(R.id.wifi_near_speed_fast)
val Fragment.ic_wifi_near_free_wifi_tip: TextView get() = view!!.findViewById(R.id.ic_wifi_near_free_wifi_tip)
val Fragment.wifi_recycler_view: RecyclerView get() = view!!.findViewById(R.id.wifi_recycler_view)
val Fragment.near_recycler_view: RecyclerView get() = view!!.findViewById(R.id.near_recycler_view)
