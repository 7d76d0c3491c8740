/*
 * Creates plain TextViews in two fixed styles and builds highlighted text for them. wordsToSpan
 * marks each occurrence of a word with a yellow background. The Spannable overloads pass that text
 * in as a spannable buffer so the spans are shown, while the String overloads set plain text.
 */
package com.norrerex.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.mewe.norrerex.R;

public class TextViewUtils {

    public static TextView generateBoldText(Context c, Spannable spannableHelloWorld) {
        TextView lockStatement = new TextView(c);
        lockStatement.setTypeface(Typeface.DEFAULT_BOLD);
        // BufferType.SPANNABLE keeps the spans and lets them be changed after setting.
        lockStatement.setText(spannableHelloWorld, TextView.BufferType.SPANNABLE);
        lockStatement.setTextColor(ContextCompat.getColor(c, R.color.txtColor));
        return lockStatement;
    }

    public static TextView generateBoldText(Context c, String message) {
        TextView lockStatement = new TextView(c);
        lockStatement.setTypeface(Typeface.DEFAULT_BOLD);
        lockStatement.setText(message);
        lockStatement.setTextColor(ContextCompat.getColor(c, R.color.txtColor));
        return lockStatement;
    }

    public static TextView generateDefaultText(Context c, Spannable spannableHelloWorld) {
        TextView lockStatement = new TextView(c);
        // Default style is dark grey in the normal typeface, unlike the bold style, which takes
        // its color from R.color.txtColor.
        lockStatement.setTextColor(Color.DKGRAY);
        lockStatement.setText(spannableHelloWorld, TextView.BufferType.SPANNABLE);
        return lockStatement;
    }

    public static TextView generateDefaultText(Context c, String message) {
        TextView statement = new TextView(c);
        statement.setTextColor(Color.DKGRAY);
        statement.setText(message);
        return statement;
    }

    /**
     * Converts a string into spannable trait so that a word in a sentence or paragraph can be styled
     * @param paragraph An entire sentence or paragraph containing your word
     * @param word the word you want stylized
     * @return A Spannable object
     */
    public static Spannable wordsToSpan(String paragraph, String word) {
        Spannable spanRange = new SpannableString(paragraph);

        // Only the paragraph is lowercased, so matching ignores the paragraph's case, but word has
        // to be given in lower case to match.
        String lowerParagraph = paragraph.toLowerCase();

        int index = lowerParagraph.indexOf(word, 0);
        // Searching resumes one character past the last match, so overlapping hits are each
        // marked. For example, "Hello hello" with "hello" gets spans 0–5 and 6–11, then indexOf
        // returns -1 and the loop ends.
        for (int i = 0; i < paragraph.length() && index != -1; i = index + 1) {
            index = paragraph.toLowerCase().indexOf(word, i);
            if (index == -1) break;
            BackgroundColorSpan fcs = new BackgroundColorSpan(Color.YELLOW);
            spanRange.setSpan(fcs, index, index + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanRange;
    }
}
