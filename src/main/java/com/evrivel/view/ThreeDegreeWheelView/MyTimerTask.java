/*
 * Scrolls LoopView to the item at target at a fixed 10 pixels per run and posts 1000 to redraw
 * after each step. It tracks the pixels still to go; once fewer than one remain, it cancels its
 * timer and posts 2000.
 */
package com.evrivel.view.ThreeDegreeWheelView;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final LoopView loopView;
    final int target;
    final Timer timer;
    float remaining;
    float velocity;

    MyTimerTask(LoopView loopview, int target, Timer timer) {
        loopView = loopview;
        this.target = target;
        this.timer = timer;
        // Sentinel: the distance is measured on the first run, from the index current at that
        // moment.
        remaining = 2.147484E+09F;
        velocity = 0.0F;
    }

    @Override
    public final void run() {
        if (remaining == 2.147484E+09F) {
            // E.g. a target two positions away gives remaining = 2 * lineSpacingMultiplier * textHeight.
            remaining = (target - LoopView.currentIndex(loopView)) * loopView.lineSpacingMultiplier * loopView.textHeight;
            if (target > LoopView.currentIndex(loopView)) {
                // A negative velocity makes totalScrollY grow, moving toward a higher index.
                velocity = -1000F;
            } else {
                velocity = 1000F;
            }
        }
        if (Math.abs(remaining) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int rawStep = (int) (velocity * 10.0F / 1000.0F);
        int step = rawStep;
        // do not scroll past the target
        if (Math.abs(remaining) < Math.abs(rawStep)) {
            // E.g. remaining 4.7 with a raw step of -10 gives a final step of -4, leaving 0.7, so
            // the next run stops.
            step = (int) -remaining;
        }
        loopView.totalScrollY = loopView.totalScrollY - step;
        remaining = step + remaining;
        loopView.handler.sendEmptyMessage(1000);
    }
}
