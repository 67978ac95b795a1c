package com.bytedance.bdtracker;

import com.ak.torch.base.model.PlatformSpaceInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platforms that serve an ad space (AdConfigStore, method 102006; one per loader): the
 * settings give, per ad space, a JSON list of {"pl": platform, "appid", "posid"} (the keys are
 * ours); the loader walks it in order, each entry once.
 */
final class AdLoaderFactory implements AdConfigStore {
    private JSONArray spaces;
    private final Set<Integer> tried = new HashSet<>();

    private JSONArray spaces(String adSpaceId) {
        if (spaces == null) {
            try {
                spaces = new JSONArray(RemoteConfig.getString("plspaces_" + adSpaceId, "[]"));
            } catch (JSONException e) {
                spaces = new JSONArray();
            }
        }
        return spaces;
    }

    @Override
    public boolean isPlatformEnabled(String adSpaceId) {
        return spaces(adSpaceId).length() > 0;
    }

    @Override
    public PlatformSpaceInfo findPlatformSpace(String adSpaceId, List<Integer> platformIds) {
        JSONArray list = spaces(adSpaceId);
        for (int i = 0; i < list.length(); i++) {
            JSONObject space = list.optJSONObject(i);
            if (space != null && platformIds != null && platformIds.contains(space.optInt("pl")) && tried.add(i)) {
                PlatformSpaceInfo info = new PlatformSpaceInfo();
                info.setType(space.optInt("pl"));
                info.setPlatformId(space.optString("appid"));
                info.setPlacementId(space.optString("posid"));
                return info;
            }
        }
        return null;
    }

    /** The settings are read again at the next look-up; entries tried stay tried. */
    @Override
    public void invalidate() {
        spaces = null;
    }
}
