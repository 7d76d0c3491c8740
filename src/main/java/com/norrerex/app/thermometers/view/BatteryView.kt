/*
 * Draws a battery icon made of three parts: a rounded outline, an inner bar whose width is
 * proportional to the battery fraction, and a half-disc contact at the right edge. onMeasure
 * computes the geometry into two rectangles, and onDraw only reads them. So the battery setter
 * clamps the value and requests a new layout before the fill width changes on screen. Every size
 * constant is multiplied by scaledDensity. One Paint is shared, and its style is switched between
 * stroke and fill while drawing.
 */
package com.norrerex.app.thermometers.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import org.mewe.norrerex.R

class BatteryView(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {

    companion object {
        const val LINE_WIDTH_STROKE = 2F
        const val CONTACT_WIDTH = 2F
        const val CONTACT_HEIGHT = 6F
        const val CONTACT_SPACER = 1F
        const val INSET_BATTERY_STROKE = 1F
        const val INSET_BATTERY_FILL = 2F
        const val CORNER_RADIUS_STROKE = 2F
        const val CORNER_RADIUS_FILL = 1F
    }

    var battery: Float = 1F
        set(value) {
            // Keeps the fraction in 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
            field = value.coerceAtMost(1F).coerceAtLeast(0F)
            // The fill rectangle is computed in onMeasure, so a new layout pass is needed
            requestLayout()
            invalidate()
        }

    @Suppress("DEPRECATION")
    private val paint: Paint by lazy {
        val paint = Paint()
        paint.strokeWidth =
            LINE_WIDTH_STROKE * resources.displayMetrics.scaledDensity
        paint.color = context.resources.getColor(R.color.text_default_80)

        paint
    }

    private val batteryStrokeRect = RectF()
    private val batteryFillRect = RectF()

    override fun onDraw(canvas: Canvas) {
        val scale = resources.displayMetrics.scaledDensity
        // The style is set before each shape because the same Paint is reused for all of them.
        paint.style = Paint.Style.STROKE
        canvas.drawRoundRect(
            batteryStrokeRect,
            CORNER_RADIUS_STROKE * scale,
            CORNER_RADIUS_STROKE * scale,
            paint
        )
        // The style stays FILL after this call, so the contact arc below is also drawn filled.
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(
            batteryFillRect,
            CORNER_RADIUS_FILL * scale,
            CORNER_RADIUS_FILL * scale,
            paint
        )
        // Battery contact: a half circle at the right edge
        canvas.drawArc(
            (measuredWidth - 2 * CONTACT_WIDTH * scale),
            (measuredHeight - CONTACT_HEIGHT * scale) / 2F,
            measuredWidth.toFloat(),
            measuredHeight - (measuredHeight - CONTACT_HEIGHT * scale) / 2F,
            270F,
            180F,
            true,
            paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val scale = resources.displayMetrics.scaledDensity
        // The right edge leaves CONTACT_WIDTH plus CONTACT_SPACER (3 units) for the contact. With
        // width 40 px and scale 2, right is 34.
        batteryStrokeRect.set(
            0F,
            0F,
            measuredWidth - (CONTACT_WIDTH + CONTACT_SPACER) * scale,
            measuredHeight.toFloat()
        )
        // A stroke is centred on the rectangle edge. Insetting by half the stroke width (1 of 2
        // units) keeps the outline inside the view.
        batteryStrokeRect.inset(
            INSET_BATTERY_STROKE * scale,
            INSET_BATTERY_STROKE * scale
        )

        // The fill starts as a copy of the outline rectangle and is then shrunk, so it always sits
        // inside the stroke.
        this.batteryFillRect.set(batteryStrokeRect)

        batteryFillRect.inset(
            INSET_BATTERY_FILL * scale,
            INSET_BATTERY_FILL * scale
        )

        // The bar is cut to the battery fraction. For example, a fill spanning 4..30 px with
        // battery 0.5 gets right = 17, and battery 0 leaves an empty bar.
        batteryFillRect.right = batteryFillRect.left + battery * batteryFillRect.width()
    }
}
