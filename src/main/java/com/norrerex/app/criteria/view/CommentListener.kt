/*
 * Mirrors an edited comment into a bound TextItem and TextView, and shows a placeholder in another
 * color when the comment is blank; setTextData must be called first, or every update is a no-op
 * through the nullable references.
 */
package com.norrerex.app.criteria.view

import android.content.Context
import android.widget.TextView
import com.norrerex.app.criteria.model.TextItem
import com.norrerex.app.util.getColorCompat
import org.mewe.norrerex.R

class CommentListener(private val context: Context) {

    private var textView: TextView? = null
    private var textItem: TextItem? = null

    fun onCommentChanged(comment: String) {
        // isNotBlank already implies non-empty, so a value such as "   " takes the else branch and
        // clears the item's text to null.
        if (comment.isNotBlank() && comment.isNotEmpty()) {
            textItem?.text = comment
            textView?.text = comment
            textView?.setTextColor(context.getColorCompat(R.color.text_default))
        } else {
            textItem?.text = null
            textView?.setText(R.string.tv_notes)
            textView?.setTextColor(context.getColorCompat(R.color.new_inspection))
        }
    }

    /**
     * Replaces any earlier binding; later changes mutate these exact objects.
     */
    fun setTextData(textView: TextView, textItem: TextItem) {
        this.textView = textView
        this.textItem = textItem
    }
}
