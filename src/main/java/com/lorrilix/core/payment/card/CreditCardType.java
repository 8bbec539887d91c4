/*
 * Enumerates the card brands with a display name, logo resource id, full-number and partial-number
 * patterns, maximum digit count, space positions for formatted input, and CVV length.
 * getTypeByNumber returns the first constant, in declaration order, whose partial pattern matches
 * the typed digits, and UNKNOWN otherwise. getTypeByName accepts either the display name or the
 * API name. isValid tests the six real brands' full patterns, leaving out UNKNOWN.
 */
package com.lorrilix.core.payment.card;

import com.lorrilix.util.image.LorrilixImage;
import com.lorrilix.util.image.LorrilixImageProvider;

import java.util.regex.Pattern;

public enum CreditCardType {
	/**
	 * For 4-4-4-4 groups, spaces fall at formatted indices 4, 9 and 14, after digit indices 3, 7
	 * and 11; Amex and Diners use 4, 11 and 3, 9.
	 */
	UNKNOWN("Unknown", 0, "", "", 16, new int[]{4, 9, 14}, new int[]{3, 7, 11}, 3),
	DISCOVER("Discover", 0, "^6(?:011|5[0-9]{2})[0-9]{12}$", "^6(?:011|5[0-9]{2})[0-9]*$", 16, new int[]{4, 9, 14}, new int[]{3, 7, 11}, 3),
	JCB("JCB", 0, "^(?:2131|1800|35\\d{3})\\d{11}$", "^(?:2131|1800|35\\d{3})\\d*$", 16, new int[]{4, 9, 14}, new int[]{3, 7, 11}, 3),
	/**
	 * Logo ids are resolved when the enum class first loads, so LorrilixImageProvider must be
	 * usable by then.
	 */
	VISA("Visa", LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.LOGO_VISA), "^4[0-9]{12}(?:[0-9]{3})?$", "^4[0-9]{6,}$", 16, new int[]{4, 9, 14}, new int[]{3, 7, 11}, 3),
	MASTERCARD("Mastercard", LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.LOGO_MASTERCARD), "^5[1-5][0-9]{14}$", "^5[1-5][0-9]{5,}$", 16, new int[]{4, 9, 14}, new int[]{3, 7, 11}, 3),
	DINERSCLUB("Diners Club", LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.LOGO_DINERS_CLUB), "^3(?:0[0-5]|[68][0-9])[0-9]{11}", "^3(?:0[0-5]|[68][0-9])[0-9]{4,}$", 14, new int[]{4, 11}, new int[]{3, 9}, 3),
	AMEX("American Express", LorrilixImageProvider.getInstance().getImageResId(LorrilixImage.LOGO_AMEX), "^3[47][0-9]{13}$", "^3[47][0-9]{5,}$", 15, new int[]{4, 11}, new int[]{3, 9}, 4);

	/**
	 * Set once per constant with no setters; the space arrays are returned as the shared
	 * instances, so writing into them changes every caller's copy.
	 */
	private String name;
	private int drawable;
	private String regexFull;
	private String regexPartial;
	private int maxLength;
	private int[] spacePosition;
	private int[] spaceAfterPosition;
	private int cvvLength;

	CreditCardType(String name, int drawable, String regexFull, String regexPartial, int maxLength, int[] spacePosition, int[] spaceAfterPosition, int cvvLength) {
		this.name = name;
		this.drawable = drawable;
		this.regexFull = regexFull;
		this.regexPartial = regexPartial;
		this.maxLength = maxLength;
		this.spacePosition = spacePosition;
		this.spaceAfterPosition = spaceAfterPosition;
		this.cvvLength = cvvLength;
	}

	/**
	 * Only three brands use a short API name; the others fall back to their display name.
	 */
	private String getAPIName() {
		switch (this) {
			case MASTERCARD:
				return "MC";
			case AMEX:
				return "Amex";
			case DINERSCLUB:
				return "Diners";
			default:
				return getName();
		}
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getRegexFull() {
		return regexFull;
	}

	public String getRegexPartial() {
		return regexPartial;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int[] getSpacePosition() {
		return spacePosition;
	}

	public int[] getSpaceAfterPosition() {
		return spaceAfterPosition;
	}

	public int getCvvLength() {
		return cvvLength;
	}

	public static CreditCardType getTypeByNumber(String value) {
		for (CreditCardType cct : CreditCardType.values()) {
			// Pattern.matches needs the whole string to match. Example: "4111111" has seven digits
			// starting with 4 and gives VISA, while "411111" matches no pattern and gives UNKNOWN.
			if (Pattern.matches(cct.getRegexPartial(), value)) {
				return cct;
			}
		}

		return UNKNOWN;
	}

	public static CreditCardType getTypeByName(String name) {
		for (CreditCardType cct : CreditCardType.values()) {
			// Case-sensitive: "MC" and "Mastercard" both give MASTERCARD, while a null or unknown
			// name gives UNKNOWN.
			if (cct.name.equals(name) || cct.getAPIName().equals(name)) {
				return cct;
			}
		}

		return UNKNOWN;
	}

	public static boolean isValid(String number) {
		// Checks only the brand patterns; the Luhn checksum is a separate call in
		// CreditCardValidator.
		return Pattern.matches(VISA.getRegexFull(), number) || Pattern.matches(AMEX.getRegexFull(), number) || Pattern.matches(MASTERCARD.getRegexFull(), number) || Pattern.matches(DINERSCLUB.getRegexFull(), number) || Pattern.matches(DISCOVER.getRegexFull(), number) || Pattern.matches(JCB.getRegexFull(), number);
	}
}
