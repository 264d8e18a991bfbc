/*
 * Keeps the rows' items in the adapter's own list and hands each bind to subclasses with the item
 * already looked up by position. clear empties the list and redraws every row, while addAll
 * appends and notifies only the new range.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A plain holder of one row view. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

typealias ItemViewHolder = BaseViewHolder
typealias UploadFailedViewHolder = BaseViewHolder

/** RecyclerView adapter over its own item list; subclasses bind one item. */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = mutableListOf<T>()

    abstract fun onBindViewHolder(holder: VH, position: Int, item: T)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, items[position])

    override fun getItemCount() = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: Collection<T>) {
        // Taken before adding, so 3 existing plus 2 new items notify positions 3 and 4.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }
}
