/*
 * Binds GameItem rows into item_game_list views. The label, icon source and icon padding come from
 * the item's type, and the row height and padding come from its position. setItems swaps in a
 * whole new list and redraws every row. Each bind attaches a click handler that passes the holder
 * and the item to itemClickListener.
 */
package com.module.homelibrary.recyclerview.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lanvelia.global.GlobalContext
import com.lanvelia.utils.SizeUtils as ScreenUtils
import com.module.homelibrary.R
import com.module.homelibrary.recyclerview.data.GameItem
import com.lanvelia.utils.SizeUtils as DensityUtils

class GameListAdapter : RecyclerView.Adapter<GameListAdapter.GameListHolder>() {

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items: List<GameItem> = emptyList()

    fun setItems(items: List<GameItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    var itemClickListener: ((holder: GameListHolder, item: GameItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameListHolder {
        return GameListHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_game_list, parent, false))
    }


    override fun onBindViewHolder(holder: GameListHolder, position: Int) {
        val item = this.items[position]
        val manager = Glide.with(holder.itemView.context)
        // Only types 1 and 2 set tvBottom and the icon. Any other type keeps whatever a recycled
        // view last showed.
        when (item.type) {
            1 -> {
                with(holder.itemView) {
                    findViewById<TextView>(R.id.tvBottom).text = "+10000"
                    findViewById<ImageView>(R.id.ivIcon).setPadding(0, 0, 0, 0)
                }
                manager.load(item.icon).into(holder.itemView.findViewById<ImageView>(R.id.ivIcon))
            }
            2 -> {
                with(holder.itemView) {
                    findViewById<TextView>(R.id.tvBottom).text = "领取"
                    // ScreenUtils and DensityUtils are both SizeUtils imported under two names.
                    val padding = ScreenUtils.dp2px(9f)
                    findViewById<ImageView>(R.id.ivIcon).setPadding(padding, padding, padding, padding)
                }
                // Reward rows show rewardIcon inset by 9 dp, with a white placeholder while it
                // loads.
                manager.load(item.rewardIcon).placeholder(ColorDrawable(Color.WHITE)).into(holder.itemView.findViewById<ImageView>(R.id.ivIcon))
            }
        }
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvTitle).text = item.title
            findViewById<TextView>(R.id.tvSubTitle).text = item.subTitle
            setOnClickListener {
                // The listener is read at click time, so one assigned after binding still receives
                // clicks.
                itemClickListener?.invoke(holder, item)
            }
            val params = layoutParams
            // Position 0 is checked first, so a single-row list gets the first-row size. Example
            // with 3 items: row 0 is 85.5 dp with 9 dp top padding, row 2 is 96.5 dp with 18 dp
            // bottom padding, and row 1 is 81 dp.
            when (position) {
                0 -> {
                    params.height = DensityUtils.dip2px(GlobalContext.getContext(),85.5f)
                    setPadding(0,DensityUtils.dip2px(GlobalContext.getContext(),9f),0,0)
                }
                itemCount - 1 -> {
                    params.height = DensityUtils.dip2px(GlobalContext.getContext(),96.5f)
                    setPadding(0,0,0,DensityUtils.dip2px(GlobalContext.getContext(),18f))
                }
                else -> {
                    params.height = DensityUtils.dip2px(GlobalContext.getContext(),81f)
                    // Padding is reset here because recycled views may still carry the first-row
                    // or last-row padding.
                    setPadding(0,0,0,0)
                }
            }
            // Reassigning layoutParams makes the new height take effect.
            layoutParams = params
        }
    }

    class GameListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
