// Stand-in for the ad SDK's ad request (see README): it keeps only the network extras.
package ads;

import android.os.Bundle;

public class AdRequestParams {
    private final Bundle networkExtras;

    private AdRequestParams(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** True when the extras carry npa=1, which asks for non-personalized ads. */
    public boolean isNonPersonalized() {
        return networkExtras != null && "1".equals(networkExtras.getString("npa"));
    }

    public static class Builder {
        private Bundle networkExtras;

        public Builder addNetworkExtras(Class<?> adapterClass, Bundle extras) {
            this.networkExtras = extras;
            return this;
        }

        public AdRequestParams build() {
            return new AdRequestParams(networkExtras);
        }
    }
}
