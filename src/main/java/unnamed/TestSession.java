/*
 * Keeps the candidate's personal data, profile and test timing in static fields shared by the
 * whole program. Instances hold no state of their own, so toString on any instance dumps the same
 * values. reset returns every field to its starting value before a new candidate begins. Timing
 * needs markStart and then markEnd to be called before getElapsedText, which formats the
 * difference between the two.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TestSession {

	private static String firstName;
	private static String lastName;
	private static String fiscalCode;
	private static String profile;
	/**
	 * An index into AppConfig.languageNames, changed by setLanguageIndex or by setProfile when the
	 * profile names a language.
	 */
	private static int languageIndex;
	private static String schoolCode;
	private static String laboratory;
	private static String province;
	private static String municipality;

	// test time begin and end
	private static long endTime;
	private static long startTime;

	// to compute elapsed time
	private static GregorianCalendar elapsedCalendar;
	private static long elapsedBase = 0;
	private static int birthDay;
	private static int birthMonth;
	private static int birthYear;

	public static boolean finished = false;

	// settings
	public static boolean showHints = true;
	public static boolean showResults = true;

	/**
	 * finished, showHints and showResults go back to false, true and true, the same values they
	 * have when the class loads.
	 */
	public static void reset() {
		firstName = null;
		lastName = null;
		fiscalCode = null;
		profile = null;
		languageIndex = 0;
		schoolCode = null;
		laboratory = null;
		province = null;
		municipality = null;
		endTime = 0;
		startTime = 0;
		elapsedCalendar = null;
		elapsedBase = 0;
		birthDay = 0;
		birthMonth = 0;
		birthYear = 0;
		finished = false;
		showHints = true;
		showResults = true;
	}

	/**
	 * Unset birth fields hold 0 and read back as 1/1/1900, so the getters return a usable date
	 * even when none was entered.
	 */
	public static int getBirthDay() {
		return birthDay == 0 ? 1 : birthDay;
	}

	public static int getBirthMonth() {
		return birthMonth == 0 ? 1 : birthMonth;
	}

	public static int getBirthYear() {
		return birthYear == 0 ? 1900 : birthYear;
	}

	public static String getFiscalCode() {
		return fiscalCode;
	}

	public static String getSchoolCode() {
		return schoolCode;
	}

	public static String getMunicipality() {
		return municipality;
	}

	public static String getLaboratory() {
		return laboratory;
	}

	public static String getProvince() {
		return province;
	}

	public static String getFirstName() {
		return firstName;
	}

	public static String getProfile() {
		return profile;
	}

	public static int getLanguageIndex() {
		return languageIndex;
	}

	public static String getLastName() {
		return lastName;
	}

	public static long getStartTime() {
		return startTime;
	}

	public static long getEndTime() {
		return endTime;
	}

	public static String getElapsedText() {
		// The calendar is created on the first call and reused after that; only its seconds field
		// is read.
		if(elapsedCalendar==null)
        	elapsedCalendar = new GregorianCalendar();
        // The ss pattern keeps only the seconds within the minute, while the minutes come from
        // integer division. For example, 125,000 ms gives "2 minuti e 05 secondi."
        DateFormat df = new SimpleDateFormat("ss");
        elapsedCalendar.setTimeInMillis(getEndTime() - getStartTime());
        return Long.toString((getEndTime()-getStartTime())/(1000*60)) + " minuti e " + df.format(elapsedCalendar.getTime()) + " secondi.";
	}

	public static void setBirthDay(int birthDay) {
		TestSession.birthDay = birthDay;
	}

	public static void setBirthMonth(int birthMonth) {
		TestSession.birthMonth = birthMonth;
	}

	public static void setBirthYear(int birthYear) {
		TestSession.birthYear = birthYear;
	}
	
	public static void setFiscalCode(String fiscalCode) {
		TestSession.fiscalCode = fiscalCode;
	}

	public static void setSchoolCode(String schoolCode) {
		TestSession.schoolCode = schoolCode;
	}

	public static void setMunicipality(String municipality) {
		TestSession.municipality = municipality;
	}

	public static void setLaboratory(String laboratory) {
		TestSession.laboratory = laboratory;
	}

	public static void setFirstName(String firstName) {
		TestSession.firstName = firstName;
	}

	public static void setProvince(String province) {
		TestSession.province = province;
	}

	public static void setProfile(String profile) {
		TestSession.profile = profile;

        // check if one of the language names matches
        for (int ix = 0; ix < AppConfig.languageNames.length; ix++) {
            // languageIndex is left unchanged when no name matches, so a profile that is not a
            // language keeps the index from an earlier call, or 0 after reset. For example,
            // Francese sets the index to 1.
            if (AppConfig.languageNames[ix].equals(profile)) {
            	setLanguageIndex(ix);
            }
        }
	}

	public static void setLanguageIndex(int languageIndex) {
		TestSession.languageIndex = languageIndex;
	}

	public static void setLastName(String lastName) {
		TestSession.lastName = lastName;
	}
	
	/**
	 * Uses wall-clock time from currentTimeMillis, so changing the system clock between markStart
	 * and markEnd changes the elapsed value.
	 */
	public static void markStart() {
		startTime = System.currentTimeMillis();
	}
	
	public static void markEnd() {
		endTime = System.currentTimeMillis();
	}


	/**
	 * Reads the static fields through the getters, so the birth date shows the 1/1/1900 defaults
	 * when it is unset.
	 */
	@Override
	public String toString() {
		return "---TestStore dump---\n"
				+ "\n "
				+ "nome: "
				+ getFirstName()
				+ "\n cognome: "
				+ getLastName()
				+ "\n codice fiscale: "
				+ getFiscalCode()
				+ "\n profilo: "
				+ getProfile()
				+ "\n codice meccanografico istituto: "
				+ getSchoolCode()
				+ "\n laboratorio: "
				+ getLaboratory()
				+ "\n provincia di nascita: "
				+ getProvince()
				+ "\n comune di nascita: "
				+ getMunicipality()
				+ "\n data di nascita: "
				+ getBirthDay()+"/"+getBirthMonth()+"/"+getBirthYear()
				+ "\n\n"
				+ "---fine TestStore dump---";
	}
}
