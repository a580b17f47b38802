package com.veltavo.fusion.mobile.media;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.RectShape;

/**
 * RectShape with a solid bar along the bottom edge.
 */
final class BottomBarShape extends RectShape {

    /**
     * Colours are packed ARGB ints; barHeight is in pixels measured up from the bottom edge of the
     * canvas.
     */
    final int backgroundColor;
    final int barColor;
    final float barHeight;
    final boolean showTint;

    BottomBarShape(int backgroundColor, int barColor, float barHeight, boolean showTint) {
        this.backgroundColor = backgroundColor;
        this.barColor = barColor;
        this.barHeight = barHeight;
        this.showTint = showTint;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

        // erase background
        canvas.drawColor(backgroundColor);

        // Draw the solid bottom bar.
        paint.setColor(barColor);
        // If barHeight exceeds the canvas height the top goes negative and the bar simply covers
        // the whole canvas.
        canvas.drawRect(0/*left*/, canvas.getHeight() - barHeight/*top*/,
                canvas.getWidth()/*right*/, canvas.getHeight()/*bottom*/, paint);

        // Draw the residual tinted top area.
        if (showTint) {
            // The colour is set again here because setAlpha is applied on top of it, giving the
            // bar colour at alpha 128 (about 50%).
            paint.setColor(barColor);
            paint.setAlpha(Drawables.HALF_ALPHA);
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight() - barHeight, paint);
        }
    }
}
