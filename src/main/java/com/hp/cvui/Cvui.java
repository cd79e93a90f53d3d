package com.hp.cvui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * This class contains all of the application level methods. 
 **/
public class Cvui {
    static {
        // Printed when the class is loaded, before the constructor checks any property.
        System.out.println("Starting CVUI...");
    }

    /**
     * Captured at class load and written in the startup task log entry.
     */
    private static final Date startDate = new Date();

    /**
     * CVUI SCCS ID.
     **/
    private static final String SCCSID = "@(#)CVUI version 1.1";
    private static final String version = "1.01.0011";

    /**
     * Represents exit code that indicates successful execution The value of this
     * constant is 0.
     **/
    public static final int EXIT_CODE_SUCCESS = 0;

    /**
     * Represents exit code that indicates unsuccessful execution Note:
     * System.exit() requires non-zero for unsuccessful (shell) The value of this
     * constant is 1.
     **/
    public static final int EXIT_CODE_EXEC_ERROR = 1;

    /**
     * Represents exit code that indicates the user interrupted the program,
     * for example by ending the standard input stream. The value of this
     * constant is 2.
     **/
    public static final int EXIT_CODE_USER_INTERRUPTED = 2;

    /**
     * BufferedReader provides a buffered input stream.
     **/
    public static final BufferedReader in = new BufferedReader(
            new InputStreamReader(System.in));

    /**
     * The base name of the resource bundle.
     **/
    public static final String RESOURCE_URL = "CvuiResources";
    /**
     * The resource bundle used to extract property text.
     **/
    public static final ResBundle RES = new ResBundle(RESOURCE_URL, EXIT_CODE_EXEC_ERROR);

    public static final int CMD_BUF_SIZE = 8192;
    public static final int MAX_CMD_OUTPUT = 1048576;
    public static final int CMD_RESULT_MIN_SIZE = 8192;

    /**
     * Indicates a right justification.
     **/
    public static final int RIGHT_JUSTIFY = 0;

    /**
     * Indicates a left justification.
     **/
    public static final int LEFT_JUSTIFY = 1;

    /**
     * The file selector dialog for the entire application.
     **/
    public static final FileSelector FILE_SELECTOR = new FileSelector();

    private static String appHeader;
    private static String lineSep;

    private static String fileViewer;

    private static int lines;
    private static int clearScreenLines;
    private static int columns;
    private static String redirect;

    /**
     * Shared read buffer for command output, reused by every exec call.
     */
    private static char[] cmdOutBuf = new char[CMD_BUF_SIZE];
    private static StringBuffer cmdResult;
    private static String[] cmdArray;
    private static int cmdOffset;
    private static String cmdShell;
    private static String cmdPrefix;

    private static PrintWriter taskLog;
    private static File logDirectory;
    private static File taskLogFile;
    private static boolean disableJbod;
    private static DateFormat dfLong;

    // The storage devices found on the host.
    private static Storage[] storageDevices;

    private static String host = "";

    private static PrintWriter redirectWriter;

    private static boolean isRedirecting = false;

    private static String redirectFileName;

    private static boolean insertReturn;

    public Cvui() {
        int i;
        cmdOffset = 0;
        lineSep = System.getProperty("line.separator");

        if (lineSep == null) {
            // Some platform doesn't have a line.separator property,
            // we will default it to "\n" in that case.
            lineSep = "\n";
        }

        // insertReturn switches lineSepAdjust on; with a "\n" separator, command output passes
        // through unchanged.
        if (lineSep.charAt(0) == '\r') {
            // Line separators starting with '\r' need command output adjusted.
            insertReturn = true;
        } else {
            insertReturn = false;
        }

        // Each required property below is checked in turn, and a missing one ends the program
        // through errorExit before any menu appears. taskLog is still null for the first two
        // checks, so nothing is logged for them.
        String logDirName = System.getProperty("cvui.logDirectory");
        if (logDirName == null) {
            errorExit(RES.getStr("noLogDirectory"));
        }
        logDirectory = new File(logDirName);
        if (!logDirectory.isDirectory()) {
            errorExit(RES.getStr("logDirNotExits", logDirName));
        }

        taskLogFile = new File(logDirectory, "cvuiTaskLog.log");
        dfLong = DateFormat.getDateTimeInstance(DateFormat.LONG,
                DateFormat.LONG);

        try {
            // Opened in append mode with autoflush, so earlier sessions are kept and every println
            // reaches the file.
            taskLog = new PrintWriter(new FileWriter(taskLogFile
                    .getAbsolutePath(), true), true);
        } catch (IOException e) {
            System.out.println(e.toString());
            exit(EXIT_CODE_EXEC_ERROR);
        }

        cmdShell = System.getProperty("cvui.cmdShell");
        if (cmdShell == null) {
            errorExit(RES.getStr("noCmdShell"));
        }
        cmdPrefix = System.getProperty("cvui.cmdPrefix");
        if (cmdPrefix != null) {
            // The trailing space separates the prefix from the command it is joined to in exec.
            cmdPrefix = cmdPrefix + ' ';
        }

        fileViewer = System.getProperty("cvui.fileViewer");
        if (fileViewer == null) {
            errorExit(RES.getStr("noFileViewer"));
        }
        // The trailing space lets callers append a quoted file path directly.
        fileViewer = fileViewer + " ";

        redirect = System.getProperty("cvui.redirect");
        if (redirect == null) {
            errorExit(RES.getStr("noRedirector"));
        }

        Integer iClearScreenLines;
        Integer iColumns;

        Integer linesInteger = Integer.getInteger("cvui.lines");
        if (linesInteger == null) {
            // -1 marks an unset property; any value below 1, set or not, falls back to 24 lines.
            lines = -1;
        } else {
            lines = linesInteger.intValue();
        }
        if (lines < 1) {
            lines = 24;
            System.out.println(RES.getStr("linesDefaulted"));
        }

        iClearScreenLines = Integer.getInteger("cvui.clearScreenLines");
        if (iClearScreenLines == null) {
            // Same fallback: unset or below 1 becomes 24.
            clearScreenLines = -1;
        } else {
            clearScreenLines = iClearScreenLines.intValue();
        }
        if (clearScreenLines < 1) {
            clearScreenLines = 24;
            System.out.println(RES.getStr("clsLinesDefaulted"));
        }

        iColumns = Integer.getInteger("cvui.columns");
        if (iColumns == null) {
            // Same fallback: unset or below 1 becomes 80 columns.
            columns = -1;
        } else {
            columns = iColumns.intValue();
        }
        if (columns < 1) {
            columns = 80;
            System.out.println(RES.getStr("columnsDefaulted"));
        }

        // True only when the property is the string "true", ignoring case.
        disableJbod = Boolean.getBoolean("cvui.disableJbod");

        String lineSepAsText;

        // Readable form of lineSep for the startup log entry.
        if (lineSep.equals("\n")) {
            lineSepAsText = "\\n";
        } else if (lineSep.equals("\r\n")) {
            lineSepAsText = "\\r\\n";
        } else {
            lineSepAsText = "Not \\n or \\r\\n";
        }

        Object[] mfArgs1 = {dfLong.format(startDate), logDirName, cmdShell,
                cmdPrefix, fileViewer};
        Object[] mfArgs2 = {redirect, new Integer(lines),
                new Integer(clearScreenLines), new Integer(columns),
                lineSepAsText, new Boolean(disableJbod)};

        // The startup entry is built from two resource messages and ends with an extra lineSep,
        // leaving a blank line after it in the log.
        StringBuffer taskEntry = new StringBuffer(RES.getStr("taskLogStart1",
                mfArgs1));
        String taskEntry2 = RES.getStr("taskLogStart2", mfArgs2);
        taskEntry.append(taskEntry2);
        taskEntry.append(lineSep);
        taskLog.println(taskEntry);

        StringTokenizer st = new StringTokenizer(cmdShell);
        // One slot per shell token plus a last slot that exec fills with the command line. For
        // example, cvui.cmdShell "sh -c" gives {"sh", "-c", command}, and cmdOffset is that last
        // index.
        cmdArray = new String[st.countTokens() + 1];
        st = new StringTokenizer(cmdShell);
        i = 0;
        while (st.hasMoreTokens()) {
            cmdArray[i++] = st.nextToken();
        }
        cmdOffset = i;
        cmdResult = new StringBuffer(CMD_BUF_SIZE);
    }

    /**
     * Accessor to the application header String.
     * 
     * @return A String containing the application header.
     **/
    public static String getAppHeader() {
        return appHeader;
    }

    /**
     * Gets the line separator.
     * 
     * @return The line separator.
     **/
    public static String getLineSep() {
        return lineSep;
    }

    /**
     * Gets the lines value.
     * 
     * @return The number of lines in the terminal.
     **/
    public static int getLines() {
        return lines;
    }

    /**
     * Gets the columns value.
     * 
     * @return The number of columns in the terminal.
     **/
    public static int getColumns() {
        return columns;
    }

    public static String getRedirect() {
        return redirect;
    }

    /**
     * Parses the arguments
     * 
     * @param args
     *            an array of String arguments.
     **/
    public void executeOptions(String[] args) {
        int argc = args.length;

        // Accepted forms are no arguments, a single device id, "-h host", or "-h host deviceId".
        // Usage is printed and the program exits with EXIT_CODE_EXEC_ERROR for more than three
        // arguments, for a first argument other than "-h" when two or more are given, or for a
        // host or device id starting with '-'.
        if (argc > 3 || (argc > 0 && args[argc - 1].charAt(0) == '-')
                || (argc > 1 && !args[0].equals("-h"))
                || (argc == 3 && args[1].charAt(0) == '-')) {
            displayUsage(System.out);
            exit(EXIT_CODE_EXEC_ERROR);
        }

        if (argc > 1) {
            host = args[1];
        }

        readDeviceList();

        if (argc == 1 || argc == 3) {
            String devId = args[argc - 1];
            int i, devIndex = -1;

            // The first device whose WWN, alias, path or serial number equals the argument wins.
            for (i = 0; i < storageDevices.length; i++) {
                if (storageDevices[i].getDeviceWwn().equals(devId)
                        || storageDevices[i].getDeviceAlias().equals(devId)
                        || storageDevices[i].getDevicePath().equals(devId)
                        || storageDevices[i].getDeviceSn().equals(devId)) {
                    devIndex = i;
                    break;
                }
            }

            if (devIndex >= 0 && devIndex < storageDevices.length) {
                storageDevices[devIndex].mMain();
            } else {
                System.out.println();
                System.out.println(RES.getStr("eDevNotFound", devId));
                System.out.println();
                // An unknown id is reported, then the main menu opens anyway.
                pause();
            }
        }
        // mStorage loops until the user exits, so this call returns only by an exception.
        mStorage();
    }

    /**
     * Writes the usage information to the specified output stream.
     * 
     * @param out
     *            The output stream to write the usage information to.
     **/
    private static void displayUsage(PrintStream out) {
        out.println(RES.getStr("usage"));
    }

    /**
     * This is the mStorage system main menu (top level menu). Choosing an
     * option from this will take you to a different menu based on the
     * functionality of that option.
     **/
    private static void mStorage() {
        String menuHeader = RES.getStr("mStorageHeader");
        if (host.length() > 0) {
            menuHeader = menuHeader + lineSep
                    + RES.getStr("mHost", host);
        }
        String mChoice = RES.getStr("mChoice");
        String mStorageRefresh = RES.getStr("mStorageRefresh");
        String mDevId = RES.getStr("mDevId");
        String mAlias = RES.getStr("mAlias");
        String mDevType = RES.getStr("mDevType");

        int maxChoice = mChoice.length();
        int maxDeviceId;
        int maxDeviceAlias;

        int iChoice;
        StringBuffer menu;

        int i;
        int len;
        boolean refresh;
        int devIndex;

        while (true) {
            // Adjust the column widths to handle long device ids.
            maxDeviceId = mDevId.length();
            maxDeviceAlias = mAlias.length();
            menu = new StringBuffer(1024);
            menu.append(menuHeader);
            menu.append(lineSep);
            menu.append(lineSep);

            for (i = 0; i < storageDevices.length; i++) {
                len = storageDevices[i].getDeviceWwn().length();
                maxDeviceId = (len > maxDeviceId) ? len : maxDeviceId;

                len = storageDevices[i].getDeviceAlias().length();
                maxDeviceAlias = (len > maxDeviceAlias) ? len : maxDeviceAlias;
            }

            // Build and display the menu header
            menu.append(mChoice);
            menu.append("  ");
            menu.append(sFormat(mDevId, maxDeviceId, ' ', LEFT_JUSTIFY));
            menu.append("  ");
            menu.append(sFormat(mAlias, maxDeviceAlias, ' ', LEFT_JUSTIFY));
            menu.append("  ");
            menu.append(mDevType);
            menu.append(lineSep);
            // The rule is one character shorter than the terminal width, so it does not fill the
            // last column.
            menu.append(makeRow('=', columns - 1));
            menu.append(lineSep);

            // Display the available devices.
            for (i = 0; i < storageDevices.length; i++) {
                menu.append(sFormat(Integer.toString(i + 1), maxChoice, ' '));
                menu.append("  ");
                menu.append(sFormat(storageDevices[i].getDeviceWwn(),
                        maxDeviceId, ' ', LEFT_JUSTIFY));
                menu.append("  ");
                menu.append(sFormat(storageDevices[i].getDeviceAlias(),
                        maxDeviceAlias, ' ', LEFT_JUSTIFY));
                menu.append("  ");
                menu.append(storageDevices[i].getDeviceType());
                menu.append(lineSep);
            }
            // After the loop, i equals the device count, so the refresh entry is numbered count +
            // 1.
            menu.append(sFormat(Integer.toString(i + 1), maxChoice, ' '));
            menu.append("  ");
            menu.append(mStorageRefresh);
            menu.append(lineSep);
            menu.append(lineSep);
            menu.append(RES.getStr("mStoragePrompt", Integer.toString(i + 1)));

            refresh = false;
            while (!refresh) {
                clearScreen();
                // If the user quits paging with Q, the rest of the menu is skipped, so the prompt
                // is printed again on its own.
                if (!pgString(menu.toString())) {
                    System.out.println();
                    System.out.print(RES.getStr("mStoragePrompt", Integer.toString(i + 1)));
                }

                iChoice = getChoice(null, false);
                // Numbers are returned offset by 65536; menu entries start at 1.
                devIndex = iChoice - 65536 - 1;
                // Example with 3 devices: entering 4 gives 65540, devIndex 3 equals i, and the
                // list is read again and the menu rebuilt.
                if (devIndex == i) {
                    readDeviceList();
                    refresh = true;
                    continue;
                }

                // Letters come back as their char codes (65 to 90) and numbers as 65536 or more,
                // so the two never collide. -1, ' ' and 0 all give a negative devIndex and fall
                // through to invalidInput.
                switch (iChoice) {
                case 'A':
                    mAppFunctions();
                    break;
                case 'H':
                    help(RES.getStr("hStorage"));
                    break;
                case 'X':
                    exit(EXIT_CODE_SUCCESS);
                    break;
                default:
                    if (devIndex >= 0 && devIndex < storageDevices.length) {
                        storageDevices[devIndex].mMain();
                    } else {
                        invalidInput(true);
                    }
                }
            } // while
        }
    }

    private static void readDeviceList() {
        System.out.println();
        System.out.println(RES.getStr("gettingDevices"));
        MultiPropParser hpArrayParser = new MultiPropParser("armdsp -i " + host,
                HpArray.ARRAY_PROPERTIES, "\r\n\f", ':', " ");
        hpArrayParser.parse();
        int hpArrayCount = hpArrayParser.getCount();

        MultiPropParser hpJbodParser = null;
        int hpJbodCount = 0;
        // JBOD devices are listed only when cvui.disableJbod is not true.
        if (!disableJbod) {
            hpJbodParser = new MultiPropParser("JBODdsp -i " + host,
                    HpJbodEnclosure.PROPERTIES, "\r\n\f", ':', " ");
            hpJbodParser.parse();
            hpJbodCount = hpJbodParser.getCount();
        }

        int devCount = hpArrayCount + hpJbodCount;
        if (devCount < 1) {
            // With no devices the array is empty, and the menu shows only the refresh entry.
            storageDevices = new Storage[0];
            return;
        }

        Storage[] devices = new Storage[devCount];
        String[] s;
        ListIterator li = hpArrayParser.getValues().listIterator();
        int i = 0;
        while (li.hasNext()) {
            s = (String[]) li.next();
            devices[i] = new HpArray(host, s[HpArray.WWN], s[HpArray.PATH],
                    s[HpArray.ALIAS], s[HpArray.SN], s[HpArray.PRODUCT]);
            i++;
        }

        if (!disableJbod) {
            li = hpJbodParser.getValues().listIterator();
            while (li.hasNext()) {
                s = (String[]) li.next();
                if (s[HpJbodEnclosure.DEV_TYPE].equals("Disk")) {
                    devices[i] = new HpJbodDisk(host, s[HpJbodEnclosure.WWN],
                            s[HpJbodEnclosure.PATH], s[HpJbodEnclosure.ALIAS],
                            s[HpJbodEnclosure.SN], s[HpJbodEnclosure.PRODUCT]);
                } else if (s[HpJbodEnclosure.DEV_TYPE].equals("Enclosure Controller")) {
                    devices[i] = new HpJbodEnclosure(host, s[HpJbodEnclosure.WWN],
                            s[HpJbodEnclosure.PATH], s[HpJbodEnclosure.ALIAS],
                            s[HpJbodEnclosure.SN], s[HpJbodEnclosure.PRODUCT]);
                } else {
                    // Records of any other type are reported and skipped without taking a slot, so
                    // fewer than devCount entries may be filled.
                    System.out.println(RES.getStr("eUnknownJbodType",
                            s[HpJbodEnclosure.DEV_TYPE]));
                    System.out.println();
                    pause();
                    continue;
                }
                i++;
            }
        }

        // Copies only the filled slots, so storageDevices never holds null entries left by skipped
        // records.
        storageDevices = new Storage[i];
        for (int j = 0; j < i; j++) {
            storageDevices[j] = devices[j];
        }
    }

    public static String readLine() {
        try {
            String s = in.readLine();
            if (s == null) {
                // End of standard input ends the program with EXIT_CODE_USER_INTERRUPTED. exit()
                // does not return, so callers never see null.
                exit(EXIT_CODE_USER_INTERRUPTED);
                return null;
            }
            // Every line typed is copied to the script log.
            ScriptOutput.logMessage(s);
            return s;
        } catch (IOException ioe) {
            System.out.println(RES.getStr("stdinError"));
            System.out.println(ioe.toString());
            exit(EXIT_CODE_EXEC_ERROR);
            return null;
        }
    }

    /**
     * Clears the screen by printing clearScreenLines blank lines to
     * System.out. All but the last are kept out of the script log.
     **/
    public static void clearScreen() {
        // Logging is paused for all but the last blank line, so each clear leaves one blank line
        // in the script log instead of a screenful.
        ScriptOutput.pauseLog(true);

        for (int i = 0; i < clearScreenLines - 1; i++) {
            System.out.println();
        }
        ScriptOutput.pauseLog(false);

        if (clearScreenLines > 0) {
            System.out.println();
        }
    }

    /**
     * This method is used to enter menu items. It recognizes the CR key as well
     * as numbers and letters. If only a CR is entered the method returns ' '.
     * If input other than a single CR is entered the following rules determine
     * what the method will return:
     * <ol>
     * <li>if the user enters an int value > 32767 or < 0, -1 is returned.
     * <li>A single letter A-Z is returned, converted to upper case.
     * <li>If an int is enterred, 65536 is added to it and the sum is
     * returned.
     * </ol>
     * 
     * @param menu
     *            Text to display before reading input.
     * @param clearScreen
     *            if true, screen is cleared before output.
     * @return ' ' when only a return is entered, the int plus 65536 when the
     *         int is valid, or a single letter in upper case. -1 is returned
     *         for all other input.
     **/
    public static int getChoice(String menu, boolean clearScreen) {
        int theInt;
        char theChar;

        if (clearScreen) {
            clearScreen();
        }

        if (menu != null) {
            System.out.println();
            System.out.print(menu);
        }

        String choice = readLine();
        // caller can handle blank and case of non-returned char.
        if (choice.length() == 0) {
            return ' ';
        } else {
            choice = choice.trim().toUpperCase();

            try {
                theInt = Integer.parseInt(choice);

                // Example: "3" returns 65539; the largest accepted value, 32767, returns 98303.
                if (theInt < 0 || theInt > 32767) {
                    return -1;
                }

                // Offset numbers so they don't collide with letters.
                return theInt + 65536;

            } catch (NumberFormatException nfe) {
                if (choice.length() == 1 && (theChar = choice.charAt(0)) >= 'A'
                        && theChar <= 'Z') {
                    // Returns the char code, so callers can switch on 'A' to 'Z' directly.
                    return theChar;
                } else {
                    return -1; // Returning the int of the invalid data.
                }
            }
        }
    }

    /**
     * This method returns an uppercase string 
     * 
     * @param prompt
     *            Text to display before reading input
     * @return the string uppercase
     **/
    public static String getUcString(String prompt, boolean clearScreen) {
        String choice;
        if (clearScreen) {
            clearScreen();
        }
        
        System.out.println();
        System.out.print(prompt);
        choice = readLine();
        choice = choice.trim().toUpperCase();

        return choice;
    }
        
    /**
     * Reads a line of input from stdin.
     * 
     * @param prompt
     *            Text to display before reading input.
     * @param errorMsg
     *            Text to display if no input detected
     * @return A non-empty String reflecting the reads from stdin.
     **/
    public static String getNonEmptyString(String prompt, String errorMsg) {
        String s;

        System.out.println();
        System.out.print(prompt);

        s = readLine().trim();
        while (s.length() < 1) {
            System.out.println();
            System.out.println(errorMsg);
            System.out.print(prompt);
            s = readLine().trim();
        }
        return s;
    }

    /**
     * This method is used during data entry where the menu item can be an int
     * or a single char.
     * <ul>
     * <li>If the input is numeric, an Integer is returned.
     * <li>If a single char is enterred, that first char is returned as a
     * Character. The menu item MUST reference the char in upper case.
     * <li>If a CR by itself is enterred, a ' ' is returned.
     * <li>All other input is invalid and results in null being returned.
     * </ul>
     * 
     * @param prompt -
     *            Text to display before reading input
     * @return A null only if invalid data is returned. If a single character is
     *         returned, it will always be in uppercase. A ' ' is returned if a
     *         single key entry of return is enterred.
     **/
    public static Object getIntOrChar(String prompt) {
        String choice;

        System.out.println();
        System.out.print(prompt);
        choice = readLine();
        choice = choice.trim().toUpperCase();
        try {
            // Any int parses, including negatives. A number too large for int fails to parse and,
            // being longer than one character, gives null. Any single character, not only a
            // letter, comes back as a Character, and a line of only spaces trims to empty and
            // gives ' '.
            return new Integer(choice);
        } catch (NumberFormatException nfe) {
            if (choice.length() == 1) {
                return new Character(choice.charAt(0));
            } else if (choice.length() == 0) {
                return new Character(' ');
            }
        }
        return null;
    }

    /**
     * This method is used during data entry where the menu item can be a long
     * or a single char.
     * <ul>
     * <li>If the input is numeric, a Long is returned.
     * <li>If a single char is enterred, that first char is returned as a
     * Character. The menu item MUST reference the char in upper case.
     * <li>If a CR by itself is enterred, a ' ' is returned.
     * <li>All other input is invalid and results in null being returned.
     * </ul>
     * 
     * @param prompt -
     *            Text to display before reading input
     * @return A null only if invalid data is returned. If a single character is
     *         returned, it will always be in uppercase. A ' ' is returned if a
     *         single key entry of return is enterred.
     **/
    public static Object getLongOrChar(String prompt) {
        String choice;

        System.out.println();
        System.out.print(prompt);
        choice = readLine();
        choice = choice.trim().toUpperCase();
        try {
            // Same rules as getIntOrChar, with the range of long.
            return new Long(choice);
        } catch (NumberFormatException nfe) {
            if (choice.length() == 1) {
                return new Character(choice.charAt(0));
            } else if (choice.length() == 0) {
                return new Character(' ');
            }
        }
        return null;
    }

    /**
     * Gets either Y or N from the user.
     * 
     * @param prompt
     *            Text to display before reading input
     * @return Either a Y or an N depending on what the user entered, or ' '
     *         if nothing was entered.
     */
    public static char getYorN(String prompt) {
        String choice;

        while (true) {
            System.out.println();
            System.out.print(prompt);
            choice = readLine();
            choice = choice.trim().toUpperCase();
            // Blank input returns ' ' at once; any other answer repeats the prompt until Y or N is
            // given.
            if (choice.length() == 0) {
                return ' ';
            } else if (choice.equals("Y") || choice.equals("N")) {
                return choice.charAt(0);
            } else {
                System.out.println();
                System.out.println(RES.getStr("invalidYorN"));
            }
        }
    }

    /**
     * Displays an error message if the previous input was invalid. If a pause
     * is wanted, the error message is followed by the pause prompt, and a line
     * is read from stdin.
     * 
     * @param pause
     *            If true, pause before returning.
     **/
    public static void invalidInput(boolean pause) {
        System.out.println();

        if (pause) {
            System.out.print(RES.getStr("invalidInputPause") + "  ");
            pause();
        } else {
            System.out.print(RES.getStr("invalidInput"));
        }
    }

    /**
     * Views all of the tasks from the current task log.
     **/
    public static void viewTasks() {
        // The path is quoted so a name with spaces reaches the viewer as one argument.
        String s = fileViewer + "\"" + taskLogFile.getAbsolutePath() + "\"";
        System.out.println();
        System.out.println(RES.getStr("execCommand") + " " + s);
        System.out.println();
        // Flush so the viewer sees the entries written so far.
        taskLog.flush();
        int retValue = exec(s, false);
        if (retValue != EXIT_CODE_SUCCESS) {
            pause();
        }
    }

    /**
     * Views data from the specified string.
     * 
     * @param s the specified string
     **/
    public static void viewString(String s) {
        File tempFile;
        try {
            // The temp file lives in the log directory. Once created, it is deleted on every path,
            // after the viewer exits.
            tempFile = File.createTempFile("cvuiView", null, logDirectory);
        } catch (IOException e) {
            System.out.println();
            System.out.println(RES.getStr("eCreateTempFile", logDirectory.getAbsolutePath()));
            System.out.println(e.toString());
            pause();
            return;
        }

        String viewerCmd = fileViewer + "\"" + tempFile.getAbsolutePath()
                + "\"";

        // Open the file.
        PrintWriter tempWriter;
        try {
            tempWriter = new PrintWriter(new FileWriter(tempFile
                    .getAbsolutePath(), false), false);
        } catch (IOException e) {
            System.out.println();
            System.out.println(RES.getStr("eOpenFile", tempFile.getAbsolutePath()));
            System.out.println(e.toString());
            pause();
            tempFile.delete();
            return;
        }

        tempWriter.println(s);
        tempWriter.close();
        // PrintWriter hides write errors, so checkError after close is the only sign that the file
        // is incomplete.
        if (tempWriter.checkError()) {
            System.out.println();
            System.out.println(RES.getStr("eWriteFile", tempFile.getAbsolutePath()));
            pause();
            tempFile.delete();
            return;
        }

        System.out.println();
        System.out.println(RES.getStr("execCommand") + " " + viewerCmd);
        System.out.println();
        int retValue = exec(viewerCmd, false);
        if (retValue != EXIT_CODE_SUCCESS) {
            pause();
        }
        tempFile.delete();
    }
            
    /**
     * This method displays the script output menu and returns when 'B'ack is
     * selected.
     **/
    public static void scriptOutput() {
        int iChoice;
        String menu;

        if (ScriptOutput.isLogging()) {
            menu = RES.getStr("scriptIsOn", ScriptOutput.getLogFileName());
            while (true) {
                iChoice = getChoice(menu, true);
                switch (iChoice) {
                case 'B':
                    return;
                case 'H':
                    help(RES.getStr("hScriptIsOn",
                            ScriptOutput.getLogFileName()));
                    break;
                // Menu entry 1 (65536 + 1) views the log; entry 2 stops it.
                case 65537:
                    viewScriptOutput();
                    return;
                case 65538:
                    // Stop Script Output
                    ScriptOutput.stop();
                    System.out.println();
                    System.out.println(RES.getStr("scriptStopped"));
                    System.out.println();
                    pause();
                    return;
                default:
                    invalidInput(true);
                }
            } // While loop
        } // ScriptOutput.isLogging()

        // else logging is off
        menu = RES.getStr("scriptIsOff");
        while (true) {
            iChoice = getChoice(menu, true);
            switch (iChoice) {
            case 'B':
                return;
            case 'H':
                help(RES.getStr("hScriptIsOff"));
                break;
            // With logging off, entry 1 views any file and entry 2 starts a new script.
            case 65537:
                viewAFile(RES.getStr("scriptFileSelectView"));
                break;
            case 65538:
                // Start Script Output
                if (startScriptOutput()) {
                    return;
                }
                break;
            default:
                invalidInput(true);
            }
        } // while true
    }

    /**
     * Displays the contents of the script log file.
     **/
    private static void viewScriptOutput() {
        String scriptFileName = ScriptOutput.getLogFileName();
        if (scriptFileName == null) {
            errorExit(RES.getStr("scriptNameNull"));
        }
        System.out.println();
        String s = fileViewer + "\"" + scriptFileName + "\"";
        System.out.println(RES.getStr("execCommand") + " " + s);
        System.out.println();
        // Flush so the viewer sees everything logged so far.
        ScriptOutput.flushLogFile();
        // The viewer's output is kept out of the file it shows.
        ScriptOutput.pauseLog(true);
        int retValue = exec(s, false);
        ScriptOutput.pauseLog(false);
        if (retValue != EXIT_CODE_SUCCESS) {
            pause();
        }
    }

    /**
     * Views the contents of the file name the user can select.
     * 
     * @param title
     *            The title of the file selection dialog.
     **/
    private static void viewAFile(String title) {
        File aFile = FILE_SELECTOR.getFile(true, title);
        if (aFile == null) {
            // user returned
            return;
        }
        System.out.println();
        String s = fileViewer + "\"" + aFile.getAbsolutePath() + "\"";
        System.out.println(RES.getStr("execCommand") + " " + s);
        System.out.println();
        int retValue = exec(s, false);
        if (retValue != EXIT_CODE_SUCCESS) {
            pause();
        }
    }

    /**
     * Prompts the user for a file name and starts script output.
     **/
    private static boolean startScriptOutput() {
        String menu;
        boolean append = false, validInput = false;
        int iChoice;
        File scriptFile = FILE_SELECTOR.getFile(false, RES
                .getStr("scriptFileSelectNew"));
        if (scriptFile == null) {
            // user returned
            return false;
        }

        if (scriptFile.exists()) {
            menu = RES.getStr("fileExists", scriptFile.getAbsolutePath());
            while (!validInput) {
                iChoice = getChoice(menu, true);
                switch (iChoice) {
                // For an existing file, A appends, R replaces, and B or C cancels; anything else
                // asks again.
                case 'A':
                    validInput = true;
                    append = true;
                    break;
                case 'B':
                case 'C':
                    return false;
                case 'R':
                    validInput = true;
                    append = false;
                    break;
                default:
                    invalidInput(true);
                }
            }
        }
        System.out.println();
        try {
            ScriptOutput.start(scriptFile.getAbsolutePath(), append);
            System.out.println(RES.getStr("scriptStarted", scriptFile
                    .getAbsolutePath()));
            System.out.println();
            pause();
            return true;
        } catch (IOException e) {
            System.out.println(e.toString());
            pause();
            return false;
        }
    }

    /**
     * This method displays the redirect output menu and returns when 'B'ack is
     * selected.
     **/
    public static void redirectOutput() {
        int iChoice;
        String menu;

        if (isRedirecting) {
            menu = RES.getStr("redirectIsOn", redirectFileName);
            while (true) {
                iChoice = getChoice(menu, true);
                switch (iChoice) {
                case 'B':
                    return;
                case 'H':
                    help(RES.getStr("hRedirectIsOn", redirectFileName));
                    break;
                case 65537:
                    viewRedirectOutput();
                    return;
                case 65538:
                    // Stop Redirect Output
                    isRedirecting = false;
                    redirectWriter.close();
                    System.out.println();
                    System.out.println(RES.getStr("redirectStopped"));
                    System.out.println();
                    pause();
                    return;
                default:
                    invalidInput(true);
                }
            } // While loop
        } // if isRedirecting

        // else redirect is off
        menu = RES.getStr("redirectIsOff");
        while (true) {
            iChoice = getChoice(menu, true);
            switch (iChoice) {
            case 'B':
                return;
            case 'H':
                help(RES.getStr("hRedirectIsOff"));
                break;
            case 65537:
                viewAFile(RES.getStr("redirFileSelect"));
                break;
            case 65538:
                // Start Redirect Output
                if (startRedirectOutput()) {
                    return;
                }
                break;
            default:
                invalidInput(true);
            }
        } // while true
    }

    /**
     * Displays the contents of the redirect file.
     **/
    private static void viewRedirectOutput() {
        System.out.println();
        String s = fileViewer + "\"" + redirectFileName + "\"";
        System.out.println(RES.getStr("execCommand") + " " + s);
        System.out.println();
        redirectWriter.flush();
        int retValue = exec(s, false);
        if (retValue != EXIT_CODE_SUCCESS) {
            pause();
        }
    }

    /**
     * Prompts the user for a file name and starts redirect.
     **/
    private static boolean startRedirectOutput() {
        String menu;
        boolean append = false, validInput = false;
        int iChoice;
        File redirectFile = FILE_SELECTOR.getFile(false, RES
                .getStr("redirectFileSelectNew"));
        if (redirectFile == null) {
            // user returned
            return false;
        }
        // Set before the user confirms. It is read only while isRedirecting is true, so a
        // cancelled choice has no effect.
        redirectFileName = redirectFile.getAbsolutePath();

        if (redirectFile.exists()) {
            menu = RES.getStr("fileExists", redirectFileName);
            while (!validInput) {
                iChoice = getChoice(menu, true);
                switch (iChoice) {
                case 'A':
                    validInput = true;
                    append = true;
                    break;
                case 'B':
                case 'C':
                    return false;
                case 'R':
                    validInput = true;
                    append = false;
                    break;
                default:
                    invalidInput(true);
                }
            }
        }
        System.out.println();
        try {
            // No autoflush here. exec flushes after every write, and viewRedirectOutput flushes
            // before viewing.
            redirectWriter = new PrintWriter(new FileWriter(redirectFileName,
                    append));
            isRedirecting = true;
            System.out.println(RES.getStr("redirectStarted", redirectFileName));
            System.out.println();
            pause();
            return true;
        } catch (IOException e) {
            System.out.println(e.toString());
            pause();
            return false;
        }
    }

    /**
     * This method executes the provided cmd String. The command execution is
     * output to the console.
     * 
     * @param cmd
     *            A String containing the desired command to be executed.
     * 
     * @return the exit value of the command. The application exits if the
     *         command cannot be executed.
     * 
     */
    public static int exec(String cmd, boolean bufferOut) {
        // Wraps System.out without closing it; exec flushes after every write in unbuffered mode.
        return exec(cmd, bufferOut, new PrintWriter(System.out));
    }

    public static int exec(String cmd, boolean bufferOut, PrintWriter out) {
        Process p = null;
        int i;
        int charsAppended;
        InputStreamReader cmdError;
        InputStreamReader cmdOutput;
        boolean warnUser = false;

        // A fresh buffer is made on each call. getCmdResult returns only the output of the most
        // recent command, and it stays empty after an unbuffered run.
        cmdResult = new StringBuffer(CMD_BUF_SIZE);

        // Make sure we have enough memory for the next command.
        System.gc();

        if (cmdPrefix != null) {
            // The whole command goes to the shell as one argument. The shell, not Java, applies "
            // 2>&1", which folds the command's error output into the stream read below. cmdArray
            // is a shared static, so calls to exec must not overlap.
            cmdArray[cmdOffset] = cmdPrefix + cmd + " 2>&1";
        } else {
            cmdArray[cmdOffset] = cmd + " 2>&1";
        }

        try {
            p = Runtime.getRuntime().exec(cmdArray);

            // No input is sent to the command.
            p.getOutputStream().close();

            cmdError = new InputStreamReader(p.getErrorStream());
            cmdOutput = new InputStreamReader(p.getInputStream());

            charsAppended = 0;
            while ((i = cmdOutput.read(cmdOutBuf)) != -1) {
                if (!bufferOut) {
                    out.write(lineSepAdjust(cmdOutBuf, 0, i));
                    out.flush();
                } else {
                    cmdResult.append(lineSepAdjust(cmdOutBuf, 0, i));
                    // The limit counts characters as read, before line separator adjustment, and
                    // applies only when buffering. Once more than MAX_CMD_OUTPUT (1048576)
                    // characters are kept, reading stops and the rest of the output is not read.
                    charsAppended += i;

                    // Check for a maximimum command output reached
                    if (charsAppended > MAX_CMD_OUTPUT) {
                        cmdOutput.close();
                        warnUser = true;
                        break;
                    }
                }
            }
            p.waitFor();

            // Error text is read only while it is already available without blocking. With "
            // 2>&1", the command's error text mostly arrives on standard output instead.
            while (cmdError.ready() && (i = cmdError.read(cmdOutBuf)) != -1) {
                if (bufferOut) {
                    cmdResult.append(lineSepAdjust(cmdOutBuf, 0, i));
                } else {
                    out.write(lineSepAdjust(cmdOutBuf, 0, i));
                    out.flush();
                }
            }

            // warnUser is set only in buffered mode, and then the output stream was already closed
            // in the loop, so it is closed exactly once on either path.
            if (warnUser) {
                // The argument 1024 equals MAX_CMD_OUTPUT / 1024.
                cmdResult.append(lineSep + RES
                        .getStr("maxCmdOutExceeded", new Integer(1024)));
            } else {
                cmdOutput.close();
            }
            cmdError.close();

            // Reclaim any memory from the command that was just executed.
            System.gc();

            return p.exitValue();
        } catch (Exception e) {
            // Any failure to start or read the command ends the whole application with
            // EXIT_CODE_EXEC_ERROR. exit() never returns, so the return below is not reached.
            e.printStackTrace();
            exit(EXIT_CODE_EXEC_ERROR);
        }
        return EXIT_CODE_EXEC_ERROR; // can't reach here -- included so code
        // compiles
    } // exec()

    /**
     * This method executes the command given and writes to the task log.
     * Execution is written directly to STDOUT.
     * 
     * @param cmd
     *            String command to be executed on the device.
     * @param deviceId
     *            String relational device id relating to the device.
     * @param cmdDesc
     *            String for the command descriptor.
     * 
     * @return the exit value from exec.
     */
    public static int execCluiUnbuffered(String cmd, String deviceId,
            String cmdDesc) {
        return execCluiCmd(cmd, deviceId, cmdDesc, false);
    }

    /**
     * This method executes the command given and writes to the task log.
     * Execution is written to the console, and can be accessed by
     * getCmdResult().
     * 
     * @param cmd
     *            String command to be executed on the device.
     * @param deviceId
     *            String relational device id relating to the device.
     * @param cmdDesc
     *            String for the command descriptor.
     * 
     * @return the exit value from exec.
     */
    public static int execClui(String cmd, String deviceId, String cmdDesc) {
        return execCluiCmd(cmd, deviceId, cmdDesc, true);
    }

    public static int execCluiCmd(String cmd, String deviceId, String cmdDesc,
            boolean bufferOut) {
        Object[] mfArgs;
        String result;
        StringBuffer taskEntry;
        PrintWriter out;
        int i;

        // deviceId is appended after a space and is part of the command written to the task log.
        cmd = cmd + " " + deviceId;
        System.out.println();
        System.out.println(RES.getStr("execCommand") + " " + cmd);
        System.out.println();

        // Send the output to the same stream for redirect output.
        if (isRedirecting) {
            // While redirecting, output always goes unbuffered to the redirect file. cmdResult
            // then stays empty, so the paging below shows nothing before the pause.
            out = redirectWriter;
            bufferOut = false;
            System.out.println(RES.getStr("redirectStarted", redirectFileName));
            System.out.println();
            out.println();
            out.println(RES.getStr("execCommand") + " " + cmd);
            out.println();
        } else {
            out = new PrintWriter(System.out);
        }

        i = exec(cmd, bufferOut, out);
        if (i == EXIT_CODE_SUCCESS) {
            result = RES.getStr("taskResultPass");
        } else {
            result = RES.getStr("taskResultFail", new Integer(i));
        }

        mfArgs = new Object[]{dfLong.format(new Date()), deviceId, cmdDesc,
                cmd, result};

        taskEntry = new StringBuffer(RES.getStr("taskCluiEntry", mfArgs));
        taskEntry.append(lineSep);
        // taskLog autoflushes on println, so each entry reaches the file as soon as the command
        // ends.
        taskLog.println(taskEntry);

        // Pause, so CUI user can see output results...
        if (pgString(cmdResult.toString())) {
            // No pause when the user quit paging with Q.
            pause();
        }
        return i;
    }

    public static String getCmdResult() {
        return cmdResult.toString();
    }

    /**
     * This method displays the 'Utility functions' menu and returns when 'B'ack
     * is selected.
     **/
    public static void mAppFunctions() {
        String menu = RES.getStr("mAppFunctions");

        while (true) {
            int iChoice = getChoice(menu, true);
            switch (iChoice) {
            case 'B':
                return;
            case 'H':
                help(RES.getStr("hAppFunctions"));
                break;
            // Entries 1 to 4 arrive as 65537 to 65540.
            case 65537:
                exit(EXIT_CODE_SUCCESS);
                break;
            case 65538:
                scriptOutput();
                break;
            case 65539:
                redirectOutput();
                break;
            case 65540:
                viewTasks();
                break;
            default:
                invalidInput(true);
            }
        }
    }

    /**
     * Prints the pause prompt and awaits user input.
     **/
    public static void pause() {
        System.out.print(RES.getStr("pause"));
        readLine();
    }

    /**
     * Exits the application.
     * 
     * @param exit_value
     *            The error code to exit the System with.
     **/
    public static void exit(int exit_value) {
        // Script output stops first, then the task log gets its exit entry and is closed, then the
        // redirect file. System.exit follows, so this method never returns.
        ScriptOutput.stop();
        // taskLog is null when exit is reached before the constructor opened it.
        if (taskLog != null) {
            Object[] mfArgs = {dfLong.format(new Date()), new Integer(exit_value)};
            taskLog.println(RES.getStr("taskLogExit", mfArgs));
            taskLog.println();
            taskLog.close();
        }
        if (redirectWriter != null) {
            redirectWriter.close();
        }
        System.exit(exit_value);
    }

    /**
     * This method is used to display an error message and then exit.
     * 
     * @param errorMessage
     *            A description of the error.
     **/
    public static void errorExit(String errorMessage) {
        System.out.println();
        System.out.println(errorMessage);
        // Before the task log is open, the error goes only to the console. exit then adds its own
        // exit entry after this one.
        if (taskLog != null) {
            Object[] mfArgs = {dfLong.format(new Date()), errorMessage};
            taskLog.println(RES.getStr("taskLogErrorExit", mfArgs));
            taskLog.println();
        }
        exit(EXIT_CODE_EXEC_ERROR);
    }

    /**
     * Pads a String with padchar up to the given width. Strings that are
     * already at least width long are returned unchanged. Default
     * justification is right.
     * 
     * @param s
     *            String to be formatted.
     * @param width
     *            minimum length of the returned String.
     * @param padchar
     *            character to use for padding.
     * @return The padded String.
     */
    public static String sFormat(String s, int width, char padchar) {
        return sFormat(s, width, padchar, RIGHT_JUSTIFY);
    }

    /***
     * Pads a String with padchar up to the given width. Strings that are
     * already at least width long are returned unchanged.
     * 
     * @param s
     *            String to be formatted.
     * @param width
     *            minimum length of the returned String.
     * @param padchar
     *            character to use for padding, in front or behind depending
     *            on the justify.
     * @param justify
     *            the alignment of the returned string.
     * @return The padded String.
     */
    public static String sFormat(String s, int width, char padchar, int justify) {
        // Longer strings are never cut. Example: "7" at width 3 gives "  7" right justified and "7
        // " with LEFT_JUSTIFY.
        int padwidth = 0;
        if (width > s.length()) {
            padwidth = width - s.length();
        }
        char[] pad = new char[padwidth];

        for (int i = 0; i < padwidth; i++) {
            pad[i] = padchar;
        }

        // Any justify value other than RIGHT_JUSTIFY pads on the right.
        if (justify == RIGHT_JUSTIFY) {
            return new StringBuffer().append(new String(pad)).append(s).toString();
        } else {
            return new StringBuffer().append(s).append(new String(pad)).toString();
        }
    }

    /**
     * Returns a String containing "count" number of the character "c".
     * 
     * @param c
     *            the character to repeat in a String.
     * @param count
     *            the number of characters to return in the String.
     **/
    public static String makeRow(char c, int count) {
        // A negative count gives an empty string instead of an array size error.
        if (count < 0) {
            return "";
        }

        char[] line = new char[count];
        for (int i = 0; i < count; i++) {
            line[i] = c;
        }
        return new String(line);
    }

    /**
     * Trims characters from the beginning of a String. Similar to
     * String.trim(), but only trims characters from the beginning of the
     * String. The set of trim characters is specified with another String.
     * Characters that are not in the set cause the method to stop trimming and
     * return the trimmed String.
     * 
     * @param s
     *            Target String from which characters are to be trimmed
     * @param trimChars
     *            Target String containing one or more trim characters
     **/
    public static String trimBeginChars(String s, String trimChars) {
        if (s == null) {
            return null;
        }
        if (trimChars == null) {
            return s;
        }

        // Example: trimBeginChars("0012", "0") gives "12"; a string made only of trim characters
        // gives "".
        int indexNotTrimChar = -1;
        int len = s.length();

        // Find index of first character not in trimChars
        for (int i = 0; i < len; i++) {
            if (trimChars.indexOf(s.charAt(i)) == -1) {
                indexNotTrimChar = i;
                break;
            }
        }

        // If all characters are in trimChars, 
		// return an empty string, otherwise
        // return the substring from indexNotTrimChar to
        // the end of the string.
        return (indexNotTrimChar == -1)
                ? ""
                : s.substring(indexNotTrimChar);
    }

    /**
     * This method paginates and displays the input text. Each time a page is
     * displayed the pgPrompt string is output. The return value indicates that the value Q was entered
     * at the pgPrompt; it does not check for exceptions.
     * 
     * @param s String to be displayed in a paged format
     * @return true unless Q was entered at the pgPrompt
     */
    public static boolean pgString(String s) {
        int col = 1;
        int line = 1;
        int sLength = s.length();
        int i = 0;
        int indexPrevPage = 0;

        String pgPrompt = RES.getStr("pgPrompt");
        StringBuffer sb = new StringBuffer();
        char c;

        for (i = 0; i < sLength; i++) {
            switch (c = s.charAt(i)) {
            // Carriage returns are dropped and do not move the column; each '\n' is written as
            // lineSep below.
            case '\r':
                continue;
            case '\t':
                // Advance to the next tab stop.
                int j = col % 8;
                // Example: at col 3 a tab moves col to 8, and the col++ below makes it 9.
                if (j != 0) {
                    col += (8 - j);
                }
                break;
            case '\b':
                col--;
                break;
            }

            // Check for a new line.
            if (col >= columns || c == '\n') {
                // A line ends at a newline or once col reaches columns, so long lines count as
                // wrapped rows.
                line++;
                col = 0;
            }

            // Check if its time for a new page.
            if (line >= lines) {

                // A page is due when line reaches lines, leaving the last terminal row for the
                // prompt. With 24 lines, that is 23 rows of text, then the prompt.
                line = 1;
                col = 0;

                // Output the processed strings.
                System.out.print(sb.toString());
                sb = new StringBuffer();

                System.out.println();
                System.out.print(pgPrompt);
                String choice = readLine().trim();
                if (choice.equalsIgnoreCase("")) {
                    // Enter moves on; indexPrevPage records where the next page starts: the
                    // current character, which is appended below.
                    indexPrevPage = i;
                } else if (choice.equalsIgnoreCase("Q")) {
                    // Q returns at once without printing the rest.
                    return false;
                } else if (choice.equalsIgnoreCase("V")) {
                    // V rewinds to the start of the current page: the loop's i++ brings i back to
                    // indexPrevPage, and continue skips appending the current character.
                    i = indexPrevPage - 1;
                    col = 1;
                    viewString(s);
                    continue;
                } else {
                    // Invalid input rewinds to the start of the page the same way as V.
                    i = indexPrevPage - 1;
                    col = 1;
                    invalidInput(true);
                    continue;
                }
            }

            if (c == '\n') {
                sb.append(lineSep);
            } else {
                sb.append(c);
            }

            col++;
        }
        System.out.print(sb.toString());
        return true;
    }

    /**
     * This method is a combination of clearScreen(); pgString(helpText);
     * pause();
     * 
     * @param helpText
     *            String containing the text to display on the screen.
     **/
    public static void help(String helpText) {
        clearScreen();
        // No pause after Q at the paging prompt.
        boolean b = pgString(helpText);
        System.out.println();
        if (b) {
            System.out.println();
            pause();
        }
    }

    /**
     * When insertReturn is set, every '\r' is dropped and every '\n' becomes lineSep. With lineSep
     * "\r\n", both "a\nb" and "a\r\nb" become "a\r\nb". Otherwise the text is returned as is.
     */
    public static String lineSepAdjust(String s) {
        if (insertReturn) {
            int len = s.length();
            char c;
            StringBuffer sb = new StringBuffer(len);

            for (int i = 0; i < len; i++) {
                if (!((c = s.charAt(i)) == '\r')) {
                    if (c == '\n') {
                        sb.append(lineSep);
                    } else {
                        sb.append(c);
                    }
                }
            }
            return sb.toString();
        } else {
            return s;
        }
    }

    /**
     * Array form used on each chunk read from a command. Every '\r' is dropped rather than paired
     * with a following '\n', so a "\r\n" split across two reads still comes out as one lineSep.
     * The loop runs from offset up to count, and the callers here always pass offset 0.
     */
    public static String lineSepAdjust(char[] value, int offset, int count) {
        if (insertReturn) {
            int len = count;
            char c;
            StringBuffer sb = new StringBuffer(len);

            for (int i = offset; i < len; i++) {
                if (!((c = value[i]) == '\r')) {
                    if (c == '\n') {
                        sb.append(lineSep);
                    } else {
                        sb.append(c);
                    }
                }
            }
            return sb.toString();
        } else {
            return new String(value, offset, count);
        }
    }

    public static void main(String[] args) {
        Cvui cvui = new Cvui();
        // An exception from the menus prints its trace and exits with code 1 through exit(), so
        // the logs are still closed.
        try {
            cvui.executeOptions(args);
        } catch (Exception e) {
            e.printStackTrace();
            exit(EXIT_CODE_EXEC_ERROR);
        }
        exit(EXIT_CODE_SUCCESS);
    }
}
