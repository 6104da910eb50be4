/*
 * Turns raw touch events on a view into two gestures. A double tap is two presses less than 500 ms
 * apart. A vertical swipe is judged on release from the distance between the press and release
 * points. Each press counts as a tap, including one that becomes a swipe.
 */
package com.privevia.wall_paper.business.wallpaper.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.privevia.assemble.util.Logger;

/**
 * 触摸事件的监听
 */
public class DoubleTapTouchListener implements View.OnTouchListener {

    private GestureCallback callback;
    private float downY;
    private float downX;
    /**
     * Presses seen since the last double tap or reset; it starts at 0 and only ever holds 0, 1 or
     * 2.
     */
    private int tapCount = 0;
    private long firstTapTime = 0;
    private long secondTapTime = 0;
    private final int doubleTapInterval = 500;

    public DoubleTapTouchListener(GestureCallback callback){
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            downX = event.getRawX();
            Logger.debug("OnGestureListener - ACTION_DOWN");
            event.getX();
            tapCount++;
            if (1 == tapCount) {
                firstTapTime = System.currentTimeMillis();
            } else if (2 == tapCount) {
                secondTapTime = System.currentTimeMillis();
                if (secondTapTime - firstTapTime < doubleTapInterval) {
                    if (callback != null){
                        callback.onDoubleTap();
                    }
                    tapCount = 0;
                    firstTapTime = 0;
                } else {
                    firstTapTime = secondTapTime;
                    tapCount = 1;
                }
                secondTapTime = 0;
            }
        }
        else if (MotionEvent.ACTION_UP == event.getAction()) {
            Logger.debug("OnGestureListener - ACTION_UP");
            float upY = event.getRawY();
            float upX = event.getRawX();
            Logger.debug("OnGestureListener - upY:" + upY + ", downY:" + downY);
            Logger.debug("OnGestureListener - upX:" + upX + ", downX:" + downX);
            float distantY = upY - downY;
            float distantX = upX - downX;
            // Raw screen coordinates are used, so the thresholds are in pixels: more than 250
            // vertically, in either direction, and under 100 horizontally.
            if (Math.abs(distantY) > 250 && Math.abs(distantX) < 100) {
                if (callback != null){
                    callback.onSwipe();
                }
            }
            Logger.debug("distantY:" + distantY+",distantX:"+distantX);
        }
        // Every event is consumed; returning true for ACTION_DOWN is what makes the view deliver
        // the matching ACTION_UP to this listener.
        return true;
    }

    public interface  GestureCallback{
        void onDoubleTap();
        void onSwipe();
    }
}
