package kotlinx.android.synthetic.main.activity_wifi_boost_list

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.module.wifilibrary.R

// What the kotlin-android-extensions plugin generated for layout activity_wifi_boost_list: one
// view property per id used, looked up in the activity.

val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)

val Activity.wifi_boost_loading: LottieAnimationView get() = findViewById(R.id.wifi_boost_loading)

val Activity.wifi_boost_loading_layout: FrameLayout get() = findViewById(R.id.wifi_boost_loading_layout)

val Activity.boost_btn: TextView get() = findViewById(R.id.boost_btn)

val Activity.back: ImageView get() = findViewById(R.id.back)

val Activity.wifi_ship: ImageView get() = findViewById(R.id.wifi_ship)

val Activity.wifi_boost_tip_front: TextView get() = findViewById(R.id.wifi_boost_tip_front)

val Activity.wifi_ship_tip: TextView get() = findViewById(R.id.wifi_ship_tip)
