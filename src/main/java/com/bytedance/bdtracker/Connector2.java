package com.bytedance.bdtracker;

/**
 * 网络请求接口
 */

public interface Connector2 {

    /**
     * 异步连接
     */
	public void connectAsync();

    /**
     * 同步连接
     */
	public void connect();

    /**
     * 取消连接
     */
	public void cancel();

    /**
     * 资源回收
     */
    public void release();
	
}
