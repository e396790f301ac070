/*
 * Counts down minutes and seconds, one step per second through postDelayed on this view. Reaching
 * 0:00 stops the countdown and sends message 2 to the optional Handler.
 */
package com.evrivel.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView2 extends TextView implements Runnable {
	private long msecond;
	private long mmin;
	private boolean run = false;
	private Handler handler;
	public TimerTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * times[0] is minutes and times[1] is seconds; the array needs at least two entries.
	 */
	public void setTimes(long[] times){
		this.mmin = times[0];
		this.msecond = times[1];		
	}
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	private void ComputeTime() {
		if(msecond > 0)
			msecond--;
		else {
			if(mmin > 0){
				mmin--;
				// The seconds roll over when a minute is used, e.g. 1 min 0 s becomes 0 min 59 s.
				msecond=59;						
			}else{
				// run() still sets the text and posts once more, and that next tick sees run false
				// and removes the callback.
				stopRun();
				if(handler != null)
					handler.sendEmptyMessage(2);
			}
		}
		
	}
	public boolean isRun(){
		return this.run;
	}
	public void beginRun() {
		// A tick still queued from an earlier run is dropped, so a reload does not start a
		// second chain.
		removeCallbacks(this);
		this.run = true;
		run();
	}
	public void stopRun() {
		this.run = false;
	}
	public void run() {
		if (run) {
			ComputeTime();
			setText(mmin+"分"+msecond+"秒");
			postDelayed(this, 1000);
		} else
			removeCallbacks(this);
	}
}
