package com.ak.torch.plbase;

import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.TrackConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the torch's outside ad platform plug-ins (com.ak.torch.pl*): an ad of a platform,
 * read from its JSON like the torch's own ads (TrackConfig).
 */
public class PlatformAdBean extends AdSlotInfo {
    public PlatformAdBean(JSONObject json) {
        super(json);
    }

    PlatformAdBean(JSONObject json, AdRequestInfo requestInfo) throws JSONException {
        super(requestInfo, json);
    }

    @Override
    protected TrackConfig createMaterial(JSONObject conf) {
        json = conf;
        return new TrackConfig(conf, requestInfo);
    }

    @Override
    public AdSlotInfo copy() {
        try {
            return new PlatformAdBean(new JSONObject(json.toString()), requestInfo);
        } catch (JSONException e) {
            return null;
        }
    }
}
