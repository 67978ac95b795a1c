/*
 * Mutable holder for one UserInfo reference; the constructor stores the given reference as is, and
 * setUser can replace it.
 */
package com.bytedance.bdtracker;

import com.ixrator.lib.base.app.user.UserManager.UserInfo;

/**
 * @Description User持有者
 */
public class UserHolder {
	private UserInfo user;

	public UserHolder(UserInfo user) {
		this.user = user;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
