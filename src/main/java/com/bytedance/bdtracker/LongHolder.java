/*
 * Wraps a single long set at construction and exposes only a getter.
 */
package com.bytedance.bdtracker;

/**
 * @Description Long型参数
 */
public class LongHolder {
	private long value;

	public LongHolder(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
