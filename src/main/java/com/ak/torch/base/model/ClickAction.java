package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * Where a click leads once the click server answered: its URL and the extras the action reads
 * ("path": the address a download takes).
 */
public class ClickAction {
    public String url;
    public JSONObject extra;
}
