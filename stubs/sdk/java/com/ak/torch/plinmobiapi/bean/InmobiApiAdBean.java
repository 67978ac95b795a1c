package com.ak.torch.plinmobiapi.bean;

import com.ak.torch.plbase.PlatformAdBean;

import org.json.JSONObject;

/** Stand-in for the torch's Inmobi API platform plug-in: an ad of its API, read from its JSON (see PlatformAdBean). */
public class InmobiApiAdBean extends PlatformAdBean {
    public InmobiApiAdBean(JSONObject json) {
        super(json);
    }
}
