package com.lorrilix.core.support.ui.helper;

import javax.annotation.Nonnull;

public class DistanceFormatter {
    @Nonnull
    public static String getFormattedDistance(double distanceInM, boolean useInteger) {
        // Values under 1000 m stay in metres and larger ones switch to km: 999 gives "999m", 1500
        // gives "1.50km" or "1km" with useInteger.
        double distanceInKM = distanceInM / 1000;

        boolean shouldUseM = distanceInKM < 1;

        String format = useInteger ? "%d" : "%.2f";
        String unit = shouldUseM ? "m" : "km";
        // if unit m is used the distance has not anymore to be calculated
        // because we are currently in distanceInM and not in distanceInKM
        double value = shouldUseM ? distanceInM : distanceInKM;

        // Anything within 1E-5 of zero becomes "0m", whatever the unit or format.
        if (FuzzyComparator.isZero(value)) {
            return "0m";
        }

        String formatString = format + unit;

        if (useInteger) {
            // "%d" needs an integral argument, so the value is truncated: 1.9 km gives "1km".
            return String.format(formatString, (int) value);
        } else {
            return String.format(formatString, value);
        }
    }
}
