/*
 * Holds one String set at construction and exposes it only through getValue.
 */
package com.bytedance.bdtracker;

/**
 * @Description value持有者
 */
public class ValueHolder {
	private String value;

	public ValueHolder(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
