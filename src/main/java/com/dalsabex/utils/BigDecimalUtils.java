package com.dalsabex.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    /**
     * The order amount: unit price times count, exact.
     */
    public static String getAmount(int price, int buyNum) {
        return new BigDecimal(price).multiply(new BigDecimal(buyNum)).toPlainString();
    }
}
