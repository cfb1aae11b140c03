// Stand-in for the BoxedVertical library's vertical seek bar view, which is not served here.
// Only what the app uses: inflatable from XML, max/value, and a simple bottom-up fill.
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws value/max as a white fill rising in a dark box; unlike the library's seek bar it reads no
 * XML attributes and ignores touch, so only setValue moves it.
 */
public class BoxedVertical extends View {
    private int max = 100;
    private int value = 0;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BoxedVertical(Context context) {
        this(context, null);
    }

    public BoxedVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxedVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.DKGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    public void setMax(int max) {
        this.max = Math.max(0, max);
        setValue(value);
    }

    public int getMax() {
        return max;
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(value, max));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 8f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (max > 0 && value > 0) {
            float top = height - height * value / (float) max;
            rect.set(0, top, width, height);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
