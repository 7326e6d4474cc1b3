package com.cyranex.codelibrary

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The top bar of the main and account screens; it holds titleLayout with the top title and the
 * share button.
 */
class HeaderTopView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
