// Stand-in for the ad SDK's error, under its generated name (see README); c() is its message.
package b1;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
