// Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which no registry here serves:
// a plain "loading" view with the members the app calls. It draws a row of dots while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** The indicator's style by name; this stand-in draws every style the same way. */
    public void setIndicator(String indicatorName) {
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int dot = 0; dot < 3; dot++) {
            canvas.drawCircle(getWidth() * (dot * 2 + 1) / 6f, getHeight() / 2f, radius, paint);
        }
    }
}
