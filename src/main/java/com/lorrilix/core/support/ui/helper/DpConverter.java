/*
 * Converts a dp size to whole pixels by rounding the float result of ConverterUtils.convertDpToPx
 * to the nearest int.
 */
package com.lorrilix.core.support.ui.helper;

import android.content.Context;

import com.lorrilix.util.util.ConverterUtils;

@Deprecated
public final class DpConverter {
    public static int convertDpToPx(float dpSize, Context context) {
        return Math.round(ConverterUtils.convertDpToPx(dpSize, context));
    }
}
