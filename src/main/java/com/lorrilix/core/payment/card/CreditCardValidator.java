/*
 * Offers static checks for card input: the Luhn checksum, an expiry month and year that are not in
 * the past, and a CVV length that fits the card type.
 */
package com.lorrilix.core.payment.card;

import java.util.Calendar;

public class CreditCardValidator {

	public static boolean validateLuhnNumber(String num) {
		if (num.equals("")) {
			return false;
		}
		boolean isOdd = true;
		int sum = 0;

		// Walks from the rightmost digit and doubles every second one. Example: for "18", 8 stays
		// 8 and 1 doubles to 2, so the sum of 10 passes.
		for (int index = num.length() - 1; index >= 0; index--) {
			char c = num.charAt(index);
			// Spaces or other non-digits throw NumberFormatException, so input must be digits
			// only.
			int digit = Integer.parseInt(String.valueOf(c));
			isOdd = !isOdd;

			if (isOdd) {
				digit *= 2;
			}
			if (digit > 9) {
				digit -= 9;
			}
			sum += digit;
		}

		return sum % 10 == 0;
	}

	public static boolean validateExpiryDate(String month, String year) {
		// Accepts only "MM" and "YYYY" forms, so "3" or "24" is rejected before parsing.
		if (year.length() != 4 || month.length() != 2) {
			return false;
		}

		try {
			int m = Integer.parseInt(month);
			int y = Integer.parseInt(year);
			return validateExpiryDate(m, y);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean validateExpiryDate(int month, int year) {
		if (month < 1 || month > 12 || year < 1) {
			return false;
		} else {
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence the +1.
			int currentMonth = cal.get(Calendar.MONTH) + 1;
			int currentYear = cal.get(Calendar.YEAR);
			// A card stays valid through its expiry month: in the current year, this month or
			// later passes, and any later year passes.
			return currentYear == year ? currentMonth <= month : currentYear < year;
		}
	}

	public static boolean validateCVV(String cvv, CreditCardType type) {
		if (cvv.equals("") || type == null) {
			return false;
		}

		// Only the length is compared: 4 characters for AMEX, 3 for every other type.
		if (type.getCvvLength() != cvv.length()) {
			return false;
		}

		return true;
	}
}
