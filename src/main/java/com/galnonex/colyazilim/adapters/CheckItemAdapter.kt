/*
 * Shows ItemData rows as cards from check_item_layout and styles each card by its type. Types 1
 * and 4 are raised cards with no checkbox, type 2 is a red header strip, and every other type is a
 * grey card with a visible checkbox. Tapping a card clicks its checkbox. Each checkbox change
 * updates a list of selected ids kept by the adapter, stores the state in the row's isPro, and
 * passes that list to the ItemSelectedListener. getPx converts the dp margins used in styling to
 * pixels.
 */
package com.galnonex.colyazilim.adapters

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.data.ItemData
import com.galnonex.colyazilim.utils.ItemSelectedListener

class CheckItemAdapter( // base holder for check item
    var data: MutableList<ItemData>,
    var context: Context,
    private val itemSelectedListener: ItemSelectedListener
) : RecyclerView.Adapter<CheckItemAdapter.ViewHolder>() {

    /**
     * Ids of the rows that are currently checked, with no duplicates. The listener is given this
     * same list object every time, not a copy, so it sees any later changes.
     */
    private var selectedList: MutableList<Int>

    init {
        selectedList = mutableListOf()
    }

    inner class ViewHolder( // declaring the other layout components here
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        var itemText: TextView = itemView.findViewById(R.id.itemTitle)
        var itemCardView: CardView = itemView.findViewById(R.id.itemCardView)
        var itemCheck: CheckBox = itemView.findViewById(R.id.itemCheck)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.check_item_layout,
                viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(v: ViewHolder, position: Int) {
        // Each branch sets only some properties: only the last branch calls requestLayout, and
        // type 2 leaves elevation as the layout sets it. Without this setting, a reused holder
        // would keep styling from the row it showed before.
        v.setIsRecyclable(false)
        v.itemText.text = data[position].title
        // Type 1 is a yellow note card with 10dp above and below it, and its checkbox is hidden.
        if (data[position].type == 1) {
            val params =
                v.itemCardView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(getPx(25), getPx(10), getPx(25), getPx(10))
            v.itemCardView.setCardBackgroundColor(Color.parseColor("#FDF4AF"))
            v.itemCardView.elevation = 4F
            v.itemCardView.layoutParams = params
            v.itemCardView.foreground = null
            v.itemCheck.visibility = View.GONE
            v.itemText.textSize = 14F
            v.itemText.setTextColor(Color.parseColor("#000000"))

        } else if (data[position].type == 2) {
            val params =
                v.itemCardView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(getPx(25), 0, getPx(25), 0)
            v.itemCardView.setCardBackgroundColor(Color.parseColor("#E74C3C"))
            v.itemCardView.layoutParams = params
            v.itemCardView.foreground = null
            v.itemCheck.visibility = View.GONE
            v.itemText.setTextColor(Color.parseColor("#FFFFFF"))
            v.itemText.textSize = 16F
        } else if (data[position].type == 4) {
            val params =
                v.itemCardView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(getPx(25), getPx(10), getPx(25), getPx(10))
            v.itemCardView.setCardBackgroundColor(Color.parseColor("#ECA4B8"))
            v.itemCardView.elevation = 4F
            v.itemCardView.layoutParams = params
            v.itemCardView.foreground = null
            v.itemCheck.visibility = View.GONE
            v.itemText.textSize = 14F
            v.itemText.setTextColor(Color.parseColor("#000000"))

        } else {
            val params =
                v.itemCardView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(getPx(25), 0, getPx(25), getPx(10))
            v.itemCardView.setCardBackgroundColor(Color.parseColor("#ECECEC"))
            v.itemCardView.elevation = 4F
            v.itemCardView.layoutParams = params
            v.itemCardView.requestLayout()
            v.itemText.textSize = 14F
            v.itemCheck.visibility = View.VISIBLE
            v.itemText.setTextColor(Color.parseColor("#000000"))
            Log.d("testRun", data[position].isPro.toString())
        }
        // Makes the whole card a tap target. The click goes through the checkbox, so it runs the
        // change listener set below.
        v.itemCardView.setOnClickListener { v.itemCheck.performClick() }
        // The listener captures this bind's position, so it reports the id of the row it was bound
        // to; checking adds the id once and unchecking removes it. The row keeps the choice in
        // isPro, so a row bound again shows it.
        v.itemCheck.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!selectedList.contains(data[position].id)) {
                    selectedList.add(data[position].id)
                }
            } else {
                // Because id is an Int in a MutableList<Int>, this call removes the matching
                // value, not the element at that index.
                selectedList.remove(data[position].id)
            }
            data[position].isPro = isChecked
            itemSelectedListener.onSelect(selectedList)
        }
        // This is set after the listener is attached. If a row's stored isPro differs from the
        // checkbox's current state, setting it fires the listener, so the id enters selectedList
        // and onSelect is called while the row is being bound.
        v.itemCheck.isChecked = data[position].isPro
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Multiplies dp by the system display density and truncates the result. For example, at
     * density 2.75, 25dp becomes 68 px and 10dp becomes 27 px.
     */
    fun getPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

}
