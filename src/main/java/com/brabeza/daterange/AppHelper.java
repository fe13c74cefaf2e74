package com.brabeza.daterange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.LoadException;

/**
 * Helper for application settings, file locations, locale handling and
 * UI setup (fonts, look and feel, spacers, dialogs).
 */
public class AppHelper implements
        SettingsConsumer {

    public static final Color lightGrayColor = Color.lightGray;
    public static final Color blueColor = Color.blue;
    private static Font font = null;
    private static float scale = 1.0f;
    private static final String appDirPrefix = decodeString(xorToChars("")) + LocalizedMessages.fileSeparator;
    private static Vector<Locale> supportedLocales = new Vector<Locale>();
    private static ArrayList<Integer> disabledItems = new ArrayList<Integer>();
    private static boolean extendedMode = false;
    private static boolean verboseMode = false;
    private static final String[] stringTable = {decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")),
            decodeString(xorToChars("")), decodeString(xorToChars("")), decodeString(xorToChars(""))};

    /**
     * Returns scale value that is used to make normally sized items bigger
     * on platforms that need it. Default scale value is 1.0.
     *
     * @return Scale value that is needed to make normally sized items bigger.
     */
    public static float getScale() {
        return AppHelper.scale;
    }

    /**
     * Sets scale value that is used to make normally sized items bigger
     * on platforms that need it. Default scale value is 1.0.
     *
     * @param scale Scale value that is needed to make normally sized items bigger
     *              needed to be set.
     */
    protected static void setScale(float scale) {
        AppHelper.scale = scale;
    }

    /**
     * Tells if the UI scale is enlarged, so that layouts need more room.
     *
     * @return 'true' if the scale is greater than 1.0.
     */
    public static boolean isLargeLayout() {
        return scale > 1.0f;
    }

    /**
     * Scales value provided as parameter according to current scale.
     * For example, scaling value 10 with scale equal to 2.0 will
     * result in value 20.0.
     *
     * @param value Value that needs to be scaled.
     * @return Scaled value.
     */
    public static float scaleValue(float value) {
        return value * scale;
    }

    /**
     * Utility method. Used to avoid problems in code with different separators
     * under different platforms. From 'pathName' string method cuts last part
     * and returns string up to the last file name separator.
     * If 'includeSep' flag value is true, file name separator is included
     * in result string that is returned, otherwise file name separator
     * is excluded from result string. On failure an empty string is returned.
     *
     * @param pathName   String containing path to be parsed.
     * @param includeSep If this flag is 'true' last separator
     *                   (file name separator) is added to the end of result string, otherwise
     *                   that separator character is not appended to parsed string part result.
     * @return String containing part of the path passed in pathName argument.
     */
    public static String trimToParent(String pathName, boolean includeSep) {
        String result = "";
        try {
            int lastSeparatorIndex = pathName.lastIndexOf(LocalizedMessages.fileSeparator);
            result = pathName.substring(0, lastSeparatorIndex) + (includeSep ? LocalizedMessages.fileSeparator : "");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * Utility method. Used to avoid problems in code with different separators
     * under different platforms. Takes string that contains file path and
     * extracts file name (without path) from it and returns file name string.
     * If no file name separators were found, an empty string is returned.
     *
     * @param pathName Path that includes file base name.
     * @return File basename extracted from pathName argument.
     */
    public static String baseName(String pathName) {
        String result = "";
        int lastSeparatorIndex = pathName.lastIndexOf(LocalizedMessages.fileSeparator);
        if (lastSeparatorIndex > -1) {
            result = pathName.substring(lastSeparatorIndex + 1, pathName.length());
            while (result.endsWith("")) {
                result = result.substring(0, result.length() - 1);
            }
        }

        return result;
    }

    /**
     * Helper method for buttons. Creates button that has specified text
     * from argument buttonCaption. Action listener and action command
     * (set to 'buttonCaption') are added to the button.
     *
     * @param buttonCaption Caption text that will appear on button label.
     * @param al            Action listener that will handle button actions.
     * @return Newly created JButton.
     */
    public static JButton createButton(String buttonCaption, ActionListener al) {
        JButton result = new JButton(buttonCaption);
        result.setActionCommand(buttonCaption);
        result.addActionListener(al);
        return result;
    }

    /**
     * Creates standard space between components horizontally.
     *
     * @return Component that takes filler space.
     */
    public static Component createStandardHSpacer() {
        return createHorizontalSpacer(5);
    }

    /**
     * Creates filler space that is placed between components horizontally.
     *
     * @param widthValue Width of the filler space.
     * @return Filler space component.
     */
    public static Component createHorizontalSpacer(int widthValue) {
        return Box.createRigidArea(new Dimension(widthValue, 0));
    }

    /**
     * Creates standard space between components vertically. Empty space height
     * is multiplied by the current scale.
     *
     * @return Component that takes filler space.
     */
    public static Component createScaledVSpacer() {
        return createVerticalSpacer((int) scaleValue(10));
    }

    /**
     * Creates filler space that is placed between components vertically.
     *
     * @param heightValue Height of the filler space
     * @return Filler space component.
     */
    public static Component createVerticalSpacer(int heightValue) {
        return Box.createRigidArea(new Dimension(0, heightValue));
    }

    /**
     * Returns path to directory where data and other files are stored.
     *
     * @return System dependent path to the project files.
     */
    public static String getDataDirectory() {

        return SPVFrame.getHomeDirectory() + stringTable[0x1c];
    }

    /**
     * Returns full path to configuration directory inside data directory.
     *
     * @return Full path to configuration directory.
     */
    public static String getConfigDirectory() {
        return getDataDirectory() + stringTable[0x1b];
    }

    /**
     * Returns full path to directory where resource files are stored.
     *
     * @return Full path to directory where resource files are stored.
     */
    public static String getResourceDirectory() {
        return SPVFrame.getHomeDirectory() + stringTable[0x54];
    }

    /**
     * Returns path to help documentation directory based on current locale.
     *
     * @return Path to localized help directory for application.
     */
    public static String getLocalizedDocsPath() {

        String docsDir = System.getProperties().getProperty(stringTable[0x15], "");
        String localeDirName = stringTable[0x18];
        Locale current = Locale.getDefault();
        if (current.equals(LocaleCodes.German) ||
                current.equals(LocaleCodes.English) ||
                current.equals(LocaleCodes.Spanish)) {
            localeDirName = stringTable[0x14];
        } else if (current.equals(LocaleCodes.French)
                || current.equals(LocaleCodes.Italian)) {
            localeDirName = stringTable[0x19];
        } else if (current.equals(LocaleCodes.Bulgarian)) {
            localeDirName = stringTable[0x17];
        }

        String separator = docsDir.endsWith(LocalizedMessages.fileSeparator) ? "" : LocalizedMessages.fileSeparator;
        return stringTable[0x16] + docsDir + separator + appDirPrefix + localeDirName + LocalizedMessages.fileSeparator +
                stringTable[0x1a] + LocalizedMessages.fileSeparator;
    }

    /**
     * Locates key file. Returns full path to this file, either in the
     * data directory or below the working directory.
     * If it fails to locate this file, the path below the working
     * directory is still returned.
     *
     * @return Full pathname to key file.
     */
    public static String locateKeyFile() {
        StorageLocator locator = new StorageLocator(RegionSettings.getPrimaryDir(), RegionSettings.getSecondaryDir());
        String dataDirLicPath = locator.getBasePath() + File.separator + stringTable[0x11];
        File licFileConll = new File(dataDirLicPath);

        String path = "";

        // first of all try to find key file where data directory is located
        if (licFileConll.exists()) {
            MessageBox.showInfo(stringTable[0x10]);
            return licFileConll.getPath();
        } else {

            // now if key file wasn't found in data directory than try
            // to find it below current working directory
            path = System.getProperties().getProperty(stringTable[0x13], "") + File.separator + stringTable[0x0f] +
                    File.separator + stringTable[0x11];
            File licFileLarge = new File(path);
            if (!licFileLarge.exists()) {
                MessageBox.showError(stringTable[0x0e] + path);
                return path;
            }

            MessageBox.showInfo(stringTable[0x12]);

            return path;
        }
    }

    /**
     * Returns full file path (with name) for properties file saved by
     * the application for user.
     *
     * @return Full pathname of properties file that stores app's
     * configuration settings.
     */
    public static String getSettingsFilePath() {
        return getResourceDirectory() + stringTable[0x0a];
    }

    /**
     * Returns file path of log file in the resource directory.
     *
     * @return Absolute path to app's log file.
     */
    public static String getLogFilePath() {
        return getResourceDirectory() + stringTable[0x01];
    }

    /**
     * Returns file path for cache file in the resource directory.
     *
     * @return full file path for cache file
     */
    public static String getCacheFilePath() {
        return getResourceDirectory() + stringTable[0];
    }

    /**
     * Returns file path for working index file in the resource directory.
     *
     * @return full file path for index file.
     */
    public static String getIndexFilePath() {
        return getResourceDirectory() + stringTable[0x57];
    }

    /**
     * Returns 'true' if application's settings file can be read,
     * otherwise returns 'false'.
     *
     * @return Flag that tells if settings can be read.
     */
    public static boolean canReadSettingsFile() {
        try {
            FileReader reader = new FileReader(getSettingsFilePath());
            reader.close();
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Returns 'true' if application's working index file can be read,
     * otherwise returns 'false'.
     *
     * @return Flag that tells if index file can be read.
     */
    public static boolean canReadIndexFile() {
        try {
            FileReader reader = new FileReader(getIndexFilePath());
            reader.close();
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Returns 'true' if application's log file can be read, otherwise
     * returns 'false'.
     *
     * @return Flag that indicates if log is readable.
     */
    public static boolean canReadLogFile() {
        try {
            FileReader logReader = new FileReader(getLogFilePath());
            logReader.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns 'true' if application's cache file can be opened for reading,
     * otherwise returns 'false'.
     *
     * @return Flag that indicates if cache information can be read.
     */
    public static boolean canReadCacheFile() {
        try {
            FileReader reader = new FileReader(getCacheFilePath());
            reader.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks if item with index specified in parameter is enabled,
     * i.e. not contained in the list of disabled items.
     *
     * @param objectType Item index.
     * @return 'true' if item is enabled, 'false' if it is disabled.
     */
    public static boolean isItemEnabled(int objectType) {
        return !disabledItems.contains(objectType);
    }

    /**
     * Returns flag that indicates if extended mode is enabled.
     *
     * @return true if extended mode is enabled, otherwise it returns false.
     */
    public static boolean getExtendedMode() {
        return extendedMode;
    }

    /**
     * Loads settings from application's configuration.
     *
     * @param settings Object with the configuration parameters. If this value
     *                 is 'null' the defaults are kept.
     */
    @Override
    public void loadSettings(ConfigStore settings) {

        // initialize application with default values
        disabledItems.clear();
        extendedMode = false;

        // then try to load them from saved settings
        if (settings != null) {
            disabledItems = settings.getDisabledItems();
            extendedMode = settings.isExtendedMode();
        }
    }

    /**
     * Calls up file chooser dialog and offers user to select file name
     * and location where the current document will be saved.
     */
    public static void saveWithFileChooser() {
        JFileChooser chooser = new JFileChooser();
        ExportFileFilter filter = new SpvFileFilter();
        String currPath = RegionSettings.getSaveDirectorySetting().getValue();
        if (currPath != null && currPath.length() > 0) {
            chooser.setCurrentDirectory(new File(currPath));
        }
        chooser.setFileFilter(filter);
        int returnVal = chooser.showSaveDialog(null);
        String file = "";
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile().getAbsolutePath();
            // remember the folder last used
            RegionSettings.getSaveDirectorySetting().setValue(chooser.getSelectedFile().getParent());
            if (!filter.hasExtension(file)) {
                file = file + filter.getExtension();
            }
            if (SPVFrame.getCurrentDocument() != null) {
                SPVFrame.commitEdits();
                try {
                    SPVFrame.commitEdits();
                    SPVFrame.getCurrentDocument().saveAs(file);
                    String infoMsg = LocalizedMessages.getLocalizedString(stringTable[0x53]) + file;
                    MessageBox.showSuccess(infoMsg);
                    SPVFrame.setSaved(true);
                } catch (LoadException e) {
                    MessageBox.showNotice(30, LocalizedMessages.getLocalizedString(stringTable[0x52]));
                }
            }
        }
    }

    /**
     * Returns encoded version of a passed string parameter.
     * All non-space characters are left as they are, space
     * characters are replaced with a predefined symbol sequence.
     *
     * @param value Value that representing string that must be encoded.
     * @return Encoded string.
     */
    public static String encodeSpaces(String value) {
        StringBuffer buff = new StringBuffer();
        int count = value.length();
        char[] chars = value.toCharArray();
        char ch;
        for (int i = 0; i < count; i++) {
            ch = chars[i];
            if (ch == ' ') {
                buff.append(stringTable[0x0b]);
            } else {
                buff.append(ch);
            }
        }

        return buff.toString();
    }

    /**
     * Checks the specified key/value pair with the checker that matches
     * the currently selected strategy.
     *
     * @param keyValueStart First value to be checked.
     * @param keyValueEnd   Second value, used only by the pair checker.
     * @return 'true' if specified key/value pair passed the check,
     * otherwise 'false'.
     */
    public static boolean validatePair(String keyValueStart,
                                       String keyValueEnd) {
        boolean result = false;
        StrategySelector selector = new StrategySelector();
        switch (selector.getStrategy()) {
            case Separators:
            case SeparatorsNew:
                result = new PairChecker().check(keyValueStart, keyValueEnd);
                break;
            case Separator:
                result = new SingleChecker().check(keyValueStart);
                break;
            case Pattern:
                // fall through
            case PatternNew:
                result = new PatternChecker().matches(keyValueStart);
                break;


        }
        return result;
    }

    /**
     * Checks a single value, with fallback, and an empty second value.
     *
     * @param keyValue Value that represents string that must be tested.
     * @return 'true' if specified value passed the check,
     * otherwise 'false'.
     */
    public static boolean validateSingle(String keyValue) {
        return validateWithFallback(keyValue, "");
    }

    /**
     * Checks the key/value pair. If that fails, the key is checked again
     * with a predefined prefix. If this fails too, a warning is shown.
     *
     * @param keyValueStart Key part of a key-value pair.
     * @param keyValueEnd   Value part of a key-value pair.
     * @return 'true' if specified key/value passed the check,
     * otherwise 'false'.
     */
    public static boolean validateWithFallback(String keyValueStart, String keyValueEnd) {
        boolean result = validatePair(keyValueStart, keyValueEnd);
        if (!result) {
            result = validatePair(stringTable[0x5a] + keyValueStart, keyValueEnd);
        }

        if (!result) {
            String message = stringTable[0x59];
            MessageBox.showWarning(20, message);
        }
        return result;
    }

    /**
     * Returns 'true' if the key file exists, matches the given version and
     * passes the further checks. Otherwise the error code is passed to
     * the error reporter if allowed.
     *
     * @param isTrial       If 'true', the check fails immediately.
     * @param buildVersion  Build version number
     * @param checkDuration If 'false', failures are not reported and
     *                      the method returns 'false'.
     * @return 'true' if the checks passed, otherwise the result of the
     * error reporter (or 'false').
     */
    static boolean checkLicense(boolean isTrial,
                                int buildVersion,
                                boolean checkDuration) {

        int errorCode;
        if (isTrial) {
            errorCode = 4;
            return (checkDuration ? ErrorReporter.reportError(errorCode) : false);
        }

        if (!KeyFileValidator.exists(locateKeyFile())) {
            errorCode = 1;
            return (checkDuration ? ErrorReporter.reportError(errorCode) : false);
        }

        String keyFile;

        try {
            keyFile = KeyFileValidator.readKeyFile(locateKeyFile());
        } catch (Exception e) {
            keyFile = "";
        }

        // check version first, then the other conditions
        boolean isValid = KeyFileValidator.matchesVersion(keyFile, buildVersion);
        if (isValid) {
            if (KeyFileValidator.isTrial(keyFile)) {
                errorCode = 3;
                return (checkDuration ? ErrorReporter.reportError(errorCode) : false);
            }
            if (KeyFileValidator.isRestricted(keyFile)) {
                errorCode = 7;
                return (checkDuration ? ErrorReporter.reportError(errorCode) : false);
            }
            return true;
        } else {
            errorCode = 2;
        }

        return checkDuration && ErrorReporter.reportError(errorCode);
    }

    /**
     * Returns platform flag: 0 if the checked system property is empty,
     * otherwise 1.
     *
     * @return Platform flag that indicates platform the app is currently running on.
     */
    public static int getPlatformFlag() {
        return System.getProperties().getProperty(stringTable[0x56], "").equals("") ? 0 : 1;
    }

    /**
     * Returns 'true' if application is running on Windows platform,
     * otherwise returns 'false'.
     *
     * @return Flag that indicates if app is running in Windows or not.
     */
    public static boolean isWindows() {
        return System.getProperties().getProperty(stringTable[0x0c], "").toLowerCase().startsWith(stringTable[0x0d]);
    }

    /**
     * Tests if system look and feel is in use on Windows. Returns 'true' if
     * system look and feel is in use, otherwise returns 'false'.
     *
     * @return Flag that indicates if current LAF is system LAF.
     */
    public static boolean isSystemLookAndFeel() {
        if (isWindows()) {
            return UIManager.getSystemLookAndFeelClassName().equals(
                    UIManager.getLookAndFeel().getClass().getName());
        } else {
            return false;
        }
    }

    /**
     * Reads saved locale tag (up to 80 characters) from the locale file.
     * Returns empty string if the file can't be read or is empty.
     *
     * @return Trimmed tag value or empty string.
     */
    static String readSavedLocaleTag() {
        char[] code = new char[80];

        int chars;
        try (FileReader reader = new FileReader(stringTable[0x58])) {
            chars = reader.read(code);

        } catch (Exception e) {
            return ""; // file missing or unreadable
        }
        if (chars < 0) {
            return "";
        }
        return new String(code, 0, chars).trim();
    }

    /**
     * Tries to set look and feel, default locale and scaling factor according
     * to the platform on which application is run.
     */
    static void initLookAndFeel() {
        System.getProperties().setProperty(stringTable[0x06], stringTable[0x05]);
        if (getPlatformFlag() == 0) {
            try {
                UIManager.setLookAndFeel(SPVFrame.getLookAndFeelClassName());
                String locale = readSavedLocaleTag();
                if (locale.compareTo(stringTable[0x09]) == 0) {
                    Locale.setDefault(LocaleCodes.Japan);
                } else if (locale.compareTo(stringTable[0x03]) == 0) {
                    Locale.setDefault(LocaleCodes.German);
                } else if (locale.compareTo(stringTable[0x04]) == 0) {
                    Locale.setDefault(LocaleCodes.French);
                } else if (locale.compareTo(stringTable[0x08]) == 0) {
                    Locale.setDefault(LocaleCodes.Bulgarian);
                } else {
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception exc) {
                MessageBox.showError(exc.getMessage());
            }
        } else {
            // other platforms get an enlarged UI scale
            setScale(1.2f);
        }

        supportedLocales.add(LocaleCodes.English);
        supportedLocales.add(LocaleCodes.German);
        supportedLocales.add(LocaleCodes.Spanish);
        supportedLocales.add(LocaleCodes.French);
        supportedLocales.add(LocaleCodes.Italian);
        supportedLocales.add(LocaleCodes.Bulgarian);

        if (isWindows()) {
            System.getProperties().setProperty(stringTable[0x02], stringTable[0x07]);
        }
    }

    /**
     * Tells if current locale is supported by application.
     *
     * @return Flag that indicates if application supports current locale.
     */
    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Sets fonts that look most suitable to application's UI. The first
     * locale-specific font family present in the OS is used.
     * This method modifies UIManager properties, so it has effect even if
     * some other Look And Feel will be selected after this method is called.
     *
     * @param startWindow Reference to main window that will use selected font.
     */
    static void applyFonts(SPVFrame startWindow) {
        Locale currentLocale = Locale.getDefault();
        Font defaultFont = Objects.requireNonNullElse((Font) UIManager.get(stringTable[0x4d]), Font.decode(null));
        try {
            font = new Font(stringTable[0x27], Font.PLAIN, defaultFont.getSize());
        } catch (Exception e) {
            font = new Font(stringTable[0x3d], Font.PLAIN, defaultFont.getSize());
        }

        String[] fontNames = null;
        GraphicsEnvironment g =
                GraphicsEnvironment.getLocalGraphicsEnvironment();

        String[] availableFontNames = g.getAvailableFontFamilyNames(Locale.US);

        if (currentLocale.equals(LocaleCodes.Chinese) ||
                currentLocale.equals(LocaleCodes.ChineseTW)) {
            fontNames = new String[]{stringTable[0x27], stringTable[0x47],
                    stringTable[0x31], stringTable[0x37]};
        } else if (currentLocale.equals(LocaleCodes.Japanese) ||
                currentLocale.equals(LocaleCodes.JapaneseJP) ||
                currentLocale.equals(LocaleCodes.JapaneseJP_JP)) {
            fontNames = new String[]{stringTable[0x27], stringTable[0x2c],
                    stringTable[0x33], stringTable[0x45]};
        } else if (currentLocale.equals(LocaleCodes.ArabianEG) ||
                currentLocale.equals(LocaleCodes.ArabianSA)) {
            fontNames = new String[]{stringTable[0x27], stringTable[0x4a],
                    stringTable[0x3e], stringTable[0x4c]};
        } else if (currentLocale.equals(LocaleCodes.Russian) ||
                currentLocale.equals(LocaleCodes.RussianRU)) {
            fontNames = new String[]{stringTable[0x27], stringTable[0x25],
                    stringTable[0x34], stringTable[0x38]};
        } else {
            fontNames = new String[]{stringTable[0x27], stringTable[0x3d]};
        }

        for (String fontName : fontNames) {
            if (LocalizedMessages.indexOfString(availableFontNames, fontName) > -1) {
                font = new Font(fontName, Font.PLAIN, defaultFont.getSize());
                break;
            }
        }

        UIManager.put(stringTable[0x2e], font);
        UIManager.put(stringTable[0x4f], font);
        UIManager.put(stringTable[0x20], font);
        UIManager.put(stringTable[0x4d], font);
        UIManager.put(stringTable[0x4b], font);
        UIManager.put(stringTable[0x3c], font);
        UIManager.put(stringTable[0x48], font);
        UIManager.put(stringTable[0x29], font);
        UIManager.put(stringTable[0x2b], font);
        UIManager.put(stringTable[0x43], font);
        UIManager.put(stringTable[0x39], font);
        UIManager.put(stringTable[0x3b], font);
        UIManager.put(stringTable[0x1f], font);
        UIManager.put(stringTable[0x2a], font);
        UIManager.put(stringTable[0x44], font);
        UIManager.put(stringTable[0x24], font);
        UIManager.put(stringTable[0x40], font);
        UIManager.put(stringTable[0x4e], font);
        UIManager.put(stringTable[0x36], font);
        UIManager.put(stringTable[0x35], font);
        UIManager.put(stringTable[0x28], font);
        UIManager.put(stringTable[0x22], font);
        UIManager.put(stringTable[0x21], font);
        UIManager.put(stringTable[0x46], font);
        UIManager.put(stringTable[0x42], font);
        UIManager.put(stringTable[0x49], font);
        UIManager.put(stringTable[0x50], font);
        UIManager.put(stringTable[0x3f], font);
        UIManager.put(stringTable[0x30], font);
        UIManager.put(stringTable[0x23], font);
        UIManager.put(stringTable[0x26], font);
        UIManager.put(stringTable[0x41], font);
        UIManager.put(stringTable[0x32], font);
        UIManager.put(stringTable[0x1d], font);
        UIManager.put(stringTable[0x3a], font);
        UIManager.put(stringTable[0x2f], font);
        UIManager.put(stringTable[0x51], font);
        UIManager.put(stringTable[0x2d], font);
        UIManager.put(stringTable[0x1e], font);

        startWindow.setFont(font);
        AppHelper.font = font;
        ConfigStore.saveFontName(font.getName());
    }

    /**
     * Returns reference to Font currently in use.
     *
     * @return reference to Font object that is currently used by
     * app to draw text.
     */
    public static Font getFont() {
        return font;
    }

    /**
     * Returns 'true' if verbose mode was enabled.
     *
     * @return flag that indicates if app works in verbose mode or not.
     */
    public static boolean getVerboseMode() {
        return verboseMode;
    }

    /**
     * Sets verbose mode to 'true' or 'false' and shows a notice about
     * the new state.
     *
     * @param enableVerbose Flag that indicates if verbose mode must be
     *                      enabled.
     */
    public static void setVerboseMode(boolean enableVerbose) {
        verboseMode = enableVerbose;
        String verboseMsg = (enableVerbose ? stringTable[0x5c] :
                stringTable[0x5b]);
        MessageBox.showNotice(10, verboseMsg);
    }

    /**
     * Helper method. Calls up confirmation dialog and asks question specified
     * in questionText parameter. Dialog window caption is set via parameter
     * caption.
     *
     * @param questionText Text of the question that will appear in dialog.
     * @param caption      Caption of the dialog.
     * @return 'true' if user selects Yes option, otherwise returns 'false'.
     */
    public static boolean showConfirmDialog(String questionText, String caption) {
        int selection =
                JOptionPane.showOptionDialog(SPVFrame.mainFrame,
                        questionText, caption,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, null, null);

        return selection == JOptionPane.YES_OPTION;
    }

    /**
     * Loads application icon from data directory and returns Image
     * instance that contains icon.
     *
     * @return Image that represents application icon.
     */
    public static Image getAppIcon() {
        return new ImageIcon(getDataDirectory() + stringTable[0x55]).getImage();
    }

    /**
     * Converts specified string to char array. For strings shorter than
     * two characters the first character is XOR-ed with a fixed key.
     *
     * @param source String that must be converted.
     * @return char array obtained from source string.
     */
    private static char[] xorToChars(String source) {
        char[] result = source.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x5c;
        }
        return result;
    }

    /**
     * Decodes an encoded string by applying XOR to every character.
     * The key is taken from a switch construction (5 different values used).
     *
     * @param source Encoded characters.
     * @return Decoded, interned string.
     */
    private static String decodeString(char[] source) {
        for (int i = 0; i < source.length; i++) {
            int drift;
            switch (i % 5) {
                case 0:
                    drift = 66;
                    break;
                case 1:
                    drift = 79;
                    break;
                case 2:
                    drift = 73;
                    break;
                case 3:
                    drift = 104;
                    break;
                default:
                    drift = 92;
                    break;
            }
            source[i] ^= drift;
        }
        return new String(source).intern();
    }
}
