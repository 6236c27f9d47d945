/*
 * Validates 18-character identity numbers by their last, weighted check character. A 15-character
 * number is first converted by inserting "19" after its sixth character and appending a computed
 * check.
 */
package com.dornenex.pai.util;

public class IdCardValidator {
	private static final int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };

	private static final int[] checkCodeTable = { 1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2 };

	public static boolean isValidIdCard(String idCard) {
		boolean valid = false;
		if (idCard.length() == 15) {
			idCard = convert15To18(idCard);
		}
		// Any length other than 15 or 18 is rejected. The case-insensitive compare accepts both
		// "x" and "X".
		if (idCard.length() == 18 && idCard.substring(17, 18).equalsIgnoreCase(computeCheckCode(idCard))) {
			valid = true;
		}
		return valid;
	}

	/** 在15位身份证号码的出生年份前插入"19"，再补上校验位. */
	public static String convert15To18(String idcard15) {
		StringBuffer sb = new StringBuffer(idcard15);
		sb.insert(6, "19");
		sb.append(computeCheckCode(sb.toString()));
		return sb.toString();
	}

	/** 根据17位身份证号码计算校验位. */
	public static String computeCheckCode(String idCard) {
		int checkCode = 0;
		int[] digits = new int[18];
		if (idCard.length() == 18) {
			idCard = idCard.substring(0, 17);
		}
		if (idCard.length() == 17) {
			for (int i = 0; i < 17; i++) {
				// A non-digit character in the first 17 makes Integer.valueOf throw
				// NumberFormatException.
				digits[i] = Integer.valueOf(idCard.substring(i, i + 1));
			}
			int weightIndexSum = 0;
			for (int i = 0; i < 17; i++) {
				weightIndexSum += weights[i] * digits[i];
			}
			checkCode = weightIndexSum % 11;
		}
		// A remainder of 2 gives "X", and any other remainder indexes the table. Lengths other
		// than 17 or 18 leave checkCode at 0, which gives the first entry "1", the same as
		// seventeen zeros.
		if (checkCode == 2) {
			return "X";
		} else {
			return String.valueOf(checkCodeTable[checkCode]);
		}
	}
}
