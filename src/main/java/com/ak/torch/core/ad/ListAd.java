package com.ak.torch.core.ad;

import com.bytedance.bdtracker.CloseListener;

import org.json.JSONObject;

/**
 * A torch splash shown in the caller's container: what it renders, and close() to take it away.
 */
public class ListAd {
    private final CloseListener closeListener;
    private JSONObject renderData;

    public ListAd(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setRenderData(JSONObject renderData) {
        this.renderData = renderData;
    }

    public JSONObject getRenderData() {
        return renderData;
    }

    public void close() {
        closeListener.onClose();
    }
}
