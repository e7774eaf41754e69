// What the Kotlin Android Extensions plugin generated for layout fragment_home_step: one property
// per view id the code uses, found in the fragment's view. The ones the code only null-checks are
// null once the fragment has no view, as the plugin's were.
package kotlinx.android.synthetic.main.fragment_home_step

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvelia.view.CoinTextSwitch
import com.lanvelia.view.MainHeaderView
import com.module.homelibrary.R

val Fragment.mainHeaderView: MainHeaderView? get() = view?.findViewById(R.id.mainHeaderView)
val Fragment.to_sign_text: CoinTextSwitch? get() = view?.findViewById(R.id.to_sign_text)
val Fragment.view_sign_red_point: View? get() = view?.findViewById(R.id.view_sign_red_point)
val Fragment.broadcast_view: TextView? get() = view?.findViewById(R.id.broadcast_view)
val Fragment.refresh: Button get() = view!!.findViewById(R.id.refresh)
val Fragment.net_work_layout: LinearLayout get() = view!!.findViewById(R.id.net_work_layout)
val Fragment.loading_view: ProgressBar get() = view!!.findViewById(R.id.loading_view)
val Fragment.inviteFriendIv: ImageView get() = view!!.findViewById(R.id.inviteFriendIv)
val Fragment.inviteFriendIvAb: ImageView get() = view!!.findViewById(R.id.inviteFriendIvAb)
val Fragment.scratchCardIv: ImageView get() = view!!.findViewById(R.id.scratchCardIv)
val Fragment.redPacketIv: ImageView get() = view!!.findViewById(R.id.redPacketIv)
val Fragment.threeDayLoginIv: ImageView get() = view!!.findViewById(R.id.threeDayLoginIv)
val Fragment.inputInviteCodeIv: ImageView get() = view!!.findViewById(R.id.inputInviteCodeIv)
val Fragment.home_turntable: ImageView get() = view!!.findViewById(R.id.home_turntable)
val Fragment.home_match: ImageView get() = view!!.findViewById(R.id.home_match)
val Fragment.home_idiom: ImageView get() = view!!.findViewById(R.id.home_idiom)
val Fragment.rain_enter: ImageView get() = view!!.findViewById(R.id.rain_enter)
val Fragment.rain_enter_top: TextView get() = view!!.findViewById(R.id.rain_enter_top)
val Fragment.rain_enter_info: LinearLayout get() = view!!.findViewById(R.id.rain_enter_info)
val Fragment.rain_count_down_text: TextView get() = view!!.findViewById(R.id.rain_count_down_text)
val Fragment.StateBar: View get() = view!!.findViewById(R.id.StateBar)
val Fragment.exchange_tips: LinearLayout get() = view!!.findViewById(R.id.exchange_tips)
val Fragment.exchange_tips_text: TextView get() = view!!.findViewById(R.id.exchange_tips_text)
val Fragment.exchange_tips_wx: TextView get() = view!!.findViewById(R.id.exchange_tips_wx)
val Fragment.wallpaper_enter: ImageView get() = view!!.findViewById(R.id.wallpaper_enter)
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById(R.id.recyclerView)
val Fragment.home_task_group: LinearLayout get() = view!!.findViewById(R.id.home_task_group)
val Fragment.main_container: FrameLayout get() = view!!.findViewById(R.id.main_container)
