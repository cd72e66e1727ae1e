package br.com.welvitor.dispatch.ui.activityforresult.drawsignature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Canvas for a finger-drawn signature: every stroke is kept in one path and drawn in black over
 * the view's background.
 */
public class MyDrawView extends View {

    private static final float STROKE_WIDTH_DP = 3f;

    private final Path path = new Path();
    private final Paint paint = new Paint();

    private float lastX;
    private float lastY;
    private boolean hasDrawing = false;

    public MyDrawView(Context context) {
        super(context);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * True once a stroke was drawn since the view was created or last cleared. A tap without
     * movement draws nothing and does not count.
     */
    public boolean hasDrawing() {
        return hasDrawing;
    }

    /**
     * Erases every stroke.
     */
    public void clear() {
        path.reset();
        hasDrawing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each segment is a curve through the midpoint, which smooths the stroke.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                hasDrawing = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (hasDrawing) {
                    path.lineTo(x, y);
                    invalidate();
                }
                performClick();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
