/*
 * Result of parsing an ad response: the raw JSON plus the download result that holds the parsed
 * slot list.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.DownloadResult;

import java.util.List;

import org.json.JSONObject;

public final class ResponseParseResult {
    public JSONObject json;
    public DownloadResult<List<AdSlotInfo>> result;
}
