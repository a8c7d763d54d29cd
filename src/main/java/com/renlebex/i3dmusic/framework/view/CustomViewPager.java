package com.renlebex.i3dmusic.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that tells its listener when the user swipes right on the first page, where the
 * pager itself has nowhere to go.
 */
public class CustomViewPager extends ViewPager {

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();
    }

    private OnSwipeOutListener onSwipeOutListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swipeOutReported;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        onSwipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        checkSwipeOut(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        checkSwipeOut(event);
        return super.onTouchEvent(event);
    }

    /**
     * One report per gesture: a mostly horizontal move to the right, past the touch slop, while the
     * first page is shown.
     */
    private void checkSwipeOut(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swipeOutReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!swipeOutReported && getCurrentItem() == 0 && dx > touchSlop
                        && Math.abs(dx) > Math.abs(dy) && onSwipeOutListener != null) {
                    swipeOutReported = true;
                    onSwipeOutListener.onSwipeOutAtStart();
                }
                break;
        }
    }
}
