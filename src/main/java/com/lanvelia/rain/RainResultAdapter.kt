package com.lanvelia.rain

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sdk.money.task.RankUser

/**
 * The rank list of a rain round: place, player and amount won.
 */
class RainResultAdapter : RecyclerView.Adapter<RainResultAdapter.Holder>() {

    private val users = mutableListOf<RankUser>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val index: TextView = view.findViewById(R.id.rain_rank_index)
        val name: TextView = view.findViewById(R.id.rain_rank_name)
        val amount: TextView = view.findViewById(R.id.rain_rank_amount)
    }

    fun setData(data: List<RankUser>) {
        users.clear()
        users.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.rain_result_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users[position]
        holder.index.text = (position + 1).toString()
        holder.name.text = user.name
        holder.amount.text = holder.itemView.context.getString(R.string.rain_rank_amount, user.amount)
    }

    override fun getItemCount(): Int = users.size
}
