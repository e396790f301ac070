/*
 * Drives a fling on LoopView: each run moves totalScrollY by a step derived from the current
 * velocity, slows that velocity by 20 and posts 1000 so the view redraws. Once speed falls to 20
 * or less, the task cancels its own timer and posts 2000 instead. Outside loop mode, reaching
 * either end snaps totalScrollY to that end and leaves speed at 20, so the next run stops.
 */
package com.evrivel.view.ThreeDegreeWheelView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 *     desc   : 惯性循环
 * </pre>
 */
final class LoopTimerTask extends TimerTask {
    final LoopView loopView;
    final float initialVelocity;
    final Timer timer;
    float velocity;

    LoopTimerTask(LoopView loopview, float initialVelocity, Timer timer) {
        this.loopView = loopview;
        this.initialVelocity = initialVelocity;
        this.timer = timer;
        // Sentinel meaning the velocity has not been set yet; the first run replaces it.
        velocity = 2.147484E+09F;
    }

    @Override
    public final void run() {
        if (velocity == 2.147484E+09F) {
            // Initial speed is capped at 2000 in either direction, so 3500 becomes 2000.
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // E.g. velocity 2000 gives a step of 20 pixels, while 1990 gives 19.9, which truncates to
        // 19.
        int step = (int) ((10F * velocity) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - step;
        if (!loopView.isLoop) {
            int minScrollY = (int) (-LoopView.positon * (loopView.lineSpacingMultiplier * loopView.textHeight));
            int maxScrollY = (int) ((loopView.arrayList.size() - 1 - LoopView.positon) * (loopView.lineSpacingMultiplier * loopView.textHeight));
            if (loopView.totalScrollY <= minScrollY) {
                velocity = 40F;
                loopView.totalScrollY = (int) (-LoopView.positon * (loopView.lineSpacingMultiplier * loopView.textHeight));
            } else if (loopView.totalScrollY >= maxScrollY) {
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - LoopView.positon) * (loopView.lineSpacingMultiplier * loopView.textHeight));
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity = velocity + 20F;
        } else {
            velocity = velocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
