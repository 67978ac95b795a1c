/*
 * Mutable wrapper around one int that can be read and replaced.
 */
package com.bytedance.bdtracker;

/**
 * @Description Int型持有者
 */
public class IntHolder {
	private int value;

	public IntHolder(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
