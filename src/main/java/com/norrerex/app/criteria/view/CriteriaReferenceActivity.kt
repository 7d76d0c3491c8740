/*
 * Shows reference details for one checklist criterion passed in the intent as a Serializable under
 * checklist_criteria. onCreate sets the layout, logs the screen, sets the toolbar title, then
 * appends one row to containerDetails for each of description, regulation, code and url that has a
 * value, in that order. Each row comes from createDetailView, which shows a title and the value
 * rendered from HTML. The toolbar home button goes back.
 */
package com.norrerex.app.criteria.view

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.util.hasValue
import com.norrerex.app.util.inflater
import com.norrerex.app.util.value
import org.mewe.norrerex.R
import java.io.Serializable

class CriteriaReferenceActivity : BaseActivity() {
    /**
     * Read lazily on first use in onCreate; null when the intent has no extras or no such entry,
     * and then no rows are added.
     */
    private val entity: Serializable? by lazy {
        intent.extras?.getSerializable("checklist_criteria")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reference)
        NorreRexAnalytics.newScreen(this, "screen_reference").sendLog()

        setupToolbar(getString(R.string.tv_reference_information))

        entity?.let {
            // The extra must be a ChkCriterion; this cast throws for any other type.
            val chkCriterion = it as ChkCriterion
            if (chkCriterion.description.hasValue()) {
                findViewById<LinearLayout>(R.id.containerDetails).addView(
                    createDetailView(
                        getString(R.string.tv_description),
                        chkCriterion.description.value()
                    )
                )
            }

            if (chkCriterion.regulation.hasValue()) {
                findViewById<LinearLayout>(R.id.containerDetails).addView(
                    createDetailView(
                        getString(R.string.tv_regulation),
                        chkCriterion.regulation.value()
                    )
                )
            }

            if (chkCriterion.code.hasValue()) {
                findViewById<LinearLayout>(R.id.containerDetails).addView(
                    createDetailView(
                        getString(R.string.tv_code),
                        chkCriterion.code.value()
                    )
                )
            }

            if (chkCriterion.url.hasValue()) {
                findViewById<LinearLayout>(R.id.containerDetails).addView(
                    createDetailView(
                        getString(R.string.tv_website),
                        chkCriterion.url.value()
                    )
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun createDetailView(title: String, value: String): View {
        // Inflated with no parent, so the layout params are set by hand below to fill the width of
        // containerDetails and wrap the height.
        val inflateView =
            inflater().inflate(R.layout.widget_criterion_details_container, null, false)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        inflateView.layoutParams = layoutParams
        // Android N and later take a mode flag; older versions use the single-argument form.
        val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(value)
        }
        inflateView.run {
            findViewById<TextView>(R.id.tvLabel).text = title
            findViewById<TextView>(R.id.tvDetails).text = html
            findViewById<TextView>(R.id.tvDetails).setOnClickListener {
                // Only a value that as a whole matches Patterns.WEB_URL logs the
                // reference_open_url event with that value; other taps do nothing. The raw string
                // is tested, not the rendered HTML.
                if (Patterns.WEB_URL.matcher(value).matches()) {
                    NorreRexAnalytics.newEvent("reference_open_url")
                        .with(mutableMapOf("url" to value)).sendLog()
                }
            }
        }
        return inflateView
    }
}
