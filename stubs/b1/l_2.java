// Stand-in for the ad SDK's full-screen ad callback, under its generated name (see README):
// b dismissed, c failed to show, e showed.
package b1;

public abstract class l_2 {
    public void b() {}

    public void c(b_2 adError) {}

    public void e() {}
}
