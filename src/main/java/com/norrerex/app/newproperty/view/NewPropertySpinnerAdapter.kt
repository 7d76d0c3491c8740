/*
 * Supplies the spinner rows for a list of building categories. The closed spinner shows the
 * selected name from item_custom_spinner in the default text colour, and the open list shows each
 * name from item_dropdown_1item. Both methods reuse a recycled row when one is passed in and keep
 * a SpinnerHolder in that row's tag.
 */
package com.norrerex.app.newproperty.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norrerex.app.model.BuildingCategory
import org.mewe.norrerex.R

/**
 * Both views read names from buildingCategories by position, so this list is the data the spinner
 * displays.
 */
class NewPropertySpinnerAdapter(context: Context, resource: Int, private val buildingCategories: List<BuildingCategory>): ArrayAdapter<BuildingCategory>(context, resource, buildingCategories) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertViewVar = convertView
        val holder: SpinnerHolder
        if (convertViewVar == null) {
            val lf = LayoutInflater.from(parent.context)
            convertViewVar = lf.inflate(R.layout.item_custom_spinner, null)
            holder = SpinnerHolder()

            // The inflated root of the spinner item is the text view itself
            holder.buildingTextView = convertViewVar as TextView
            // Keeping the holder in the tag lets a recycled row skip inflating and casting again,
            // because the else branch just reads the holder back.
            holder.buildingTextView!!.tag = holder
        } else
            holder = convertViewVar.tag as SpinnerHolder

        holder.buildingTextView!!.text = buildingCategories[position].name.toString()
        holder.buildingTextView!!.setTextColor(context.resources.getColor(R.color.text_default))
        return convertViewVar
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertViewVar = convertView
        val holder = SpinnerHolder()

        if (convertViewVar == null) {
            val lf = LayoutInflater.from(parent.context)
            convertViewVar = lf.inflate(R.layout.item_dropdown_1item, null)
            convertViewVar!!.tag = holder
        } else {
            convertViewVar.tag = holder
        }
        // A fresh holder is attached and filled on every call, even for a recycled row. If text1
        // is missing or is not a TextView, the safe cast leaves the holder empty and the row keeps
        // whatever text it had.
        holder.buildingTextView = convertViewVar.findViewById<View>(R.id.text1) as? TextView
        holder.buildingTextView?.text = buildingCategories[position].name.toString()

        return convertViewVar
    }

    inner class SpinnerHolder {
        var buildingTextView: TextView? = null
    }
}
