/*
 * Carries message codes from the scroll timer tasks, which run on Timer threads, back to LoopView
 * on the thread whose looper this handler was created on.
 */
package com.evrivel.view.ThreeDegreeWheelView;

import android.os.Handler;
import android.os.Message;

/**
 * <pre>
 *     desc   : 信息
 * </pre>
 */
final class MessageHandler extends Handler {

    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1000 redraws; 2000 and 3000 go to LoopView.scrollFinished and alignToNearest respectively.
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.scrollFinished(loopView);
        } else if (msg.what == 3000) {
            loopView.alignToNearest();
        }
        // The base Handler implementation does nothing with the message by default.
        super.handleMessage(msg);
    }
}
