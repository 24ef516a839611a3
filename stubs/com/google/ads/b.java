// Stand-in for the AdMob SDK's ad listener (see AdView); b() is called when an ad fails to load.
package com.google.ads;

public interface b {
    void a();

    void b();

    void c();

    void d();

    void e();
}
