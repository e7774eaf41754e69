/*
 * Lays out three children in a FrameLayout: the box at the end, vertically centred, its ad mark in
 * the top end corner, and the stars' row at the start. The owner feeds in the box's remaining
 * time, the stars and their click listener, and the coin views that flyCoin aims at. Star
 * animators are kept in a list so that clearStars and startStarAnimation can cancel them.
 */
package com.lanvelia.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvelia.global.util.TimeUtil
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.homelibrary.R

/**
 * The step home page's header: the limited-time box with its countdown (or its open label at
 * zero) and ad mark, and the random-award stars, each tagged with its reward id. It also flies a
 * coin from a tapped view to the coin counter.
 */
class MainHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The box; its label shows the countdown. */
    val boxView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.ic_home_box)
    }

    /** Shown on the box while the box's award comes with an ad. */
    val adMark: View = View(context).apply { setBackgroundColor(AD_MARK_COLOR) }

    /** The stars' row. */
    val starsLayout: LinearLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    /**
     * Read when a star is tapped, not when it is built, so it may be set before or after setStars.
     */
    private var starClickListener: OnClickListener? = null
    /**
     * Targets of flyCoin; the image is used when both are set.
     */
    private var coinView: ViewGroup? = null
    private var coinImageView: ImageView? = null
    private val starAnimators = ArrayList<Animator>()

    init {
        val density = resources.displayMetrics.density
        // Sizes scale with density: at density 3 the box is 216 px square and the mark 36 px.
        addView(boxView, LayoutParams((BOX_DP * density).toInt(), (BOX_DP * density).toInt(), Gravity.END or Gravity.CENTER_VERTICAL))
        addView(adMark, LayoutParams((MARK_DP * density).toInt(), (MARK_DP * density).toInt(), Gravity.END or Gravity.TOP))
        addView(starsLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        adMark.visibility = View.GONE
    }

    fun setOnBoxClickListener(listener: OnClickListener) = boxView.setOnClickListener(listener)

    fun setCoinView(view: ViewGroup) {
        coinView = view
    }

    fun setCoinImageView(view: ImageView) {
        coinImageView = view
    }

    /** The box's time left in ms: the countdown while above zero, the open label at zero. */
    fun setBoxProgress(remaining: Long) {
        // Rounds up to whole seconds: 1 500 ms shows 2 seconds, and 1 ms shows 1.
        boxView.text = if (remaining > 0) TimeUtil.formatCountdown((remaining + 999) / 1000) else context.getString(R.string.home_box_open)
    }

    fun setAdEnabled(enabled: Boolean) {
        adMark.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun clearStars() {
        // Animators are cancelled before their views are removed, so none keeps moving a detached
        // star.
        starAnimators.forEach { it.cancel() }
        starAnimators.clear()
        starsLayout.removeAllViews()
    }

    fun setStars(stars: List<GameValueResult.Star>) {
        // Appends to the stars already shown; call clearStars first to replace them.
        stars.forEach { star ->
            val view = TextView(context).apply {
                // The tag carries the reward id as text, so the click listener can tell which star
                // was tapped from the view it receives.
                tag = star.id.toString()
                text = "+${star.amount}"
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.ic_home_star)
                setOnClickListener { starClickListener?.onClick(it) }
            }
            starsLayout.addView(view)
        }
    }

    fun setOnStarViewClickListener(listener: OnClickListener) {
        starClickListener = listener
    }

    /** The stars bob up and down until they are cleared. */
    fun startStarAnimation() {
        starAnimators.forEach { it.cancel() }
        starAnimators.clear()
        val lift = STAR_LIFT_DP * resources.displayMetrics.density
        // Covers only the stars present now, so call it after setStars; stars added later stand
        // still.
        for (i in 0 until starsLayout.childCount) {
            ObjectAnimator.ofFloat(starsLayout.getChildAt(i), View.TRANSLATION_Y, 0f, -lift, 0f).apply {
                duration = STAR_MS
                // Staggered by a quarter cycle: star 0 starts at once, star 1 after 400 ms, star 2
                // after 800 ms.
                startDelay = i * STAR_MS / 4
                // The values begin and end at 0, so each restart joins smoothly; a 6 dp lift is 18
                // px at density 3.
                repeatCount = ValueAnimator.INFINITE
                starAnimators.add(this)
                start()
            }
        }
    }

    /** Flies a coin within [container] from [target] to the coin image, then calls [listener]. */
    fun flyCoin(container: View, target: View, listener: Animator.AnimatorListener?) {
        val group = container as? ViewGroup
        val end = coinImageView ?: coinView
        if (group == null || end == null) {
            // Without a container group or a coin view the flight is skipped, and the listener
            // hears its end at once through a new ValueAnimator, so the caller's follow-up work
            // still runs.
            listener?.onAnimationEnd(ValueAnimator())
            return
        }
        val origin = IntArray(2).also { group.getLocationInWindow(it) }
        val from = IntArray(2).also { target.getLocationInWindow(it) }
        val to = IntArray(2).also { end.getLocationInWindow(it) }
        val coin = ImageView(context).apply { setImageResource(R.drawable.ic_home_star) }
        group.addView(coin, ViewGroup.LayoutParams(target.width.coerceAtLeast(1), target.height.coerceAtLeast(1)))
        // Window positions minus the container's own give positions inside it: a container at (0,
        // 200) and a target at (100, 500) put the coin at (100, 300).
        coin.x = (from[0] - origin[0]).toFloat()
        coin.y = (from[1] - origin[1]).toFloat()
        coin.animate().x((to[0] - origin[0]).toFloat()).y((to[1] - origin[1]).toFloat()).setDuration(FLY_MS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The temporary coin is removed before the caller hears the end, which also
                    // arrives after a cancel.
                    group.removeView(coin)
                    listener?.onAnimationEnd(animation)
                }
            }).start()
    }

    private companion object {
        const val BOX_DP = 72
        const val MARK_DP = 12
        const val STAR_LIFT_DP = 6
        const val STAR_MS = 1600L
        const val FLY_MS = 600L
        val AD_MARK_COLOR = Color.rgb(0xFF, 0x63, 0x14)
    }
}
