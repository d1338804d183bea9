package com.renlania.weiuu.task;

/** 
 * @Description: 异步任务返回的结果
 */
public enum TaskResult {
    /**
     * The outcome a task's background work returns. FOLLOW and UNFOLLOW report which action ran.
     */
    OK, 
    FAILED, 
    FOLLOW,		// 加入联盟异步操作
    UNFOLLOW,	// 退出联盟异步操作
    NODATA,		// 没有数据
    UBNOTENOUGH	// UB不足
}
