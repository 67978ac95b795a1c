/*
 * Reads the H5 whitelist string for each phone brand from the AdReadConfigHelp singleton, one
 * getter per config key, and lists the six brand names in lowercase.
 */
package com.bytedance.bdtracker;

import com.ixrator.mod.ad.dao.AdReadConfigHelp;

import java.util.Arrays;
import java.util.List;

public class H5WhitelistConfig {
	public static String getOppoWhitelist() {
		// Returns whatever getValueByKey gives for the key; the string is not parsed or checked
		// here.
		return AdReadConfigHelp.getsInstance().getValueByKey("H5_WLIST_OPPO");
	}

	public static String getVivoWhitelist() {
		return AdReadConfigHelp.getsInstance().getValueByKey("H5_WLIST_VIVO");
	}

	public static String getXiaomiWhitelist() {
		return AdReadConfigHelp.getsInstance().getValueByKey("H5_WLIST_XIAOMI");
	}

	public static String getHuaweiWhitelist() {
		return AdReadConfigHelp.getsInstance().getValueByKey("H5_WLIST_HUAWEI");
	}

	public static String getGioneeWhitelist() {
		return AdReadConfigHelp.getsInstance().getValueByKey("H5_WLIST_GIONEE");
	}

	public static String getMeizuWhitelist() {
		return AdReadConfigHelp.getsInstance().getValueByKey("H5_WLIST_MEIZU");
	}


	/**
	 * Arrays.asList gives a fixed-size list, so add or remove throws
	 * UnsupportedOperationException; huawei comes before xiaomi here, unlike the getter order.
	 */
	public static List<String> getWhitelistBrands() {
		return Arrays.asList(new String[]{"oppo", "vivo", "huawei",
				"xiaomi", "meizu", "gionee"});
	}
}
