package com.baidu.mobads;

/** Stand-in for the Baidu Mobads SDK: the splash listener (a() dismissed, a(String) failed, b() present, c() clicked). */
public interface n {
    void a();

    void a(String reason);

    void b();

    void c();
}
