package com.ixrator.app.upgrade.download;

/**
 * The pending upgrade message, read from its JSON by Gson (UpgradePrefs).
 */
public class UpgradeMsgBean {
}
