/*
 * Compares numbers as doubles with an absolute tolerance of 1E-5, so 0.000004 counts as zero and
 * 1.000004 equals 1.
 */
package com.lorrilix.core.support.ui.helper;

class FuzzyComparator {
    public static final double EPSILON = 1E-5;

    public static <NumberType extends Number> boolean equals(NumberType a, NumberType b) {
        return Math.abs(a.doubleValue() - b.doubleValue()) <= EPSILON;
    }

    public static <NumberType extends Number> boolean isZero(NumberType a) {
        return Math.abs(a.doubleValue()) <= EPSILON;
    }
}
