package com.veltavo.fusion.mobile.media;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * Rounded rect shape for a scrim.
 */
final class RoundedScrimShape extends Shape {

    /**
     * Fills the whole canvas, not the shape's own bounds, with a translucent grey and 10px corner
     * radii.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {

        // Alpha 0x88 makes the fill about half transparent, so content behind the scrim shows
        // through.
        paint.setColor(Color.parseColor(Drawables.SHADOW_COLOR));

        //draw the round rect on the canvas
        RectF r = new RectF();
        r.left = 0;
        r.top = 0;
        r.right = canvas.getWidth();
        r.bottom = canvas.getHeight();

        canvas.drawRoundRect(r, 10, 10, paint);
    }
}
