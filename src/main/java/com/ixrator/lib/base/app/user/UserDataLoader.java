package com.ixrator.lib.base.app.user;

/** Loads the user's data at start-up; the tree does not show what beyond UserManager.init. */
public class UserDataLoader {
    public static void load() {
    }
}
