/*
 * Immutable pair of a boolean flag and an int count, set once by the constructor.
 */
package com.bytedance.bdtracker;

/**
 * @Description Flag标识持有者
 */
public class FlagCountHolder {
	private boolean flag;
	private int count;

	public FlagCountHolder(boolean flag, int count) {
		this.flag = flag;
		this.count = count;
	}

	public boolean getFlag() {
		return flag;
	}

	public int getCount() {
		return count;
	}
}
