/*
 * Orders dot-separated version strings by comparing their components left to right as integers, so
 * "1.10" sorts after "1.9". When one string runs out of components first, the rest of the longer
 * one decides, and trailing zero components count as equal: "1.0.0" versus "1" returns 0.
 */
package com.lorrilix.core.support.migration;

import java.util.Comparator;

public class VersionStringComparator implements Comparator<String> {
    @Override
    public int compare(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        int pos1 = 0;
        int pos2 = 0;
        while (true) {
            int dotIndex1 = version1.indexOf('.', pos1);
            int dotIndex2 = version2.indexOf('.', pos2);

            String component1 = dotIndex1 < 0 ? version1.substring(pos1) : version1.substring(pos1, dotIndex1);
            String component2 = dotIndex2 < 0 ? version2.substring(pos2) : version2.substring(pos2, dotIndex2);

            // Each component must be a decimal integer that parseInt accepts, or a
            // NumberFormatException propagates to the caller.
            int compareNumbers = Integer.valueOf(Integer.parseInt(component1)).compareTo(Integer.parseInt(component2));
            // For a last component indexOf gave -1, so the position becomes 0, which marks that
            // string as exhausted.
            pos1 = dotIndex1 + 1;
            pos2 = dotIndex2 + 1;
            if (compareNumbers != 0 || (pos1 <= 0 || pos2 <= 0)) {
                if (compareNumbers != 0) {
                    return compareNumbers;
                }
                if (pos1 > pos2) {
                    // version1 has another version component after version2
                    return containsNonZeroValue(version1, pos1) ? 1 : 0;
                } else if (pos1 < pos2) {
                    // version2 has another version component after version1
                    return containsNonZeroValue(version2, pos2) ? -1 : 0;
                } else {
                    // both version strings have the same components
                    return compareNumbers;
                }
            }
        }
    }

    /**
     * Returns true if any character from position onward is neither '0' nor '.'; for "1.0.2" from
     * position 2 it finds '2'.
     */
    private static boolean containsNonZeroValue(String version, int position) {
        for (int i = position; i < version.length(); ++i) {
            char currentChar = version.charAt(i);
            if (currentChar != '0' && currentChar != '.') {
                return true;
            }
        }
        return false;
    }
}
