/*
 * Holds application settings in a Properties object that is loaded from disk on first use and
 * served by key through lookup. lookup calls resolve, which rejects keys outside a fixed set,
 * loads the file once through loadOnFirstUse and loadProperties, and fills any missing key from
 * defaultFor before returning it. configFilePath and baseDirectory build the file location from
 * system properties. Instance methods expose further settings, the open document's records and a
 * map of named filters. Keys, defaults and messages come from a text table built by xorToString
 * when the class initialises.
 */
package com.brabeza.daterange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import com.brabeza.Account;
import com.brabeza.DateRange;
import com.brabeza.DateStyle;
import com.brabeza.Record;

/**
 * Static configuration store backed by a properties file.
 *
 */
public class ConfigStore {
	/**
	 * Every key, default and message below is referenced by its index in this table, up to index
	 * 81, so inserting or reordering entries shifts all of those references.
	 */
	private final static String [] encodedStrings = {
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
		xorToString(toXorChars("")), xorToString(toXorChars(""))
	};

	/**
	 * Stays null until loadOnFirstUse runs, and that null check is the only guard against loading
	 * twice.
	 */
	private static Properties properties = null;
	private static boolean propsLoaded = false;
	/**
	 * Used by configFilePath to build the strict-mode check path and the extension of every
	 * configuration file name.
	 */
	private static String fileTag = xorToString(toXorChars(""));
	private static String fileExtension = xorToString(toXorChars(""));

	/**
	 * Falls back to an empty string when the system property is absent.
	 */
	public static final String fileSeparator = System.getProperties().getProperty(xorToString(toXorChars("")), "");
	/**
	 * These four indexes are also accepted by isKnownKey, so each of these keys can be read
	 * through lookup.
	 */
	public static final String specialKeys[] = {encodedStrings[55], encodedStrings[9], encodedStrings[29], encodedStrings[49]};

	/**
	 * The three localized values below serve as defaults in defaultFor for indexes 38, 8 and 56.
	 */
	public final static String sourceUrl = LocalizedMessages.getLocalizedString(xorToString(toXorChars("")));
	public final static String sourceHost = LocalizedMessages.getLocalizedString(xorToString(toXorChars("")));
	public final static String sourceName = LocalizedMessages.getLocalizedString(xorToString(toXorChars("")));
	public final static String zeroText = Integer.toString(0);

	private final static Vector<DateRange> entries = new Vector<DateRange>();
	/**
	 * Maps a filter title to its ranges and is read by getTitles and getFilter.
	 */
	private final static Map<String, Vector<DateRange>> entriesByName =
		new HashMap<String, Vector<DateRange>>();

	public static boolean enabled;

	/**
	 * Returns the property value for the given key, or an empty string
	 * if the key is unknown.
	 * @param key property key
	 * @return property value
	 */
	public static String lookup(String key) {
		// Any exception from resolve is shown to the user, and the caller gets an empty string
		// instead, including the NullPointerException that a null key raises in isKnownKey.
		try {
			return resolve(key);

		} catch (Exception ex) {
			// The message is the localized text of entry 59, then entry 58, then the rejected key.
			MessageBox.showError(LocalizedMessages.getLocalizedString(encodedStrings[59]) +
				encodedStrings[58] +
				key
			);

			return "";
		}
	}

	private static String resolve(String key) throws Exception {

		// The key is checked before loading, so an unknown key never causes the file to be read.
		if (!isKnownKey(key)) {
          StringBuffer s =
			new StringBuffer(LocalizedMessages.getLocalizedString(encodedStrings[60]));
		  s.append(key);
          throw new Exception(s.toString());
		}

		loadOnFirstUse();

		// Once stored, the default is returned by later lookups of the same key without calling
		// defaultFor again.
		if (!properties.containsKey(key)) {
			storeDefault(key);
		}

		return properties.getProperty(key);
	}

	// load properties on first use
	private static void loadOnFirstUse() {
		// The empty Properties is assigned before loading. If the read throws an IOException, the
		// object stays empty, loading is not retried, and every key resolves to its default.
		if (properties == null) {
			properties = new Properties();
			try {
				loadProperties();
			} catch (IOException ex) {
				// do nothing
			}
		}
	}

	/**
	 * Exact, case-sensitive comparison against the accepted keys. A null key throws a
	 * NullPointerException here.
	 */
	private static boolean isKnownKey(String key) {
		return key.equals(encodedStrings[39])
			|| key.equals(encodedStrings[48])
			|| key.equals(encodedStrings[33])
			|| key.equals(encodedStrings[17])
			|| key.equals(encodedStrings[51])
			|| key.equals(encodedStrings[13])
			|| key.equals(encodedStrings[54])
			|| key.equals(encodedStrings[22])
			|| key.equals(encodedStrings[19])
			|| key.equals(encodedStrings[11])
			|| key.equals(encodedStrings[5])
			|| key.equals(encodedStrings[25])
			|| key.equals(encodedStrings[16])
			|| key.equals(encodedStrings[41])
			|| key.equals(encodedStrings[4])
			|| key.equals(encodedStrings[18])
			|| key.equals(encodedStrings[21])
			|| key.equals(encodedStrings[8])
			|| key.equals(encodedStrings[47])
			|| key.equals(encodedStrings[35])
			|| key.equals(encodedStrings[56])
			|| key.equals(encodedStrings[38])
			|| key.equals(encodedStrings[55])
			|| key.equals(encodedStrings[9])
			|| key.equals(encodedStrings[29])
			|| key.equals(encodedStrings[49])
			|| key.equals(encodedStrings[28])
			|| key.equals(encodedStrings[52])
			|| key.equals(encodedStrings[57])
			|| key.equals(encodedStrings[36])
			|| key.equals(encodedStrings[14])
			|| key.equals(encodedStrings[20])
			|| key.equals(encodedStrings[30])
			|| key.equals(encodedStrings[40])
			|| key.equals(encodedStrings[50])
			|| key.equals(encodedStrings[3])
			|| key.equals(encodedStrings[12])
			|| key.equals(encodedStrings[43])
			|| key.equals(encodedStrings[45])
			|| key.equals(encodedStrings[32])
			|| key.equals(encodedStrings[26])
			|| key.equals(encodedStrings[34])
			|| key.equals(encodedStrings[31])
			|| key.equals(encodedStrings[53])
			|| key.equals(encodedStrings[15])
			|| key.equals(encodedStrings[44])
			|| key.equals(encodedStrings[23])
			|| key.equals(encodedStrings[37])
			|| key.equals(encodedStrings[42])
			|| key.equals(encodedStrings[46])
			|| key.equals(encodedStrings[10])
			|| key.equals(encodedStrings[7])
			|| key.equals(encodedStrings[24])
			|| key.equals(encodedStrings[27])
			|| key.equals(encodedStrings[6]);
	}

	/**
	 * Returns the first matching branch, and any key not listed, known or not, gets an empty
	 * string. Several keys share a default: indexes 40, 3 and 43 all return entry 71, and indexes
	 * 50, 12 and 45 all return entry 73. A null prop throws a NullPointerException.
	 */
	public static String defaultFor(String prop) {
		if (prop.equals(encodedStrings[51])) {
			return "";

		 }
		if (prop.equals(encodedStrings[16])) {
			return "";

		}
		if (prop.equals(encodedStrings[23])) {
			return encodedStrings[65];

		}
		if (prop.equals(encodedStrings[7])) {
			return "";

		}
		if (prop.equals(encodedStrings[17])) {
			return zeroText;

		}
		if (prop.equals(encodedStrings[54])) {
			return encodedStrings[67];

		}
		if (prop.equals(encodedStrings[13])) {
			// Same source entry as index 54 above, but passed through TextTransform.transform
			// first.
			return TextTransform.transform(encodedStrings[67]);

		}
		if (prop.equals(encodedStrings[41])) {
			return "";

		}
		if (prop.equals(encodedStrings[47])) {
			return "";

		}
		if (prop.equals(encodedStrings[24])) {
			return "";

		}
		if (prop.equals(encodedStrings[27])) {
			return "";

		}
		if (prop.equals(encodedStrings[4])) {
			return encodedStrings[76];

		}
		if (prop.equals(encodedStrings[8])) {
			return sourceHost;

		}
		if (prop.equals(encodedStrings[56])) {
			return sourceName;

		}
		if (prop.equals(encodedStrings[18])) {
			return "";

		}
		if (prop.equals(encodedStrings[21])) {
			return "";

		}
		if (prop.equals(encodedStrings[38])) {
			return sourceUrl;

		}
		if (prop.equals(encodedStrings[40])) {
			return encodedStrings[71];

		}
		if (prop.equals(encodedStrings[50])) {
			return encodedStrings[73];

		}
		if (prop.equals(encodedStrings[3])) {
			return encodedStrings[71];

		}
		if (prop.equals(encodedStrings[12])) {
			return encodedStrings[73];

		}
		if (prop.equals(encodedStrings[43])) {
			return encodedStrings[71];

		}
		if (prop.equals(encodedStrings[45])) {
			return encodedStrings[73];

		}
		if (prop.equals(encodedStrings[28])) {
			return encodedStrings[63];

		}
		if (prop.equals(encodedStrings[52])) {
			return encodedStrings[64];

		}
		if (prop.equals(encodedStrings[57])) {
			return encodedStrings[78];

		}
		if (prop.equals(encodedStrings[36])) {
			return encodedStrings[78];

		}
		if (prop.equals(encodedStrings[14])) {
			return encodedStrings[72];

		}
		if (prop.equals(encodedStrings[20])) {
			return encodedStrings[66];

		}
		if (prop.equals(encodedStrings[30])) {
			return "";

		}
		if (prop.equals(encodedStrings[32])) {
			return encodedStrings[77];

		}
		if (prop.equals(encodedStrings[26])) {
			return encodedStrings[62];

		}
		if (prop.equals(encodedStrings[34])) {
			return encodedStrings[68];

		}
		if (prop.equals(encodedStrings[31])) {
			return encodedStrings[61];

		}
		if (prop.equals(encodedStrings[53])) {
			return encodedStrings[74];


		}
		if (prop.equals(encodedStrings[15])) {
			return encodedStrings[70];

		}
		if (prop.equals(encodedStrings[35])) {
			return "";

 		}
		if (prop.equals(encodedStrings[44])) {
			return "";

		}
		if (prop.equals(encodedStrings[42])) {
			return encodedStrings[75];

		}
		if (prop.equals(encodedStrings[6])) {
			return encodedStrings[69];

		}

		return "";
	}

	/**
	 * Requires properties to be non-null, which means loadOnFirstUse must have run. resolve
	 * guarantees this.
	 */
	static void storeDefault(String prop) {
		properties.setProperty(prop, defaultFor(prop));
	}


    private static void loadProperties() throws IOException {

		// In strict mode the path is an empty string when no candidate file exists. A
		// FileInputStream on an empty path throws FileNotFoundException, an IOException, and
		// loadOnFirstUse swallows it.
		String config = configFilePath(true);
		File file = new File(config);

		// move an existing file from the fallback location into place
		if (!file.exists()) {
			File fallbackFile = new File(encodedStrings[79]);
			if (fallbackFile.exists()) {
				// The boolean result of renameTo is ignored. If the move fails, the load below
				// still opens the primary path.
				fallbackFile.renameTo(file);
			}
		}

		// The try-with-resources block closes the stream even when load throws.
		try (FileInputStream in = new FileInputStream(config)) {
			properties.load(in);
		}
	}

	/**
	 * Removes only the space character and keeps tabs and other whitespace; for example, "a b c"
	 * becomes "abc".
	 */
	private static String stripSpaces(String s) {
      StringBuffer buffer = new StringBuffer();
	  final int len = s.length();

	  for (int i = 0; i < len; i++) {
		final char c = s.charAt(i);
		if (c != ' ') {
          buffer.append(c);
		}
	  }

      return buffer.toString();
	}

	/**
	 * Starts from entry 1 as the name and replaces it with the system property at entry 2. The
	 * catch keeps entry 1 only when getProperty itself throws. The full path is the base
	 * directory, then the space-free name, then fileExtension.
	 */
	public static String configFilePath(boolean strict) {
		String cfgName = ConfigStore.encodedStrings[1];

		try {
			cfgName = System.getProperty(ConfigStore.encodedStrings[2]);

		} catch (Exception ex) {
			// silent
		}

		String projDir = baseDirectory();
		String cfgDir = ConfigStore.encodedStrings[0] + ConfigStore.fileSeparator;
		String cfgFile = stripSpaces(cfgName) + fileExtension;
		String cfgFullPath = (projDir.equals("") ? cfgDir : projDir) + cfgFile;

		File file = new File(cfgFullPath);

		// When strict is false, the computed path is returned whether or not the file exists.
		if (strict && !file.exists()) {
			file = new File(cfgDir + fileTag + fileExtension);
			if (!file.exists()) {
				cfgFullPath = "";
			}
		}

		return cfgFullPath;
	}

	/**
	 * The result always ends with a separator, so a file name can be appended directly.
	 */
	public static String baseDirectory() {
		return System.getProperties().getProperty(ConfigStore.encodedStrings[80], "") + ConfigStore.fileSeparator + ConfigStore.encodedStrings[81] + ConfigStore.fileSeparator;
	}

	/**
	 * Writes the key directly and bypasses the isKnownKey check. The value changes only the
	 * in-memory properties.
	 */
	public static void saveFontName(String fontName) {
		loadOnFirstUse();
		properties.setProperty("fontName", fontName);
	}

	/**
	 * Returns the disabled item types, kept as a comma separated list.
	 */
	public ArrayList<Integer> getDisabledItems() {
		// Reads the raw property, so no default is stored. Entries are trimmed and blank ones
		// skipped, so "3, ,7" yields [3, 7]. A non-numeric entry throws NumberFormatException.
		loadOnFirstUse();
		ArrayList<Integer> items = new ArrayList<Integer>();
		for (String item : properties.getProperty("disabledItems", "").split(",")) {
			if (!item.trim().isEmpty()) {
				items.add(Integer.valueOf(item.trim()));
			}
		}
		return items;
	}

	public boolean isExtendedMode() {
		loadOnFirstUse();
		// parseBoolean is true only for "true" in any letter case. Any other value, including a
		// missing key, gives false.
		return Boolean.parseBoolean(properties.getProperty("extendedMode", "false"));
	}

	/**
	 * Returns the filter string of the ranges, the form DateRange.parse reads back.
	 */
	public String toFilterString(LinkedList<DateRange> ranges) {
		// An empty list also gives an empty string, because String.join has no parts to join.
		if (ranges == null) {
			return "";
		}
		ArrayList<String> parts = new ArrayList<String>();
		for (DateRange range : ranges) {
			parts.add(range.encode());
		}
		// For two ranges, the result is the first encoding, DateRange.SEPARATOR, then the second
		// encoding, with no trailing separator.
		return String.join(DateRange.SEPARATOR, parts);
	}

	public int getFirstDayOfWeek() {
		// Comes from the default locale's calendar, not from the stored settings.
		return Calendar.getInstance().getFirstDayOfWeek();
	}

	/**
	 * Returns the records of the open document, an empty list when none is open.
	 */
	public LinkedList<Record> getRecords() {
		Account document = SPVFrame.getCurrentDocument();
		return document == null ? new LinkedList<Record>() : document.getRecords();
	}

	/**
	 * Returns the names of the saved custom filters.
	 */
	public Set<String> getTitles() {
		// keySet is a live view, so later changes to the map show through the returned set.
		return entriesByName.keySet();
	}

	/**
	 * Returns the saved custom filter of that name, or null.
	 */
	public Vector<DateRange> getFilter(String title) {
		return entriesByName.get(title);
	}

	/**
	 * Returns the date style of the chosen date format, DD_MM_YY when none matches.
	 */
	public DateStyle getDateStyle() {
		// Linear search for the style whose value equals the index returned by
		// DateFormats.findPatternIndex.
		int key = DateFormats.findPatternIndex();
		for (DateStyle style : DateStyle.values()) {
			if (style.getValue() == key) {
				return style;
			}
		}
		return DateStyle.DD_MM_YY;
	}

	/**
	 * Strings of length zero or of two or more characters are returned unchanged. Only a
	 * single-character string has its char XORed with 8. The loop body runs at most once.
	 */
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 0) return chars;
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 8;
		return chars;
	}

	/**
	 * XORs each char in place with one of five keys, chosen by its index modulo 5; index 7, for
	 * example, uses the third key because 7 % 5 = 2. The caller's array is overwritten. Interning
	 * lets equal results share one String instance.
	 */
	private static String xorToString(char[] chars) {
		int length = chars.length;
		if (length == 0) return "";
		int idx = 0;
		do {
			int key;
			switch (idx % 5) {
				case 0: key = 86; break;
				case 1: key = 115; break;
				case 2: key = 126; break;
				case 3: key = 12; break;
				default: key = 8; break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
			idx++;
		} while (idx < length);
		return new String(chars).intern();
	}
}
