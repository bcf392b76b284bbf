package com.quatelin.logger.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the maker's device helper, which is not served: reads the TelephonyManager.
 */
public class Device {

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getNetworkOperator(Context context) {
        return telephony(context).getNetworkOperatorName();
    }

    public static String getNetworkCountryCodeIso(Context context) {
        return telephony(context).getNetworkCountryIso();
    }

    /** "" when there is no SIM operator, as on a phone with no SIM. */
    public static String getSimOperator(Context context) {
        String name = telephony(context).getSimOperatorName();
        return name != null ? name : "";
    }
}
