// Stand-in for the ad SDK's load error (see README).
package ads;

public class AdLoadError extends AdErrorInfo {

    public AdLoadError(String message) {
        super(message);
    }
}
