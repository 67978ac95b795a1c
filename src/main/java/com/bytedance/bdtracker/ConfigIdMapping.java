/*
 * Inverts the group list into a map from each config ID to the comma-joined IDs of the groups that
 * list it, then hands the whole map to the config store in one update call.
 */
package com.bytedance.bdtracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stores which ad groups each DSP config serves, from [{"groupId":id, "configIds":"a,b"}]. */
public class ConfigIdMapping {

    public static void saveConfigIds(JSONArray groups) {
        Map<String, String> groupsByConfig = new HashMap<>();
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            for (String configId : group.optString("configIds").split(",")) {
                String ids = groupsByConfig.get(configId);
                // IDs are appended in array order, so config "a" listed by group 5 and then group
                // 7 maps to "5,7"; a group that lists a config twice adds its ID twice.
                groupsByConfig.put(configId, ids == null ? group.optString("groupId") : ids + "," + group.optString("groupId"));
            }
        }
        DspConfigDao.getInstance().updateAdGroupIds(groupsByConfig);
    }
}
