package J0;

import com.mobile.celsiusfahrenheit.R;

/**
 * Resource ids read by MyApplication: a is the app open ad unit id.
 */
public final class A_2 {
    public static final int a = R.string.ad_app_open;
}
