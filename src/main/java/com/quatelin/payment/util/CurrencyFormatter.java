/*
 * Formats a BigDecimal in US dollar style whatever the device locale, e.g. 7.25 as $7.25 and 0 as
 * $0.00.
 */
package com.quatelin.payment.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats amounts as US dollars.
 */
public class CurrencyFormatter {

    public static String convertToString(BigDecimal amount) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }
}
