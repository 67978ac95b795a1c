/*
 * Declares a class whose only constructor takes one String argument.
 */
package com.bytedance.bdtracker;

/**
 * @Description STRING参数
 */
public class StringArgStub {
	public StringArgStub(String deviceId) {}
}
