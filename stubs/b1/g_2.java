// Stand-in for the ad SDK's ad request, under its generated name (see README); a_2 is its builder.
package b1;

public class g_2 {

    public static class a_2 {
        public g_2 k() {
            return new g_2();
        }
    }
}
