/*
 * Binds NotificationData rows to cards showing title, body and date, and picks an icon and tap
 * action from the item's url. A url equal to "no_url" gives a bell icon and no tap action. Any
 * other url gives a browser icon and opens that address through an ACTION_VIEW intent started from
 * the given context.
 */
package com.galnonex.colyazilim.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.data.NotificationData

class NotificationListAdapter(var data: List<NotificationData>, var context: Context) : RecyclerView.Adapter<NotificationListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.notification_item_layout,viewGroup,false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(v: ViewHolder, position: Int) {
        v.itemText.text = data[position].title


        v.itemBody.text = data[position].text
        v.itemDate.text = data[position].date

        if(data[position].url == "no_url"){
             v.notifIcon.setImageResource(R.drawable.ic_notifications)
             // A recycled holder may still carry the listener of a previous item
             v.itemCardView.setOnClickListener(null)
        }
        else{

            v.notifIcon.setImageResource(R.drawable.ic_chrome)
            v.itemCardView.setOnClickListener {
                // The lambda uses the position captured at bind time. It reads that row's url as
                // long as data is not replaced without the list being rebound.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data[position].url)))
            }

        }

    }

    override fun getItemCount(): Int {
        return  data.size
    }

    /**
     * Row views are looked up once per inflated layout, not on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var itemCardView: CardView = itemView.findViewById(R.id.itemCardView)
        var itemText: TextView = itemView.findViewById(R.id.itemTitle)
        var itemBody: TextView = itemView.findViewById(R.id.itemBody)
        var notifIcon: ImageView = itemView.findViewById(R.id.notfIcon)
        var itemDate: TextView = itemView.findViewById(R.id.itemDate)
    }
}
