/*
 * Moves and restyles a HeaderView as the AppBarLayout it depends on scrolls. On each change
 * callback it first loads dimension resources into fields, then takes the collapse fraction from
 * the app bar's y and totalScrollRange. From that fraction it sets the child's vertical position,
 * its text size, and the image button's end margin and bottom padding. It swaps the text button
 * for the image button past 0.3 and hides the child at full collapse, using `hidden` so visibility
 * changes only on crossings.
 */
package com.cyranex.codelibrary

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.cyranex.spearknight.R
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * The Context and AttributeSet constructor lets CoordinatorLayout create this behaviour from a
 * layout attribute.
 */
class HeaderBehaviour(private var context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<HeaderView>(context, attrs) {
    /**
     * Pixel sizes read from dimension resources; zero means a value has not been read yet.
     */
    private var startMarginLeft: Int = 0
    private var endMarginLeft: Int = 0
    private var endMarginRight: Int = 0
    private var startMarginBottom: Int = 0
    private var startTextSize: Float = 0F
    private var endTextSize: Float = 0F
    /**
     * True while the child is GONE because the bar reached full collapse.
     */
    private var hidden: Boolean = false

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: HeaderView,
        dependency: View
    ): Boolean {
        // Only AppBarLayout siblings trigger onDependentViewChanged for this child.
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: HeaderView,
        dependency: View
    ): Boolean {
        if (startMarginLeft == 0) {
            startMarginLeft = context.resources
                .getDimensionPixelOffset(R.dimen.header_view_start_margin_left)
        }
        if (endMarginLeft == 0) {
            endMarginLeft = context.resources
                .getDimensionPixelOffset(R.dimen.header_view_end_margin_left)
        }
        if (startMarginBottom == 0) {
            startMarginBottom = context.resources
                .getDimensionPixelOffset(R.dimen.header_view_start_margin_bottom)
        }
        if (endMarginRight == 0) {
            endMarginRight = context.resources
                .getDimensionPixelOffset(R.dimen.header_view_end_margin_right)
        }
        if (startTextSize == 0f) {
            endTextSize = context.resources
                .getDimensionPixelSize(R.dimen.header_view_end_text_size).toFloat()
        }
        if (startTextSize == 0f) {
            startTextSize = context.resources
                .getDimensionPixelSize(R.dimen.header_view_start_text_size).toFloat()
        }
        // Fraction of the app bar that has been scrolled away (0 = expanded, 1 = collapsed)
        val totalScroll = (dependency as AppBarLayout).totalScrollRange.toFloat()
        // Example: totalScrollRange 200 and y -100 give 0.5, since y goes negative as the bar
        // scrolls up.
        val percentage = abs(dependency.y) / totalScroll
        // Bottom edge of the app bar in parent coordinates.
        val topOfAppBar = dependency.height.toFloat() + dependency.y
        val actionBarHeight: Int
        val typedValue = TypedValue()
        // The action bar height falls back to 0 when the theme does not resolve actionBarSize.
        actionBarHeight = if (context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
        } else 0

        // At 0 the child's bottom sits on the bar's bottom edge. As it collapses it rises by half
        // the action-bar/child height gap plus endMarginLeft. Example: fraction 1, action bar
        // 56px, child 40px, endMarginLeft 16 gives topOfAppBar - 40 - 8 - 16.
        val childPosition = topOfAppBar - child.height - (actionBarHeight - child.height) *
                percentage / 2 - endMarginLeft * percentage
        Log.d(
            "onDependentViewChanged",
            "childPosition: $childPosition, percentage: $percentage "
        )
        // Adds startMarginBottom at 0, fading to nothing at full collapse.
        val childYPosition = startMarginBottom * (1f - percentage) + childPosition

        val lp: ViewGroup.LayoutParams = child.layoutParams
        val layoutParams = lp as CoordinatorLayout.LayoutParams
        val headerContainer: CardView = child.findViewById(R.id.headerContainer)
        child.y = childYPosition
        // Linear interpolation: the text is startTextSize at 0 and endTextSize at 1.
        child.setTextSize(startTextSize + (endTextSize - startTextSize) * percentage)
        val btnLauncher = child.findViewById<AppCompatButton>(R.id.btnLauncher)
        val imgBtnLauncher = child.findViewById<ImageView>(R.id.imgBtnLauncher)
        val imgBtnLauncherParams = imgBtnLauncher.layoutParams as ConstraintLayout.LayoutParams
        // The end margin grows from endMarginRight to endMarginRight plus 48dp as the fraction
        // reaches 1.
        imgBtnLauncherParams.marginEnd = endMarginRight + (dpToPx(48f) * percentage).toInt()
        imgBtnLauncher.layoutParams = imgBtnLauncherParams
        val newPaddingBottom = (dpToPx(8f) * percentage).toInt()
        imgBtnLauncher.setPadding(
            imgBtnLauncher.paddingLeft,
            imgBtnLauncher.paddingTop,
            imgBtnLauncher.paddingRight,
            newPaddingBottom
        )
        // Below 0.3 the full button shows. From 0.3 on only the image button shows, and GONE frees
        // the button's layout space.
        if (percentage < 0.3f) {
            btnLauncher.visibility = View.VISIBLE
            imgBtnLauncher.visibility = View.INVISIBLE
        } else {
            btnLauncher.visibility = View.GONE
            imgBtnLauncher.visibility = View.VISIBLE
        }
        // Hiding needs the fraction to equal exactly 1. Any value below 1 restores the child.
        if (hidden && percentage < 1) {
            child.visibility = View.VISIBLE
            hidden = false
        } else if (!hidden && percentage == 1f) {
            child.visibility = View.GONE
            hidden = true
        }
        // True tells CoordinatorLayout that the child's layout was changed.
        return true
    }

    /**
     * Scales dp by the display density and drops the fraction when converting to Int.
     */
    fun dpToPx(dp: Float) : Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        ).toInt()
    }
}
