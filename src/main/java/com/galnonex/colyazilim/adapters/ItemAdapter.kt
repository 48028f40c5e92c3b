/*
 * Shows a searchable list of ItemData rows in a RecyclerView, styles each card by the item's
 * numeric type, and reports card taps to an ItemClickListener. Filtering builds a sublist of
 * originalList by a case-insensitive title match and swaps it into filteredList, which every bind,
 * count and click reads; it then redraws the whole list. Holders are marked non-recyclable when
 * bound, so the styles one type branch sets never carry over to a row of another type.
 */
package com.galnonex.colyazilim.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.data.ItemData
import com.galnonex.colyazilim.utils.ItemClickListener
import java.util.Locale

class ItemAdapter(var data: List<ItemData>, var context: Context, val itemClickListener: ItemClickListener) : RecyclerView.Adapter<ItemAdapter.ViewHolder>(), Filterable {

    /**
     * Both lists start as the constructor's data list. originalList is the full set the filter
     * searches, and filteredList is the set shown. An empty query puts originalList back.
     */
    private var originalList:List<ItemData> = data
    private var filteredList: List<ItemData> = data
    
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v : View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_layout,viewGroup,false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(v: ViewHolder, position: Int) {

        // Each bound holder is excluded from reuse. Type 3 sets only the icon, the select label
        // and the text size, so it starts from a freshly inflated card rather than one left styled
        // by another type.
        v.setIsRecyclable(false)
        v.bind(filteredList[position])


    }

    override fun getItemCount(): Int {

        return if(filteredList.isNotEmpty()) filteredList.size else 0

    }

    /**
     * Converts dp to pixels: with density 2.0, getPx(25) gives 50 pixels, truncated toward zero.
     */
    fun getPx(dp:Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }


    /**
     * Holds the views of one item_layout row; the card click listener is attached once here, not
     * in bind.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var itemText: TextView = itemView.findViewById(R.id.itemTitle)
        var itemCardView: CardView = itemView.findViewById(R.id.itemCardView)
        var itemIcon : ImageView = itemView.findViewById(R.id.itemIcon)
        var selectText: TextView = itemView.findViewById(R.id.selectText)
        var proText: TextView = itemView.findViewById(R.id.proText)

        init {
            // Looks up the item at the holder's current position in filteredList at tap time.
            // After a search, the tapped row's own id, title, type and isPro are reported, not
            // those of the unfiltered list at that index.
            itemCardView.setOnClickListener {
                itemClickListener.onClick(filteredList[adapterPosition].id,filteredList[adapterPosition].title,filteredList[adapterPosition].type, filteredList[adapterPosition].isPro)
            }
        }

        @SuppressLint("ResourceAsColor")
        fun bind(result: ItemData){
            itemText.text = result.title
            // Types 0, 1, 2 and 4 rewrite the card's margins, background, text colour and size;
            // with density 2.0, type 0 gets margins of 50, 0, 50 and 20 pixels. Type 2 uses
            // narrower side margins, no bottom margin and larger white text. Any type outside 0 to
            // 4 only gets its title and pro label.
            when(result.type){
                0 -> {
                    itemIcon.visibility = View.VISIBLE

                    val params = itemCardView.layoutParams as ViewGroup.MarginLayoutParams

                    params.setMargins(getPx(25),0,getPx(25),getPx(10))

                    itemCardView.setCardBackgroundColor(Color.parseColor("#ECECEC"))
                    itemCardView.elevation = 4f
                    itemCardView.layoutParams = params
                    itemCardView.foreground = null

                    itemText.textSize = 14f
                    itemText.setTextColor(Color.parseColor("#000000"))

                    selectText.visibility = View.GONE
                }
                1 -> {
                    val params = itemCardView.layoutParams as ViewGroup.MarginLayoutParams
                     params.setMargins(getPx(25),getPx(10),getPx(25),getPx(10))
                    itemCardView.setCardBackgroundColor(Color.parseColor("#FDF4AF"))
                    itemCardView.elevation = 4f
                    itemCardView.layoutParams = params
                    itemCardView.foreground = null
                    itemIcon.visibility = View.GONE
                    itemText.textSize = 14f
                    itemText.setTextColor(Color.parseColor("#000000"))
                    selectText.visibility = View.GONE
                }
                2 -> {
                    val params = itemCardView.layoutParams as ViewGroup.MarginLayoutParams

                    params.setMargins(getPx(20),getPx(10),getPx(20),0)

                    itemCardView.setCardBackgroundColor(Color.parseColor("#E74C3C"))
                    itemCardView.layoutParams = params
                    itemCardView.foreground = null
                    itemIcon.visibility = View.GONE
                    itemText.setTextColor(Color.parseColor("#FFFFFF"))
                    itemText.textSize = 16f
                    selectText.visibility = View.GONE
                }
                3 -> {
                    itemIcon.visibility = View.GONE
                    selectText.visibility = View.VISIBLE
                    itemText.textSize = 14f
                }
                4 -> {
                    val params = itemCardView.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(getPx(25),getPx(10),getPx(25),getPx(10))
                    itemCardView.setCardBackgroundColor(Color.parseColor("#ECA4B8"))
                    itemCardView.elevation = 4f
                    itemCardView.layoutParams = params
                    itemCardView.foreground = null
                    itemIcon.visibility = View.GONE
                    itemText.textSize = 14f
                    itemText.setTextColor(Color.parseColor("#000000"))
                    selectText.visibility = View.GONE
                }
            }

            if(result.isPro){
                proText.visibility = View.VISIBLE
            }else{
                proText.visibility = View.GONE
            }


        }
    }

    /**
     * Ids equal the position in the current filtered list, so one item gets a different id once a
     * search shifts it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {

        return object: Filter(){
            override fun performFiltering(constraint: CharSequence): FilterResults {
                // Titles are lowercased before matching, so the query is lowercased too
                val query = constraint.toString().lowercase(Locale.getDefault())

                 // Matching is a substring test that keeps originalList order. With the query
                 // "ab", the titles "Abc" and "xAB" pass and "cd" does not.
                 val filtered = if(constraint.length == 0){
                    originalList
                }else{
                        val resultList = ArrayList<ItemData>()
                        for (item in originalList){
                            if(item.title.lowercase(Locale.getDefault()).contains(query)){
                                resultList.add(item)
                            }
                        }
                     resultList
                }

                val results = FilterResults()
                // filteredList is left to publishResults, which runs on the main thread and
                // notifies the list.
                results.values = filtered


                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Replaces the shown list with the result from performFiltering.
                // notifyDataSetChanged then rebinds every visible row, since no per-item change is
                // worked out.
                filteredList = results.values as MutableList<ItemData>

                notifyDataSetChanged()

            }


        }

    }
}
