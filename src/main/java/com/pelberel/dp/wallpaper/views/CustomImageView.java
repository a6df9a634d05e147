/*
 * Draws its content description as white, centred text on top of what the superclass draws,
 * whenever no drawable is set.
 */
package com.pelberel.dp.wallpaper.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The slider's action buttons. With no image set, the button's word (its content description)
 * is written on it.
 */
public class CustomImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The size is 16 scaled pixels, and scaledDensity follows the user's font scale: at xhdpi
        // with the default scale this is 2.0, giving 32px.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null && getContentDescription() != null) {
            // The baseline is chosen to centre the glyph box vertically, and ascent is negative:
            // with a height of 100, an ascent of -30 and a descent of 8, it is (100+30-8)/2 = 61.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
