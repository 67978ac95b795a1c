package com.baidu.mobad.feeds;

import android.view.View;

/**
 * Stand-in for the Baidu Mobads SDK: one self-rendered ad, fields filled from its place id
 * (a() title, b() description, c() icon url, d() image url, e()/f() image size, h() brand, i() logo url;
 * a(View) records the impression, b(View) the click: nothing is sent).
 */
public class NativeResponse {
    private final String placeId;

    NativeResponse(String placeId) {
        this.placeId = placeId;
    }

    public String a() { return "Ad " + placeId; }
    public String b() { return "Ad"; }
    public String c() { return "http://ads.example/icon/" + placeId + ".png"; }
    public String d() { return "http://ads.example/img/" + placeId + ".png"; }
    public int e() { return 1280; }
    public int f() { return 720; }
    public String h() { return "Ad"; }
    public String i() { return "http://ads.example/logo.png"; }
    public void a(View view) {}
    public void b(View view) {}
}
