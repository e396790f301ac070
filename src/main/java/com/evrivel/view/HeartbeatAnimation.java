/*
 * Plays a two-beat pulse on a view, then queues message 5 on the given handler after a pause. The
 * loop goes on only while the handler's owner calls playHeartbeatAnimation again each time message
 * 5 arrives.
 */
package com.evrivel.view;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 心跳动画：控件以中心缩放跳两下，跳完停顿一会儿再给 handler 发 5，
 * 收到 5 的界面再调用本方法，于是一直跳下去。
 */
public class HeartbeatAnimation {

	/** 放大一次（或缩回一次）的时长 */
	private static final long BEAT_DURATION = 150;
	/** 两次心跳之间的停顿 */
	private static final long PAUSE = 1000;
	/** 重放动画的消息 */
	private static final int MSG_REPLAY = 5;

	public static void playHeartbeatAnimation(View view, final Handler handler) {
		// Scales from 100% to 120% about the view's centre.
		ScaleAnimation beat = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		beat.setDuration(BEAT_DURATION);
		// 放大、缩回、放大、缩回：跳两下
		beat.setRepeatCount(3);
		// REVERSE with three repeats gives four 150 ms passes (grow, shrink, grow, shrink), so one
		// cycle is 600 ms of motion followed by the 1000 ms pause.
		beat.setRepeatMode(Animation.REVERSE);
		beat.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 只留一个待发的重放消息，避免中途被清除的动画再起一条心跳
				handler.removeMessages(MSG_REPLAY);
				handler.sendEmptyMessageDelayed(MSG_REPLAY, PAUSE);
			}
		});
		view.startAnimation(beat);
	}
}
