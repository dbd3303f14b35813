/*
 * Shows each Entity as one text row and passes the tapped Entity to onItemClick. Rows use the
 * itemLanguage layout, and the label goes into the tvLanguage view.
 */
package address.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.address.res.LayoutIds
import app.address.res.ViewIds
import com.welteria.module.address.pojo.Entity

internal class EntityAdapter(
    private val context: Context,

    private val entities: List<Entity>,
    private val onItemClick:(Entity)->Unit
) : RecyclerView.Adapter<EntityAdapter.EntityViewHolder>() {

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun onBindViewHolder(holder: EntityViewHolder, position: Int) {
        val entity = entities[position]
        holder.labelView.text = entity.label

        // 设置点击监听器
        holder.itemView.setOnClickListener {
            // The listener captures the entity bound here, and each bind replaces it, so reused
            // rows never report an earlier entity.
            onItemClick(entity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntityViewHolder {
        // Inflation uses the adapter's context, not the parent's.
        val inflate = LayoutInflater.from(context).inflate(LayoutIds.itemLanguage, parent, false)
        return EntityViewHolder(
            inflate,
        )
    }

    inner class EntityViewHolder( item: View) : RecyclerView.ViewHolder(item) {
        /**
         * The !! makes holder creation throw if the inflated layout has no view with this id.
         */
        val labelView: TextView = item.findViewById<TextView>(ViewIds.tvLanguage)!!
    }
}
