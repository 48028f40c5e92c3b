/*
 * Binds a list of CalendarData rows to cards inflated from calendar_layout, one card per list
 * entry, putting each row's title and subtitle into two text views. Rows flagged isTitle are drawn
 * as red cards with white text and no subtitle.
 */
package com.galnonex.colyazilim.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.data.CalendarData

class CalendarItemAdapter( // adapter for calendar items
    var data: MutableList<CalendarData>
) : RecyclerView.Adapter<CalendarItemAdapter.ViewHolder>() {

    /**
     * Looks up the card and both text views once, when the holder is created, so binding only sets
     * their contents.
     */
    inner class ViewHolder( // declaring the other layout components here
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        var itemCardView: CardView = itemView.findViewById(R.id.itemCardView)
        var itemText: TextView = itemView.findViewById(R.id.itemTitle)
        var itemSubtext: TextView = itemView.findViewById(R.id.itemSubtext)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.calendar_layout,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(v: ViewHolder, position: Int) {
        // The title branch below never undoes its styling, so this setting is what keeps a red
        // card from showing up on a later plain row.
        v.setIsRecyclable(false)
        v.itemText.text = data[position].title
        v.itemSubtext.text = data[position].subtitle
        // Title rows hide the subtitle and recolour the card; holders are never reused, so that
        // look never reaches a later non-title row.
        if (data[position].isTitle) {
            v.itemSubtext.visibility = View.GONE
            v.itemText.setTextColor(Color.parseColor("#FFFFFF"))
            v.itemCardView.setCardBackgroundColor(Color.parseColor("#E74C3C"))
        }
    }

    override fun getItemCount(): Int {
        // The count reads the public list directly, and RecyclerView is not told when that list
        // changes, so callers that edit data must notify the adapter themselves.
        return data.size
    }

}
