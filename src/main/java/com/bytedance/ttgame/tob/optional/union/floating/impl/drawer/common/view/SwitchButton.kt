/*
 * The drawer's on/off switch: a rounded track with a round thumb, drawn on the right and coloured
 * while checked. A tap flips it and tells the listener; setChecked changes it silently.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Layout inflation uses this two-argument constructor. The one-argument form passes null
 * attributes for views made in code.
 */
class SwitchButton(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    constructor(context: Context) : this(context, null)

    private var checked = false
    private var listener: ((Boolean) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The track is kept as a field, so onDraw fills it again instead of making a new one on each
     * draw.
     */
    private val track = RectF()

    init {
        isClickable = true
        // The click flips the state, asks for a redraw, then tells the listener the new value.
        // setChecked never reaches the listener, so code can set the state without its own change
        // coming back to it.
        setOnClickListener {
            checked = !checked
            invalidate()
            listener?.invoke(checked)
        }
    }

    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        invalidate()
    }

    fun isChecked(): Boolean = checked

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted size is 44 by 26 dp. At density 2.0 that is 88 by 52 px. resolveSize keeps
        // this unless the parent's spec fixes or caps the size lower.
        val density = resources.displayMetrics.density
        setMeasuredDimension(resolveSize((44 * density).toInt(), widthMeasureSpec),
            resolveSize((26 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        // Half the height as the corner radius makes both ends of the track semicircles. For
        // example, a height of 52 gives a radius of 26.
        val radius = h / 2
        track.set(0f, 0f, width.toFloat(), h)
        paint.color = if (checked) TRACK_ON else TRACK_OFF
        canvas.drawRoundRect(track, radius, radius, paint)
        paint.color = Color.WHITE
        // When checked, the thumb centre sits one radius from the right edge. When unchecked, it
        // sits one radius from the left edge. Either way the thumb lines up with the track's round
        // end.
        val cx = if (checked) width - radius else radius
        // The thumb radius is radius minus a tenth of the height. With h = 52 that is 26 - 5.2 =
        // 20.8, which leaves a 5.2 px ring of track colour showing.
        canvas.drawCircle(cx, radius, radius - h / 10, paint)
    }

    companion object {
        private val TRACK_ON = Color.rgb(0x2E, 0xB8, 0x5C)
        private val TRACK_OFF = Color.rgb(0xC8, 0xC8, 0xC8)
    }
}
