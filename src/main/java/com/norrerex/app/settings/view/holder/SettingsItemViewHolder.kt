/*
 * Binds one Settings entry onto a row of a settings list. The entry's name picks the row
 * background and whether a toggle switch is shown, and its description, icon and enabled flag
 * drive the detail text, image, dimming and taps. Switch flips and row taps go to the holder's
 * onItemListener with the entry and the current adapter position. Views that bind leaves untouched
 * for an entry keep whatever recycle or the previous bind left.
 */
package com.norrerex.app.settings.view.holder

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.settings.model.Settings
import com.norrerex.app.util.setOnSafeClickListener
import com.google.android.material.switchmaterial.SwitchMaterial

import org.mewe.norrerex.R

class SettingsItemViewHolder(itemView: View) :
    BaseRecyclerViewHolder<Settings>(itemView) {

    /**
     * Holds the entry from the last bind; recycle sets it back to null.
     */
    var data: Settings? = null
    val context: Context = itemView.context
    val res: Resources? = context.resources

    override fun bind(settings: Settings) {
        data = settings

        // A null name skips this whole block, so tvName, the background and the switch keep their
        // earlier state.
        settings.name?.let { name ->
            itemView.findViewById<TextView>(R.id.tvName).text = name

            // Only this check ignores case; the branches of the when below need exact equality
            // with each string.
            itemView.findViewById<FrameLayout>(R.id.containerImage).setBackgroundResource(
                if (name.equals(res?.getString(R.string.tv_what_new), true))
                    R.drawable.bg_setting_info
                else
                    R.drawable.bg_setting_item
            )

            // Names are compared with strings from the current resources, so a name in another
            // language falls to else and hides the switch.
            when (name) {
                context.getString(R.string.dark_tv_mode_enable) -> {
                    /* Enable dark mode for API 28 (Android 9) only */
                    if (Build.VERSION.SDK_INT == 28) {
                        // The switch shows only on API 28; on 27 or 29 it is hidden.
                        itemView.findViewById<SwitchMaterial>(R.id.toggleMode).visibility = View.VISIBLE
                        // A null or non-Boolean value shows the switch off instead of failing the
                        // cast.
                        itemView.findViewById<SwitchMaterial>(R.id.toggleMode).isChecked = settings.value as? Boolean ?: false
                        // The listener is attached after isChecked is set, so setting the initial
                        // state does not call onItemChanged. bindingAdapterPosition is read when
                        // the switch flips, not at bind time.
                        itemView.findViewById<SwitchMaterial>(R.id.toggleMode).setOnCheckedChangeListener { _, isChecked ->
                            onItemListener?.onItemChanged(settings, bindingAdapterPosition, isChecked)
                        }
                    } else
                        itemView.findViewById<SwitchMaterial>(R.id.toggleMode).visibility = View.GONE
                }
                // This branch and the barcode, fingerprint and special-effects branches repeat the
                // dark-mode steps without the API check.
                context.getString(R.string.setting_listview) -> {
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).visibility = View.VISIBLE
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).isChecked = settings.value as? Boolean ?: false
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).setOnCheckedChangeListener { _, isChecked ->
                        onItemListener?.onItemChanged(settings, bindingAdapterPosition, isChecked)
                    }
                }
                context.getString(R.string.setting_barcode_scanning) -> {
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).visibility = View.VISIBLE
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).isChecked =
                        settings.value as? Boolean ?: false
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).setOnCheckedChangeListener { _, isChecked ->
                        onItemListener?.onItemChanged(settings, bindingAdapterPosition, isChecked)
                    }
                }

                //Add fingerprint
                context.getString(R.string.tv_enable_fingerprint_scanning) -> {
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).visibility = View.VISIBLE
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).isChecked =
                        settings.value as? Boolean ?: false
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).setOnCheckedChangeListener { _, isChecked ->
                        onItemListener?.onItemChanged(settings, bindingAdapterPosition, isChecked)
                    }
                }

                context.getString(R.string.special_effects) -> {
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).visibility = View.VISIBLE
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).isChecked =
                        settings.value as? Boolean ?: false
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).setOnCheckedChangeListener { _, isChecked ->
                        onItemListener?.onItemChanged(settings, bindingAdapterPosition, isChecked)
                    }
                }

                else -> {
                    // The listener is cleared so a switch reused from another row cannot report
                    // changes for this entry.
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode).visibility = View.GONE
                    itemView.findViewById<SwitchMaterial>(R.id.toggleMode)
                        .setOnCheckedChangeListener(null)
                }
            }
        }

        // A null description hides the detail view and leaves its old text in place.
        settings.description?.let {
            itemView.findViewById<TextView>(R.id.tvDetail).text = it
            itemView.findViewById<TextView>(R.id.tvDetail).visibility = View.VISIBLE
        } ?: run {
            itemView.findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }

        // data was set to settings above, so this !! cannot fail. A null icon id clears the image
        // so a reused row does not keep its old icon.
        data!!.ivResId?.let{
            itemView.findViewById<ImageView>(R.id.imageView).setImageResource(it)
        } ?: itemView.findViewById<ImageView>(R.id.imageView).setImageDrawable(null)

        // Disabled rows are drawn at 60% opacity, and only enabled rows get a new tap listener.
        if(data!!.enabled){
            itemView.isEnabled = true
            itemView.alpha = 1f
            itemView.setOnSafeClickListener {
                onItemListener?.onItemPressed(settings, bindingAdapterPosition)
            }
        }else{
            itemView.isEnabled = false
            itemView.alpha = 0.6f
        }
    }

    /**
     * Puts the row back to its defaults: switch hidden with no listener, name and detail emptied,
     * and the row enabled at full opacity. The image and background stay as they are until the
     * next bind.
     */
    override fun recycle() {
        data = null
        itemView.findViewById<SwitchMaterial>(R.id.toggleMode).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvName).text = ""

        itemView.isEnabled = true
        itemView.alpha = 1f

        itemView.findViewById<TextView>(R.id.tvDetail).text = ""
        itemView.findViewById<TextView>(R.id.tvDetail).visibility = View.GONE

        itemView.findViewById<SwitchMaterial>(R.id.toggleMode).setOnCheckedChangeListener(null)
    }
}
