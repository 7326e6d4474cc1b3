// Stand-in for com.hanks.htextview.typer.TyperTextView (HTextView), used because the library is
// not served here. animateText types the text in one character at a time.
package com.hanks.htextview.typer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TyperTextView extends AppCompatTextView {
    private static final long CHAR_DELAY_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TyperTextView(Context context) {
        super(context);
    }

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateText(CharSequence text) {
        // A new text replaces any typing still under way.
        handler.removeCallbacksAndMessages(null);
        setText("");
        for (int i = 1; i <= text.length(); i++) {
            CharSequence typed = text.subSequence(0, i);
            handler.postDelayed(() -> setText(typed), CHAR_DELAY_MS * i);
        }
    }
}
