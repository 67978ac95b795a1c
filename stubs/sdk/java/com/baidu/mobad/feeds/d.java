package com.baidu.mobad.feeds;

/** Stand-in for the Baidu Mobads SDK: the native request parameters (builder d.a: c(int) download confirm, a() build). */
public class d {
    public static class a {
        public a c(int confirmPolicy) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
