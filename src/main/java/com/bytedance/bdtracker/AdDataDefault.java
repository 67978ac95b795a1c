package com.bytedance.bdtracker;

import android.support.annotation.NonNull;

import java.util.List;

import org.json.JSONObject;

import com.ak.torch.base.model.TrackDataSource;
import com.ak.torch.base.model.TrackItem;

public class AdDataDefault implements TrackDataSource {
    protected JSONObject data;

    public AdDataDefault(@NonNull JSONObject data) {
        this.data = data;
    }

    @Override
    public List<String> getTrackUrls1() {
        return null;
    }

    @Override
    public List<String> getTrackUrls2() {
        return null;
    }

    @Override
    public List<String> getTrackUrls3() {
        return null;
    }

    @Override
    public List<String> getTrackUrls4() {
        return null;
    }

    @Override
    public List<String> getTrackUrls5() {
        return null;
    }

    @Override
    public List<String> getTrackUrls6() {
        return null;
    }

    @Override
    public List<String> getTrackUrls7() {
        return null;
    }

    @Override
    public List<String> getTrackUrls8() {
        return null;
    }

    @Override
    public List<String> getTrackUrls9() {
        return null;
    }

    @Override
    public List<String> getTrackUrls10() {
        return null;
    }

    @Override
    public List<String> getTrackUrls11() {
        return null;
    }

    @Override
    public List<String> getTrackUrls12() {
        return null;
    }

    @Override
    public List<String> getTrackUrls13() {
        return null;
    }

    @Override
    public List<String> getTrackUrls14() {
        return null;
    }

    @Override
    public List<String> getTrackUrls15() {
        return null;
    }

    @Override
    public List<String> getTrackUrls16() {
        return null;
    }

    @Override
    public List<String> getTrackUrls17() {
        return null;
    }

    @Override
    public List<TrackItem> getTrackUrls18() {
        return null;
    }

    @Override
    public List<String> getTrackUrls19() {
        return null;
    }

    @Override
    public List<String> getTrackUrls20() {
        return null;
    }

    @Override
    public List<String> getTrackUrls21() {
        return null;
    }

    @Override
    public List<String> getTrackUrls22() {
        return null;
    }
}
