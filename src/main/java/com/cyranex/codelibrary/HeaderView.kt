package com.cyranex.codelibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import com.cyranex.spearknight.R

/**
 * The header card of the main screen, with the title, headerContainer, btnLauncher and
 * imgBtnLauncher inside. HeaderBehaviour moves it and resizes its title as the app bar collapses.
 */
class HeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Sets the title's size in pixels, the unit HeaderBehaviour reads its sizes in.
     */
    fun setTextSize(size: Float) {
        findViewById<TextView>(R.id.tvTitle).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
