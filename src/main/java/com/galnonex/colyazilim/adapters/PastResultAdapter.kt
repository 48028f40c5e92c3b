/*
 * Shows past results as rows of four text fields, copying each PastResultData's date, time, dyb
 * and point strings into item_past_result views unchanged.
 */
package com.galnonex.colyazilim.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.data.PastResultData

class PastResultAdapter(var data: List<PastResultData>) : RecyclerView.Adapter<PastResultAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_past_result,viewGroup,false)
        return ViewHolder(v)
    }

    /**
     * No formatting happens here; the strings are shown as stored. Every field is set on each
     * bind, so a reused holder keeps nothing from an earlier row.
     */
    override fun onBindViewHolder(v: ViewHolder, position: Int) {
        v.resultDate.text = data[position].date
        v.resultTime.text = data[position].time
        v.resultDyb.text = data[position].dyb
        v.resultPoint.text = data[position].point

    }

    /**
     * Counts data directly, with no filtering layer as the item list has.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var resultDate: TextView = itemView.findViewById(R.id.resultDate)
        var resultTime: TextView = itemView.findViewById(R.id.resultTime)
        var resultDyb: TextView = itemView.findViewById(R.id.resultDyb)
        var resultPoint: TextView = itemView.findViewById(R.id.resultPoint)
    }
}
