/*
 * Builds the content view for a dialog that lists required questions and required photos still
 * unanswered, showing each item as its criterion index inside a TextView. Both lists follow the
 * same rule: short lists show every index, while long ones show the first ten followed by a
 * localized count of the rest. An index carries the item's ClickableSpan when it has one, and
 * LinkMovementMethod is set on each container so those spans receive taps. An index without a span
 * is tinted with the primary color instead.
 */
package com.norrerex.app.util

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.norrerex.app.model.UnansweredRequiredCriteria
import org.mewe.norrerex.R

class UnansweredRequirementDialog {

    companion object {

        /**
         * A list is shortened only when it exceeds QUESTION_LIMIT by more than this value, so
         * lists of up to 12 items are shown in full.
         */
        private const val DIFFERENCE_QUESTION_LIMIT = 2
        private const val QUESTION_LIMIT = 10

        fun createViewForUnansweredQuestions(
            withContext: Context,
            questions: List<UnansweredRequiredCriteria>,
            requiredPhotos: List<UnansweredRequiredCriteria>)
        : View {
            // Inflated without a parent, so the caller must attach the returned view itself.
            val view = LayoutInflater.from(withContext).inflate(R.layout.dialog_required_questions, null, false)
            if(questions.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.tvLabelRequiredQuestion).visibility = View.GONE
                view.findViewById<TextView>(R.id.containerRequiredQuestions).visibility = View.GONE
            }else {
                val diff = questions.size - QUESTION_LIMIT
                val textQuestion = SpannableStringBuilder()
                // Example: 13 items give diff 3, so the first ten indexes are shown plus the
                // others text formatted with 3; 12 items give diff 2, and all twelve are listed.
                if (questions.size > QUESTION_LIMIT && diff > DIFFERENCE_QUESTION_LIMIT) {
                    textQuestion.append(createSubListSpannable(withContext, questions))
                    val text: String = withContext.resources.getString(R.string.dialog_content_questions_required_others, diff)
                    textQuestion.append(createSpannableText(withContext, text))
                } else {
                    questions.forEach {
                        // index must be non-null; a null index throws NullPointerException here
                        // and aborts building the whole view.
                        val qIndex: String = it.criterion.index!!
                        textQuestion.append(createSpannableText(withContext, qIndex, it.clickableSpan))
                        textQuestion.append(" ")
                    }
                }
                val containerrequiredquestions =  view.findViewById<TextView>(R.id.containerRequiredQuestions)
                containerrequiredquestions.setText(textQuestion, TextView.BufferType.SPANNABLE)
                // Without LinkMovementMethod the TextView would not pass taps on to the
                // ClickableSpans.
                containerrequiredquestions.setMovementMethod(LinkMovementMethod.getInstance())
            }

            if(requiredPhotos.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.tvLabelRequiredPhotos).visibility = View.GONE
                view.findViewById<TextView>(R.id.containerRequiredPhotos).visibility = View.GONE
            }else {
                // Photos use the same limits and the same others string as questions.
                val diff = requiredPhotos.size - QUESTION_LIMIT
                val textRequiredPhotos = SpannableStringBuilder()
                if (requiredPhotos.size > QUESTION_LIMIT && diff > DIFFERENCE_QUESTION_LIMIT) {
                    textRequiredPhotos.append(createSubListSpannable(withContext, requiredPhotos))
                    val text: String = withContext.resources.getString(R.string.dialog_content_questions_required_others, diff)
                    textRequiredPhotos.append(createSpannableText(withContext, text))
                } else {
                    requiredPhotos.forEach {
                        val qIndex: String = it.criterion.index!!
                        textRequiredPhotos.append(createSpannableText(withContext, qIndex, it.clickableSpan))
                        textRequiredPhotos.append(" ")
                    }
                }
                val containerrequiredphotos =  view.findViewById<TextView>(R.id.containerRequiredPhotos)
                containerrequiredphotos.setText(textRequiredPhotos, TextView.BufferType.SPANNABLE)
                containerrequiredphotos.setMovementMethod(LinkMovementMethod.getInstance())
            }
            return view
        }

        private fun createSubListSpannable(withContext: Context, questions: List<UnansweredRequiredCriteria>): Spannable {
            // Only called when the list has more than QUESTION_LIMIT items, so subList(0, 10)
            // cannot go out of bounds.
            val subList = questions.subList(0, QUESTION_LIMIT)
            val textQuestion = SpannableStringBuilder()
            subList.forEach {
                val qIndex: String = it.criterion.index!!
                textQuestion.append(createSpannableText(withContext, qIndex, it.clickableSpan))
                textQuestion.append(" ")
            }
            return textQuestion
        }

        /**
         * Returns a span-wrapped copy of text. With a clickableSpan the result carries only that
         * span across the whole text; otherwise it carries a ForegroundColorSpan in the primary
         * color.
         */
        private fun createSpannableText(withContext: Context, text: String, clickableSpan: ClickableSpan? = null): Spannable {
            val textQuestion = SpannableStringBuilder()

            var clickableQuestion: SpannableString? = null
            val qIndexSpan = SpannableString(text)
            clickableSpan?.let {
                clickableQuestion = SpannableString(text)
                clickableQuestion?.setSpan(clickableSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            qIndexSpan.setSpan(ForegroundColorSpan(getTextColor(withContext)), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            clickableQuestion?.let {
                textQuestion.append(it)
            }
            return clickableQuestion ?: qIndexSpan
        }

        private fun getTextColor(withContext: Context): Int {
            // Resources.getColor with a theme argument exists only from API 23 (M), so older
            // versions use the overload without a theme.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                withContext.resources.getColor(R.color.colorPrimary)
            } else {
                withContext.resources.getColor(R.color.colorPrimary, withContext.theme)
            }
        }
    }
}
