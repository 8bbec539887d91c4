/*
 * Lists the guide's steps in the order GuideRepository advances through them, so declaration order
 * is the progress order. Each constant carries a lookup key and image resource ids for its locked
 * and unlocked look, taken from LorrilixImageProvider.
 */
package com.lorrilix.core.guide;

import com.lorrilix.util.image.LorrilixImage;
import com.lorrilix.util.image.LorrilixImageProvider;

public enum GuideStep {
    /**
     * Icon ids are resolved once, when this enum is first loaded. Images registered with
     * LorrilixImageProvider after that are not picked up.
     */
    ENTER_STORE("ENTER_STORE",
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.GUIDE_STORE_ENTRY),
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.GUIDE_STORE_ENTRY)
    ),
    SCAN_PRODUCT("SCAN_PRODUCT",
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.GUIDE_SCANNING_INACTIVE),
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.GUIDE_SCANNING_ACTIVE)
    ),
    PAYMENT("PAYMENT",
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.GUIDE_PAYMENT_INACTIVE),
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.GUIDE_PAYMENT_ACTIVE)
    ),
    CHECKOUT("CHECKOUT",
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.GUIDE_CHECKOUT_INACTIVE),
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.GUIDE_CHECKOUT_ACTIVE)
    ),
    /**
     * Must stay last: GuideRepository leaves it out of the step list and treats reaching it as
     * every step completed.
     */
    ALL_DONE("ALL_DONE",
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.CHECKMARK_LIGHT),
            LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.CHECKMARK_LIGHT)
    );

    /**
     * Matched by fromName. For every constant here it has the same text as the constant's name().
     */
    private final String name;
    private final int iconLocked;
    private final int iconUnlocked;

    GuideStep(String name, int iconLocked, int iconUnlocked) {
        this.name = name;
        this.iconLocked = iconLocked;
        this.iconUnlocked = iconUnlocked;
    }

    public String getName() {
        return name;
    }

    public int getIconLocked() {
        return iconLocked;
    }

    public int getIconUnlocked() {
        return iconUnlocked;
    }

    /**
     * Compares ignoring case, so "payment" gives PAYMENT. A null or unknown key matches nothing
     * and falls back to ENTER_STORE.
     */
    public static GuideStep fromName(String key) {
        for(GuideStep type : GuideStep.values()) {
            if(type.name.equalsIgnoreCase(key)) {
                return type;
            }
        }

        return ENTER_STORE;
    }
}
