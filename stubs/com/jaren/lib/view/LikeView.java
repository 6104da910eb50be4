// Stand-in for the LikeView widget of the com.jaren like-button library (not on the Maven
// registry): a heart-like mark that is drawn filled when checked; toggle() toggles it.
package com.jaren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A checkable mark: a red filled circle when checked, a grey ring when not.
 */
public class LikeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    /** Toggles the checked state (the library animates this). */
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(checked ? Color.RED : Color.LTGRAY);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        float r = Math.min(getWidth(), getHeight()) / 2f - 4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(r, 1f), paint);
    }
}
