/*
 * Picks emoji from a fixed list, checks whether the device can render them, and draws chosen ones
 * into bitmaps. generateEmojiBitmaps draws distinct random renderable entries and records each one
 * in the preference collection. It then passes each one through EmojiCompat and hands the result
 * to textAsBitmap. generateBitmapForEmoji draws a given emoji the same way but does not record it.
 * Renderability checks go through EmojiRenderableChecker, and a new checker is built for each
 * call.
 */
package com.norrerex.app.core.v2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.emoji.text.EmojiCompat
import com.norrerex.app.util.EmojiRenderableChecker
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.Utils
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CoEmoji {
    /**
     * Space-separated escaped sequences, split into one string per list entry; the code picks
     * entries by random index.
     */
    private val foodEmoji = "\uD83C\uDF4F \uD83C\uDF4E \uD83C\uDF50 \uD83C\uDF4A \uD83C\uDF4B \uD83C\uDF4C \uD83C\uDF49 \uD83C\uDF47 \uD83C\uDF53 \uD83C\uDF48 \uD83C\uDF52 \uD83E\uDD6D \uD83C\uDF4D \uD83E\uDD65 \uD83E\uDD5D \uD83C\uDF45 \uD83E\uDD51 \uD83E\uDD66 \uD83E\uDD6C \uD83E\uDD52 \uD83C\uDF36 \uD83C\uDF3D \uD83E\uDD55 \uD83E\uDDC4 \uD83E\uDDC5 \uD83E\uDD54 \uD83C\uDF60 \uD83E\uDD50 \uD83E\uDD6F \uD83C\uDF5E \uD83E\uDD56 \uD83E\uDD68 \uD83E\uDDC0 \uD83E\uDD5A \uD83C\uDF73 \uD83E\uDDC8 \uD83E\uDD5E \uD83E\uDDC7 \uD83E\uDD53 \uD83E\uDD69 \uD83C\uDF57 \uD83C\uDF56 \uD83E\uDDB4 \uD83C\uDF2D \uD83C\uDF54 \uD83C\uDF5F \uD83C\uDF55 \uD83E\uDD6A \uD83E\uDD59 \uD83E\uDDC6 \uD83C\uDF2E \uD83C\uDF2F \uD83E\uDD57 \uD83E\uDD58 \uD83E\uDD6B \uD83C\uDF5D \uD83C\uDF5C \uD83C\uDF72 \uD83C\uDF5B \uD83C\uDF63 \uD83C\uDF71 \uD83E\uDD5F \uD83E\uDDAA \uD83C\uDF64 \uD83C\uDF59 \uD83C\uDF5A \uD83C\uDF58 \uD83C\uDF65 \uD83E\uDD60 \uD83E\uDD6E \uD83C\uDF62 \uD83C\uDF61 \uD83C\uDF67 \uD83C\uDF68 \uD83C\uDF66 \uD83E\uDD67 \uD83E\uDDC1 \uD83C\uDF70 \uD83C\uDF82 \uD83C\uDF6E \uD83C\uDF6D \uD83C\uDF6C \uD83C\uDF6B \uD83C\uDF7F \uD83C\uDF69 \uD83C\uDF6A \uD83C\uDF30 \uD83E\uDD5C \uD83C\uDF6F \uD83E\uDD5B \u2615\uFE0F \uD83C\uDF75 \uD83E\uDDC3 \uD83E\uDD64 \uD83C\uDF76 \uD83E\uDD44 \uD83C\uDF74 \uD83C\uDF7D \uD83E\uDD63 \uD83E\uDD61 \uD83E\uDD62 \uD83E\uDDC2 \uD83E\uDDCA".split(" ")

    /**
     * Keeps the list's order and drops every entry the checker reports as not renderable; returns
     * an empty list if none pass.
     */
    fun getSupportedFoodEmoji(): List<String> {
        val list = mutableListOf<String>()

        for (emoji in foodEmoji) {
            if (isEmojiRenderable(emoji)) {
                list.add(emoji)
            }
        }

        return list
    }

    /**
     * Builds count bitmaps on the Default dispatcher, adding each chosen emoji to the preference
     * collection before drawing it; with count 0 nothing is stored and the list is empty.
     */
    suspend fun generateEmojiBitmaps(context: Context, count: Int = 3): List<Bitmap> {
        return withContext(Dispatchers.Default) {
            val preferenceHelper = PreferenceHelper.getInstance(context)
            val list = mutableListOf<Bitmap>()
            val emojiList = mutableListOf<String>()
            val emojiRenderableChecker = EmojiRenderableChecker()

            repeat(count) {
                // The upper bound is exclusive, so the index runs from 0 to foodEmoji.size - 1.
                val emojiIndex = Random.nextInt(0, foodEmoji.size)
                var emoji = foodEmoji[emojiIndex]

                // Draws again until the pick is new within this call and renderable, so the
                // returned bitmaps never repeat an emoji.
                while (emojiList.contains(emoji) || !emojiRenderableChecker.isRenderable(emoji)) {
                    val newEmojiIndex = Random.nextInt(0, foodEmoji.size)
                    emoji = foodEmoji[newEmojiIndex]
                }

                emojiList.add(emoji)
                preferenceHelper.addFoodEmojiToCollection(emoji)

                // EmojiCompat.get() needs EmojiCompat to be initialised before this runs; the
                // processed text is drawn at the size given by Utils.sizeInDp(context, 48).
                list.add(textAsBitmap(EmojiCompat.get().process(emoji).toString(), Utils.sizeInDp(context, 48).toFloat()))
            }

            list
        }
    }

    /**
     * Draws the given emoji at the same size as generateEmojiBitmaps, with no renderability check
     * and no preference update.
     */
    suspend fun generateBitmapForEmoji(context: Context, emoji: String): Bitmap {
        return withContext(Dispatchers.Default) {
            EmojiRenderableChecker()

            textAsBitmap(EmojiCompat.get().process(emoji).toString(), Utils.sizeInDp(context, 48).toFloat())
        }
    }

    /**
     * Builds a new checker on every call, so filtering a list of n emoji creates n checkers.
     */
    fun isEmojiRenderable(emoji: String): Boolean {
        return EmojiRenderableChecker().isRenderable(emoji)
    }

    /**
     * Divides by the display's scaled density, e.g. 96 px at scaled density 2.0 gives 48 sp.
     */
    private fun pixelsToSp(context: Context, px: Float): Float {
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        return px / scaledDensity
    }

    /**
     * Relies on Paint.hasGlyph; where that method is missing, the NoSuchMethodError branch
     * compares measured widths instead.
     */
    private fun canShowEmoji(emoji: String): Boolean {
        val paint = Paint()
        return try {
            paint.hasGlyph(emoji)
        } catch (e: NoSuchMethodError) {
            val emojiWidth = paint.measureText(emoji)
            val refEmojiWidth = paint.measureText("\uD83D\uDC27")

            // Counts the emoji as shown when it is narrower than 1.25 times the reference emoji,
            // e.g. a 20 px reference gives a 25 px limit.
            emojiWidth < refEmojiWidth * 1.25
        }
    }

    /**
     * Sizes the bitmap to the text's measured bounds and draws it with the ascent touching the top
     * edge.
     */
    private fun textAsBitmap(text: String, textSize: Float, textColor: Int = 0xFF0000FF.toInt()): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = textSize
        paint.textAlign = Paint.Align.LEFT
        val baseline: Float = -paint.ascent() // ascent() is negative
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 47.6 becomes 48.1 and
        // then 48.
        val width = (paint.measureText(text) + 0.5f).toInt() // round
        // Height spans the ascent plus the descent, e.g. ascent -40 and descent 10 give baseline
        // 40 and height 50.5, truncated to 50.
        val height = (baseline + paint.descent() + 0.5f).toInt()
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        canvas.drawText(text, 0f, baseline, paint)

        return image
    }
}
