/*
 * Declares the request and response shapes for two billing backend calls. The first sends a
 * purchase token with its product, account and package and gets back a state and ad-free flag. The
 * second fetches entitlements for an account and package.
 */
package elnorio.billing;

import L3.c_2;

import c5.d_2;

import e5.a_2;
import e5.f_2;
import e5.o_2;
import e5.t_2;

public interface BackendApi {
    class VerifyBody {
        @c_2("productId") public String productId;
        @c_2("purchaseToken") public String purchaseToken;
        @c_2("accountId") public String accountId;
        @c_2("packageName") public String packageName;
    }
    class VerifyResp {
        /**
         * Both responses carry adFree; only the verify response also carries an integer state.
         */
        @c_2("state") public int state;
        @c_2("adFree") public boolean adFree;
    }

    @o_2("/billing/verify-and-ack-inapp")
    d_2<VerifyResp> verifyAndAckInapp(@a_2 VerifyBody body);

    @f_2("/billing/entitlements")
    d_2<EntitlementsResp> getEntitlements(@t_2("accountId") String accountId, @t_2("packageName") String packageName);

    class EntitlementsResp { @c_2("adFree") public boolean adFree; }
}
