package com.evrivel.view.ThreeDegreeWheelView;

import android.os.Handler;
import android.os.Message;

/**
 * <pre>
 *     desc   : 信息
 * </pre>
 */
final class MessageHandler extends Handler {

    /**
     * Runs on the thread whose looper it was created on, so timer ticks reach the view there.
     */
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1000 redraws; 2000 and 3000 go to LoopView.b and c respectively.
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.b(loopView);
        } else if (msg.what == 3000) {
            loopView.c();
        }
        super.handleMessage(msg);
    }
}
