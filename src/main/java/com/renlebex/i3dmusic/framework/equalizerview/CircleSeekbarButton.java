package com.renlebex.i3dmusic.framework.equalizerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial. The progress runs from 0 to MAX_PROGRESS; 0 means "not set yet", so a drag round
 * the dial gives 1..MAX_PROGRESS (the range BassboostUtil.normalize gives). The dial's arc starts
 * at the lower left and runs clockwise over ARC_SWEEP degrees to the lower right.
 */
public class CircleSeekbarButton extends View {

    public interface onProgressChangedListener {
        void onProgressChanged(int progress, boolean fromUser);
    }

    public static final int MAX_PROGRESS = 21;
    private static final float ARC_START = 120f;
    private static final float ARC_SWEEP = 300f;

    private int progress = 0;
    private int mainCircleColor = Color.GRAY;
    private onProgressChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public CircleSeekbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setMainCircleColor(int color) {
        mainCircleColor = color;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Setter of the "progress" property (ObjectAnimator); reports the change with fromUser false.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(MAX_PROGRESS, value));
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(progress, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The drag goes round the dial, so the parents must not take it as a scroll.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The progress for a touch point: its angle round the centre, measured along the arc. A point
     * in the gap below the dial counts as the nearer end.
     */
    private int progressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double along = ((angle - ARC_START) % 360 + 360) % 360;
        if (along > ARC_SWEEP) {
            along = along > ARC_SWEEP + (360 - ARC_SWEEP) / 2 ? 0 : ARC_SWEEP;
        }
        return 1 + (int) Math.round(along / ARC_SWEEP * (MAX_PROGRESS - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float stroke = radius / 8f;
        float arcRadius = radius - stroke / 2f;
        arcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arcBounds, ARC_START, ARC_SWEEP, false, paint);
        paint.setColor(mainCircleColor);
        float sweep = progress <= 1 ? 0 : ARC_SWEEP * (progress - 1) / (MAX_PROGRESS - 1);
        canvas.drawArc(arcBounds, ARC_START, sweep, false, paint);

        paint.setStyle(Paint.Style.FILL);
        float innerRadius = radius - stroke * 2;
        canvas.drawCircle(cx, cy, innerRadius, paint);

        // The knob's mark points at the current place on the arc.
        double markAngle = Math.toRadians(ARC_START + sweep);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx + (float) (Math.cos(markAngle) * innerRadius * 0.7),
                cy + (float) (Math.sin(markAngle) * innerRadius * 0.7), stroke / 2f, paint);
    }
}
