/*
 * Draws outlined text in two passes. onDraw first switches the shared text paint to stroke style
 * and the outline colour, then draws the layout. It then sets fill style back, puts back the saved
 * text colour and lets the normal TextView pass paint the letters on top.
 */
package com.welritia.appsolitairemultiplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose letters are outlined: setStroke gives the outline's width and colour, drawn under
 * the text's own colour.
 */
public class MagicTextView extends TextView {

    /**
     * Zero or less skips the outline pass, so text stays plain until setStroke sets a positive
     * width.
     */
    private float strokeWidth;
    private int strokeColor;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && getLayout() != null) {
            Paint paint = getPaint();
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // Layout coordinates start at the text origin, so the canvas is shifted by TextView's
            // own padding first.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
