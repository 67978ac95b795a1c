/*
 * Applies a server config response to local storage and rebuilds DspConfig objects from stored
 * entries by id. Both static methods work on a JSONObject directly and neither reads nor fills the
 * configs and delConfig fields of an instance.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DspConfigResponse {

  private List<DspConfig> configs;

  private String delConfig;

  public List<DspConfig> getConfigs() {
    return this.configs;
  }

  public void setConfigs(List<DspConfig> configs) {
    this.configs = configs;
  }

  public String getDelConfig() {
    return this.delConfig;
  }

  public void setDelConfig(String delConfig) {
    this.delConfig = delConfig;
  }

  /**
   * Each key is optional and handled on its own, in this order: save configs, delete the delConfig
   * ids, save groups. A null response does nothing.
   */
  public static void applyConfigResponse(JSONObject response) {
    if (response != null) {
      if (response.has("configs")) {
        JSONArray configArray = response.optJSONArray("configs");
        DspConfig.saveConfigs(configArray, 1);
      }

      String deletedIds = JsonUtils.getString(response, "delConfig");
      if (!TextUtils.isEmpty(deletedIds)) {
        // Split is on commas only, so "7,9" yields 7 and 9, while "7, 9" yields 7 and " 9".
        DspConfigDao.getInstance().deleteConfigs(deletedIds.split(","));
      }

      if (response.has("groups")) {
        JSONArray groupArray = response.optJSONArray("groups");
        ConfigIdMapping.saveConfigIds(groupArray);
      }

    }
  }

  /**
   * Expects data.configids as a comma-separated id list. Returns null when the response or its
   * data key is missing, when the ids are empty, or when no stored entry matches; only that last
   * case is logged.
   */
  public static List<DspConfig> parseDspConfigs(JSONObject response) {
    if (response != null && response.has("data")) {
      String configIds = JsonUtils.getString(response.optJSONObject("data"), "configids");
      if (TextUtils.isEmpty(configIds)) {
        return null;
      } else {
        List<String> idList = DataUtils.toList(configIds.split(","));
        if (idList != null && !idList.isEmpty()) {
          List<DspConfigInfo> configInfos = DspConfigDao.getInstance().getConfigsByIds(idList);
          if (configInfos != null && !configInfos.isEmpty()) {
            return DspConfig.fromEntries(configInfos);
          } else {
            DspLogger.error("DSP_SIMULATION", "<DSP二类展示>二类展示失败, 通过二类展示Dsp配置Id[" + configIds + "], 从数据库中查询Dsp配置信息为空.");
            return null;
          }
        } else {
          return null;
        }
      }
    } else {
      return null;
    }
  }
}
