// Stand-in for the ad SDK's error (see README).
package ads;

public class AdErrorInfo {
    private final String message;

    public AdErrorInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
