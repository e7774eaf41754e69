// What the kotlin-android-extensions plugin generated for layout activity_wifi_home: one view
// property per id used, looked up in the fragment's view. As with the plugin's platform types, a
// property reads null once the fragment has no view, so the page's null checks still hold.
package kotlinx.android.synthetic.main.activity_wifi_home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.module.homelibrary.R

@Suppress("UNCHECKED_CAST")
private fun <T : View?> Fragment.find(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.enter_wifi_safe: TextView get() = find(R.id.enter_wifi_safe)
val Fragment.enter_wifi_check: TextView get() = find(R.id.enter_wifi_check)
val Fragment.enter_wifi_boost: TextView get() = find(R.id.enter_wifi_boost)
val Fragment.enter_wifi_force: TextView get() = find(R.id.enter_wifi_force)
val Fragment.wifi_home_enter_permission: TextView get() = find(R.id.wifi_home_enter_permission)
val Fragment.wifi_home_info_mobile: TextView get() = find(R.id.wifi_home_info_mobile)
val Fragment.wifi_home_info_wifi: TextView get() = find(R.id.wifi_home_info_wifi)
val Fragment.wifi_home_info_data: TextView get() = find(R.id.wifi_home_info_data)
val Fragment.home_wifi_list_layout: LinearLayout get() = find(R.id.home_wifi_list_layout)
val Fragment.home_wifi_error_layout: LinearLayout get() = find(R.id.home_wifi_error_layout)
val Fragment.home_wifi_error_img: ImageView get() = find(R.id.home_wifi_error_img)
val Fragment.home_wifi_error_txt: TextView get() = find(R.id.home_wifi_error_txt)
val Fragment.home_wifi_error_btn: TextView get() = find(R.id.home_wifi_error_btn)
val Fragment.wifi_top_info_1: TextView get() = find(R.id.wifi_top_info_1)
val Fragment.wifi_top_info_2: TextView get() = find(R.id.wifi_top_info_2)
val Fragment.wifi_top_info_3: TextView get() = find(R.id.wifi_top_info_3)
val Fragment.wifi_top_wifi_title: TextView get() = find(R.id.wifi_top_wifi_title)
val Fragment.wifi_top_wifi_tip: TextView get() = find(R.id.wifi_top_wifi_tip)
val Fragment.wifi_recycler_view: RecyclerView get() = find(R.id.wifi_recycler_view)
val Fragment.wifiTxtMoreLayout: LinearLayout get() = find(R.id.wifiTxtMoreLayout)
val Fragment.wifiTxtMore: TextView get() = find(R.id.wifiTxtMore)
