package com.ak.torch.plgdtapi.bean;

import com.ak.torch.plbase.PlatformAdBean;

import org.json.JSONObject;

/** Stand-in for the torch's GDT API platform plug-in: an ad of its API, read from its JSON (see PlatformAdBean). */
public class GdtApiAdBean extends PlatformAdBean {
    public GdtApiAdBean(JSONObject json) {
        super(json);
    }
}
