package it.calvino.cpd.util;

import java.text.Normalizer;

/**
 * Checks a typed Italian fiscal code against the code computed from the candidate's data.
 */
public class CodFisChecker {

	private static final String MONTH_LETTERS = "ABCDEHLMPRST";

	// values of the characters in odd positions, for 0-9 and A-Z by their order
	private static final int[] ODD_VALUES = { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11,
			3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23 };

	/**
	 * Returns null when fiscalCode matches the data regardless of case, otherwise the message to
	 * show. Month and day are numbers (1-12, 1-31); sex "F" adds 40 to the day.
	 */
	public static String validate_cf(String firstName, String lastName, Integer day, Integer month,
			Integer year, String sex, String comuneCode, String fiscalCode) {
		StringBuilder code = new StringBuilder();
		code.append(surnameLetters(lastName));
		code.append(nameLetters(firstName));
		code.append(String.format("%02d", year % 100));
		code.append(MONTH_LETTERS.charAt(month - 1));
		code.append(String.format("%02d", "F".equals(sex) ? day + 40 : day));
		code.append(comuneCode.toUpperCase());
		code.append(checkCharacter(code));

		if (code.toString().equalsIgnoreCase(fiscalCode.trim())) {
			return null;
		}
		return "Il codice fiscale non corrisponde ai dati anagrafici inseriti.";
	}

	// the letters A-Z of the text, accents dropped, spaces and apostrophes skipped
	private static String plainLetters(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).toUpperCase().replaceAll("[^A-Z]", "");
	}

	private static String consonants(String letters) {
		return letters.replaceAll("[AEIOU]", "");
	}

	private static String vowels(String letters) {
		return letters.replaceAll("[^AEIOU]", "");
	}

	private static String surnameLetters(String lastName) {
		String letters = plainLetters(lastName);
		return (consonants(letters) + vowels(letters) + "XXX").substring(0, 3);
	}

	// with four or more consonants the name takes the first, third and fourth
	private static String nameLetters(String firstName) {
		String letters = plainLetters(firstName);
		String consonants = consonants(letters);
		if (consonants.length() >= 4) {
			return "" + consonants.charAt(0) + consonants.charAt(2) + consonants.charAt(3);
		}
		return (consonants + vowels(letters) + "XXX").substring(0, 3);
	}

	private static char checkCharacter(CharSequence code) {
		int sum = 0;
		for (int i = 0; i < code.length(); i++) {
			char c = code.charAt(i);
			int index = Character.isDigit(c) ? c - '0' : c - 'A';
			// positions are counted from 1, so index 0 is an odd position
			sum += i % 2 == 0 ? ODD_VALUES[index] : index;
		}
		return (char) ('A' + sum % 26);
	}
}
