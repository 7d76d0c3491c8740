/*
 * Keeps a private item list for a RecyclerView and follows each edit with the matching change
 * notification. onBindViewHolder gives the holder the shared item listener before binding it.
 * Recycled holders are told to release their state. Subclasses choose the view type for each
 * position.
 */
package com.norrerex.app.core.v2

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T : Model2, VH : BaseRecyclerViewHolder<T>> : RecyclerView.Adapter<VH>() {

    var onItemListener: OnItemListener<T>? = null

    private val data = mutableListOf<T>()

    open val items get() = data

    open fun set(data: List<T>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    open fun add(datum: T) {
        this.data.add(datum)
        notifyItemInserted(this.data.size - 1)
    }

    /**
     * Replaces the whole list but reports only a change of data.size rows from startFromPosition,
     * with no inserts or removals.
     */
    open fun update(startFromPosition: Int, data: List<T>) {
        this.data.clear()
        this.data.addAll(data)
        notifyItemRangeChanged(startFromPosition, data.size)
    }

    open fun remove(position: Int) {
        if (position < 0) return
        this.data.removeAt(position)
        notifyItemRemoved(position)
        // After the removal, a range change starting at the removed position is reported so the
        // rows that moved up rebind.
        notifyItemRangeChanged(position, this.data.size)
    }

    /**
     * Removes every element equal to one in data, wherever it sits, and reports data.size rows
     * removed from startFromPosition.
     */
    open fun remove(startFromPosition: Int, data: List<T>) {
        this.data.removeAll(data)
        notifyItemRangeRemoved(startFromPosition, data.size)
    }

    open fun update(startFromPosition: Int, addedDataCount: Int, data: List<T>, isRemove: Boolean) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }


    open fun updateNonClear(startFromPosition: Int, data: List<T>) {
        this.data.addAll(startFromPosition, data)
        notifyItemRangeInserted(startFromPosition, data.size)
    }

    open fun replaceNode(position: Int, node : T) {
        this.data[position] = node
        notifyItemChanged(position)
    }

    internal fun getItem(position: Int): T {
        var pos = position
        // Clamps any position at or past itemCount to itemCount - 1 (7 with 5 items: 7 - 2 - 1 =
        // 4) and maps -1 to 0, so an empty list still throws.
        if (pos >= itemCount) {
            pos = pos - (pos - itemCount) - 1
        } else if(pos == -1) {
            pos = 0
        }
        return this.data[pos]
    }

    abstract override fun getItemViewType(position: Int): Int

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.onItemListener = this.onItemListener
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    interface OnItemListener<T> {

        fun onItemChanged(item: T, position: Int, value: Any?) {
            // empty implementation
        }

        fun onItemPressed(item: T, position: Int) {
            // empty implementation
        }

        fun onItemRemove(item: T, position: Int) {
            // empty implementation
        }
    }
}
