package com.evrivel.task;

/**
 * 异步任务回调
 */
public interface ZZLXTaskListen {

	/**
	 * 获取异步任务结果
	 */
	public void getResult(Object message);
	
}
