package com.evrivel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {
	private long msecond;
	private long baseSecond;
	private String strTime;
	private boolean run = false;
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setTimes(long second){
		this.baseSecond = second;
		this.msecond = second;
	}
	private void ComputeTime() {
		msecond--;		
	}
	public boolean isRun(){
		return this.run;
	}
	public void beginRun() {	
		// A tick still queued from the last run (stopped or at 0 within the last second) is
		// dropped, so only one chain counts down.
		removeCallbacks(this);
		this.run = true;
		this.setEnabled(false);
		run();
	}
	public void stopRun() {
		if(run){
			this.setEnabled(true);
			msecond =  baseSecond;		
			
			setText("获取验证码");
			run = false;
		}
	}
	/**
	 * Ticks once a second while run is set, decrementing before display, so setTimes(60) then
	 * beginRun shows 59 at once. At 0 the label and count are restored and the view is enabled
	 * again.
	 */
	public void run() {
		if (run) {			
			ComputeTime();
			if(msecond == 0){
				stopRun();
				strTime = "获取验证码";
				msecond = baseSecond;
			}else{
				strTime = msecond + "";
			}
			setText(strTime);
			postDelayed(this, 1000);
		} else
			removeCallbacks(this);
	}
}
