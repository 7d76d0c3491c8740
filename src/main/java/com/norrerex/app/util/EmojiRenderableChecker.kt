package com.norrerex.app.util

import android.graphics.Paint

/**
 * Tells whether the device's fonts draw an emoji as a single glyph.
 */
class EmojiRenderableChecker {
    private val paint = Paint()

    fun isRenderable(emoji: String): Boolean = paint.hasGlyph(emoji)
}
