// Stand-in for the ad SDK's initialization listener (see README).
package setup;

public interface InitCompleteListener {
    void onComplete(InitStatus initializationStatus);
}
