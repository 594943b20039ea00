/*
 * Stand-in for the ColorSlider view (com.github.naz013:colorslider), which no registry here serves:
 * a small working replacement with only what this app calls. It draws a row of colour swatches, and
 * a touch picks the swatch under the finger and reports it to the listener.
 */
package com.github.naz013.colorslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSlider extends View {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED,
            Color.parseColor("#FF9800"), Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.parseColor("#9C27B0"), Color.MAGENTA};
    private final Paint paint = new Paint();
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorChanged(int position, int color);
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (float) getWidth() / COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0 && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            int position = (int) (event.getX() * COLORS.length / getWidth());
            position = Math.max(0, Math.min(COLORS.length - 1, position));
            if (listener != null) listener.onColorChanged(position, COLORS[position]);
        }
        return true;
    }
}
