package com.brabeza.daterange;

import com.brabeza.DateOrder;

/**
 * Switch map over DateOrder: the case number of each order, indexed by its ordinal.
 */
public class DateOrderMap {

    static final int[] orderIndex = new int[DateOrder.values().length];

    static {
        orderIndex[DateOrder.DMY.ordinal()] = 1;
        orderIndex[DateOrder.MDY.ordinal()] = 2;
        orderIndex[DateOrder.YMD.ordinal()] = 3;
    }
}
