// Stand-in for the ad SDK's full-screen ad callback (see README).
package ads;

public abstract class FullscreenAdCallback {
    public void onDismissed() {}

    public void onFailedToShow(AdErrorInfo adError) {}

    public void onShown() {}

    public void onImpression() {}

    public void onClicked() {}
}
