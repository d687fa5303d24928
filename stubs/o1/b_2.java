// Stand-in for the ad SDK's app open ad load callback, under its generated name (see README):
// b loaded, a failed.
package o1;

import b1.m_2;

public abstract class b_2 {
    public void b(a_2 ad) {}

    public void a(m_2 loadAdError) {}
}
