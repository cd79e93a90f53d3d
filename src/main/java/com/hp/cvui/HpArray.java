/*
 * Runs a text-menu console for one storage array. Each menu method loops on Cvui input, and each
 * chosen action becomes a command string run by Cvui.execClui, or by execCluiUnbuffered for
 * firmware downloads, with m_deviceId as the target. mMain is the entry point and branches to
 * submenus for logical units, properties, diagnostics, configuration, Fibre Channel ports,
 * security, licensed features and firmware. Current settings are read by running the display
 * command through PropParser or MultiPropParser and pairing each value with a label array defined
 * below, so the order of those arrays is part of the logic. Chained steps return true when a
 * command was issued or a step ended, and false when the user backed out.
 */
package com.hp.cvui;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//----------------------------------------------------------------------
/**
*   Interface to a HP storage array.
*/
public class HpArray extends Storage {

/**
 * Key of the resource bundle that supplies every menu, prompt, help text and task title used in
 * this class.
 */
private static final String RESOURCE_URL = "HpArrayResources";
/**
 * Shared by all instances; every RES.getStr call below looks up a key in this bundle, some of them
 * with format arguments.
 */
private static final ResBundle RES = new ResBundle(RESOURCE_URL, Cvui.EXIT_CODE_EXEC_ERROR);

/**
 * Labels in the order the array's display output is indexed; the int constants that follow are
 * positions in this array, so inserting or reordering labels shifts their meaning.
 */
public static final String[] ARRAY_PROPERTIES = {
  "Product ID",
  "Device Type",
  "Alias",
  "World Wide Name",
  "Unique ID",
  "Serial Number",
  "Management Path"
};
  /**
   * Positions in ARRAY_PROPERTIES: PRODUCT 0 is "Product ID", ALIAS 2 is "Alias", WWN 3 is "World
   * Wide Name", SN 5 is "Serial Number" and PATH 6 is "Management Path"; positions 1 and 4 have no
   * constant.
   */
  public static final int PRODUCT = 0;
  public static final int ALIAS = 2;
  public static final int WWN = 3;
  public static final int SN = 5;
  public static final int PATH = 6;
  
/**
 * mConfig reads values in this order and numbers them, so index i is menu item i + 1 and switch
 * case 0x10001 + i; mHotSpareMode also reaches "Hot Spare" as index 10. Reordering or inserting a
 * label changes which command each menu number runs.
 */
private static final String[] CONFIG_PROPERTIES = {
  "Alias",
  "Auto Format Drive",
  "Capacity Depletion Threshold",
  "Read Cache Disable",
  "Rebuild Priority",
  "Write Cache Enable",
  "Disable NVRAM on UPS Absent",
  "Simplified Resiliency Setting",
  "Auto Include",
  "Auto Rebuild",
  "Hot Spare",
  "LUN Creation Limit",
  "RAID Level",
  "Enable Optimize Policy",
  "Enable Prefetch",
  "Disable Secondary Path Presentation",
  "Backend Diagnostics"
};

private static final String[] FIBRE_PORT_PROPERTIES = {
  "C1 Port Behavior",
  "C2 Port Behavior",
  "C1 Port Topology",
  "C2 Port Topology"
};

/**
 * Two-element lists for the three-argument mToggleProp. The current value is matched against
 * either element, ignoring case, and the other element is sent verbatim as the new setting, so the
 * spelling here is what reaches the command line.
 */
private static final String[] ONOFF_ARRAY = {
  "ON",
  "OFF"
};

private static final String[] TRUEFALSE_ARRAY = {
  "TRUE",
  "FALSE"
};

/**
 * Toggle pair for the "RAID Level" setting; the chosen string is passed unchanged after the -C
 * option in mConfig.
 */
private static final String[] RAIDLEVEL_ARRAY = {
  "RAID1+0",
  "HPAutoRAID"
};

/**
 * Toggle pair for "Rebuild Priority"; lower case is what the rebuild-priority command receives.
 */
private static final String[] REBUILDPRIORITY_ARRAY = {
  "high",
  "low"
};

/**
 * Single label used to find every redundancy group line in the display output; the parser's count
 * of matches is the number of groups.
 */
private static final String[] REDUNDANCYGROUP_ARRAY = {
  "Redundancy Group"
};

/**
 * Single label used to read unallocated capacity; with redundancy groups one value is expected per
 * group, otherwise a single value.
 */
private static final String[] SPACE_AVAILABLE = {
  "Unallocated (Available for LUNs)"
};

  // Capacity units constants for mLunsCreateCapacity()
private static final int UNITS_KB = 0;
private static final int UNITS_MB = 1;
private static final int UNITS_GB = 2;

  // Archived log preference variables
private static String m_archivedStartTime = "";
/**
 * An empty string means no bound; mDiagsArchivedLogs then shows the archivedLogBegin or
 * archivedLogEnd text and sends no -s or -e option.
 */
private static String m_archivedStopTime  = "";
/**
 * Display text and command option for the detail level are kept as a pair; mArchivedDetail always
 * sets both together, and the default is the verbose text with " -v ".
 */
private static String m_archivedDetail    = RES.getStr("arcDetailVerbose");
/**
 * Appended last to the log-print command, so it carries its own leading space; an empty string
 * selects the standard level by adding nothing.
 */
private static String m_cmdArchivedDetail = " -v ";

//----------------------------------------------------------------------
/**
*   Constructs a HpArray representing the given device ID.
*
*   @param host Host name
*   @param wwn Device ID (world wide name) of this device
*   @param devicePath Path to device
*   @param alias Alias of device
*   @param deviceSn Device serial number
*   @param product Product type
*/
public HpArray(
  String host,
  String wwn,
  String devicePath,
  String alias,
  String deviceSn,
  String product
) {
  // The device type comes from the deviceType resource text instead of a constructor argument, so
  // every instance reports the same type string.
  super(
    host,
    wwn,
    devicePath,
    alias,
    RES.getStr("deviceType"),
    deviceSn,
    product
  );
}

//----------------------------------------------------------------------
/**
*   Allow users to interact with the HP array through a text menu.
*/
public void mMain() {
  // Path and type are padded to 26 characters, left justified, so the header columns line up; the
  // id, alias, serial number and product are inserted as they are.
  Object [] mfArgs = {
    m_deviceId,
    Cvui.sFormat(m_devicePath, 26, ' ', Cvui.LEFT_JUSTIFY),
    m_deviceAlias,
    Cvui.sFormat(m_deviceType, 26, ' ', Cvui.LEFT_JUSTIFY),
    m_deviceSn,
    m_product
  };
  // The header is built once on entry, so a change made inside a submenu, such as a new alias, is
  // not shown here until mMain is called again.
  String menu = RES.getStr("mMain", mfArgs);
  while (true) {
    // getChoice returns a letter as its character code and a numbered item as 0x10000 plus the
    // item number, the encoding that mConfig undoes when it computes an index. Every submenu in
    // this class relies on the same convention.
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hMain"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    // 'X' ends the whole program with the success code instead of returning to the caller.
    case 'X': Cvui.exit(Cvui.EXIT_CODE_SUCCESS); break;
    case 0x10001: mLuns(); break;
    case 0x10002: mProp(); break;
    case 0x10003: mDiags(); break;
    case 0x10004: mConfig(); break;
    case 0x10005: mConfigFibre(); break;
    case 0x10006: mSecurity(); break;
    case 0x10007: mLicFeatures(); break;
    case 0x10008: mFirmware(); break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Allow users to perform logical unit disk management operations.
*/
private void mLuns() {
  // Logical-unit menu; each case hands off to a method that runs its own loop and comes back here
  // when it finishes or the user backs out.
  String menu = RES.getStr("mLuns", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hLuns"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001: mLunsCreate(); break;
    case 0x10002: mLunsDelete(); break;
    case 0x10003: mLunsFormat(); break;
    case 0x10004: mLunsSnapshots(); break;
    case 0x10005: mPropLuns(); break;
    case 0x10006: mLunsAvailable(); break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*  Get the amount of space still available to create logical units.
*/
private void mLunsAvailable() {

  // Set only when the display output lists at least one redundancy group; it decides whether space
  // is read per group or as a single value.
  boolean rg = false;

  System.out.println();
  System.out.println(RES.getStr("gettingSpaceAvail"));

  // Runs the array display command and collects every line labelled "Redundancy Group"; getCount
  // then gives the number of groups.
  MultiPropParser RGParser = new MultiPropParser(
    "armdsp " + m_deviceId,
    REDUNDANCYGROUP_ARRAY,
    "\r\n\f",
    ':',
    ":_"
  );

  // The return value is not checked here; a failed parse is expected to give a count of zero and
  // so falls through to the single-value path.
  RGParser.parse();
  // If the array reports redundancy groups, show the available
  // space for each group.
  if ( RGParser.getCount() > 0 ) {
    rg = true;
  }
  if ( rg ) { 
    // A multi-value parser is needed because the "Unallocated" label repeats once for each group.
    MultiPropParser spaceAvail = new MultiPropParser(
      "armdsp " + m_deviceId, 
      SPACE_AVAILABLE,
      "\r\n\f",
      ':',
      ":_"
    );

    // On a parse failure the raw parser text is printed for diagnosis and the method returns after
    // a pause, without showing any space figure.
    if (!spaceAvail.parse()) {
      System.out.println(RES.getStr("eParseSpace"));
      System.out.println();
      System.out.println(RES.getStr("parserOut"));
      System.out.println();
      System.out.println(spaceAvail.toString());
      Cvui.pause();
      return;
    }

    // Each element of both lists is a String array whose first entry is the value; the i-th group
    // name is shown with the i-th space value, so the two outputs are paired by position only.
    ArrayList sa_values = spaceAvail.getValues();
    ArrayList rg_values = RGParser.getValues();
    int rgCount = RGParser.getCount();
    for (int i = 0; i < rgCount; i++) {
      String sa[] = (String[]) (sa_values.get(i));
      String rga[] = (String[]) (rg_values.get(i));
      System.out.println();
      System.out.println(REDUNDANCYGROUP_ARRAY[0] + " = " + rga[0]);
      System.out.println(SPACE_AVAILABLE[0] +  " = " + sa[0]);
    }   
  } else {
    // Without groups the array reports one unallocated figure, so the single-value PropParser is
    // enough.
    PropParser spaceAvail = new PropParser(
      "armdsp " + m_deviceId, 
      SPACE_AVAILABLE,
      "\r\n\f",
      ':',
      ":_"
    );
   
    if (!spaceAvail.parse()) {
      System.out.println(RES.getStr("eParseSpace"));
      System.out.println();
      System.out.println(RES.getStr("parserOut"));
      System.out.println();
      System.out.println(spaceAvail.toString());
      Cvui.pause();
      return;
    }
    // values is parallel to SPACE_AVAILABLE, so index 0 holds the unallocated capacity text.
    String[] values  = spaceAvail.getValues();

    System.out.println();
    System.out.println(SPACE_AVAILABLE[0] +  " = " + values[0]);
  }
  System.out.println();
  Cvui.pause();
}

//----------------------------------------------------------------------
/**
*   Allow users to get properties about the HP array.
*/
private void mProp() {
  // Property menu. Items that only display data run the display command with a fixed option; items
  // 3 to 6 and 8 lead to methods that first ask for a component or LUN.
  String menu = RES.getStr("mProp", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hProp"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      // The task title from RES labels the output; Cvui.execClui receives the command and the
      // device id as separate arguments.
      Cvui.execClui(
        "armdsp -f",
        m_deviceId,
        RES.getStr("tPropFru")
      );
      break;
    case 0x10002:
      Cvui.execClui(
        "armdsp -s",
        m_deviceId,
        RES.getStr("tPropConf")
      );
      break;
    case 0x10003: mPropController(); break;
    case 0x10004: displayLoopIds(); break;
    case 0x10005: mPropDisk(); break;
    case 0x10006: mPropEnclosure(); break;
    case 0x10007:
      Cvui.execClui(
        "armdsp",
        m_deviceId,
        RES.getStr("tPropGeneral")
      );
      break;
    case 0x10008: mPropLuns(); break;
    case 0x10009:
      Cvui.execClui(
        "armdsp -t",
        m_deviceId,
        RES.getStr("tPropTopo")
      );
      break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Perform various diagnostics on the HP array.
*/
private void mDiags() {
  // Diagnostics menu. Shutdown and startup (items 4 and 5) run immediately with no confirmation
  // prompt; the other items go to submenus.
  String menu = RES.getStr("mDiags", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hDiags"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001: mDiagsArrayLogs(); break;
    case 0x10002: mDiagsArchivedLogs(); break;
    case 0x10003: mDiagsResetArray(); break;
    case 0x10004:
      Cvui.execClui(
        "armmgr -s shut",
        m_deviceId,
        RES.getStr("tDiagsShut")
      );
      break;
    case 0x10005:
      Cvui.execClui(
        "armmgr -s start",
        m_deviceId,
        RES.getStr("tDiagsStart")
      );
      break;
    case 0x10006: mDiagsRebuild(); break;
    case 0x10007: mDiagsResetFru(); break;
    case 0x10008: mDiagsDownFru(); break;
    case 0x10009: mDiagsIncludeFru(); break;
    case 0x1000A: mDiagsFormatDisks(); break;
    case 0x1000B: mDiagsScrubbing(); break;
    case 0x1000C: mDiagsRecoverNvram(); break;
    case 0x1000D: mDiagsBreakLock(); break;
    case 0x1000E: mDiagsIdentifyFru(); break;

    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Get and set device configuration parameters.
*/
private void mConfig() {
  // The parser is created once and parse is called again on every pass of the outer loop, so each
  // time a setting changes the menu is rebuilt from fresh display output.
  PropParser confValues = new PropParser(
    "armdsp -s " + m_deviceId,
    CONFIG_PROPERTIES, "\r\n\f", ':', ":_"
  );

  // The heading is fixed; only the numbered value lines below it are rebuilt on each refresh.
  String menuHeader = RES.getStr("mConfigValues", m_deviceId);

  while (true) {
    System.out.println();
    System.out.println(RES.getStr("gettingConf"));
    StringBuffer menu = new StringBuffer(1024);
    menu.append(menuHeader);
    // If the settings cannot be read, the parser's raw text is printed and the whole configuration
    // menu is left, because there are no values to build a menu from.
    if (!confValues.parse()) {
      System.out.println(RES.getStr("eParseConfValues"));
      System.out.println();
      System.out.println(RES.getStr("parserOut"));
      System.out.println();
      System.out.println(confValues.toString());
      Cvui.pause();
      return;
    }
    // values has one slot per CONFIG_PROPERTIES label, and a null slot means that label was not
    // found in the output.
    String[] values = confValues.getValues();
    int menuCount = 0;

    // Null values are left out, but the lines that are shown keep their index-based number, so
    // numbers can have gaps; menuCount ends as the highest shown number. For example, if only
    // indexes 0 to 12 are non-null, the lines read 1 to 13 and menuCount is 13.
    for (int i = 0; i < values.length; i++) {
      if (values[i] != null) {
        menuCount = i + 1;
        // The number is padded to 6 characters, then "label:" is left justified to 37 characters
        // with underscore fill, and one more underscore comes before the value, so all values
        // start in the same column.
        menu.append(Cvui.sFormat(
          Integer.toString(i + 1),
          6,
          ' '
        ));
        menu.append("  ");
        menu.append(Cvui.sFormat(
          CONFIG_PROPERTIES[i] + ":",
          37,
          '_',
          Cvui.LEFT_JUSTIFY
        ));
        menu.append('_');
        menu.append(values[i]);
        menu.append(lineSep);
      }
    }
    menu.append(lineSep);
    // The prompt states the highest valid number, taken from menuCount.
    menu.append(RES.getStr("mConfigPrompt", Integer.toString(menuCount)));

    // Set by any action that changed a setting; it ends the inner loop so the outer loop reads the
    // settings again and redraws.
    boolean refresh = false;

    while (!refresh) {
      int iChoice = Cvui.getChoice(menu.toString(), true);
      // Turns a numbered choice back into a label index: 0x10003 gives 0x10003 - 0x10000 - 1 = 2,
      // "Capacity Depletion Threshold". A letter such as 'H' (72) gives a large negative i, which
      // passes both checks below unchanged.
      int i = iChoice - 0x10000 -1;
      // Numbers above the highest shown line, and numbers whose value was not read, become -1 so
      // they reach the default case; this also keeps the toggle cases from using a null value.
      if (i + 1 > menuCount) {
        iChoice = -1;
      }
      else if (i >= 0 && i + 1 <= menuCount && values[i] == null) {
        iChoice = -1;
      }
      String onOff;
      switch (iChoice) {
      case 'H': help("hConfig"); break;
      case 'A': Cvui.mAppFunctions(); break;
      case 'B': return;
      case 0x10001:
        // The alias entry returns true only when a new alias was sent, which makes the outer loop
        // reread and show it.
        refresh = mChangeAlias();
        break;
      case 0x10002:
        // The toggle helpers return null when the current value is neither list element and "N"
        // when the user declines; only any other result runs the command.
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], ONOFF_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -f " + onOff,
            m_deviceId,
            RES.getStr("tConfigAutoFormat")
          );
        }
        break;
      case 0x10003: refresh = mCapDeplThresh(); break;
      case 0x10004:
        // The two-argument toggle reads a TRUE/FALSE value and returns lower-case on or off, which
        // becomes the argument to the -r option.
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i]);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -r " + onOff,
            m_deviceId,
            RES.getStr("tConfigReadCache")
          );
        }
        break;
      case 0x10005:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], REBUILDPRIORITY_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armrbld -P " + onOff,
            m_deviceId,
            RES.getStr("tConfigRbPriority")
          );
        }
        break;
      case 0x10006:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i]);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -w " + onOff,
            m_deviceId,
            RES.getStr("tConfigWriteCache")
          );
        }
        break;
      case 0x10007:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i]);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -x " + onOff,
            m_deviceId,
            RES.getStr("tConfigNvram")
          );
        }
        break;
      // The performance goal has more than two states, so it uses its own menu instead of a
      // toggle.
      case 0x10008: refresh = mPerfGoal(); break;
      case 0x10009:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], ONOFF_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -i " + onOff,
            m_deviceId,
            RES.getStr("tConfigAutoIncl")
          );
        }
        break;
      case 0x1000A:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], ONOFF_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -a " + onOff,
            m_deviceId,
            RES.getStr("tConfigAutoRb")
          );
        }
        break;
      // The current hot spare value decides whether mHotSpareMode offers a simple on/off toggle or
      // a menu of modes.
      case 0x1000B: refresh = mHotSpareMode(values[i]); break;
      case 0x1000C: refresh = mLunCreateLimit(); break;
      case 0x1000D:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], RAIDLEVEL_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -C " + onOff,
            m_deviceId,
            RES.getStr("tConfigRAIDLevel")
          );
        }
        break;
      case 0x1000E:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], TRUEFALSE_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -o " + onOff,
            m_deviceId,
            RES.getStr("tConfigOptimizePolicy")
          );
        }
        break;
      case 0x1000F:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], TRUEFALSE_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -P " + onOff,
            m_deviceId,
            RES.getStr("tConfigPrefetch")
          );
        }
        break;
      case 0x10010:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], TRUEFALSE_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -S " + onOff,
            m_deviceId,
            RES.getStr("tConfigSecondaryPathPresentation")
          );
        }
        break;
      case 0x10011:
        onOff = mToggleProp(CONFIG_PROPERTIES[i], values[i], ONOFF_ARRAY);
        if (onOff != null && !onOff.equals("N")) {
          refresh = true;
          Cvui.execClui(
            "armmgr -bd " + onOff,
            m_deviceId,
            RES.getStr("tConfigBackendDiagnostics")
          );
        }
        break;
      default:
        Cvui.invalidInput(true);
      }
    }
  }
}

//----------------------------------------------------------------------
/**
*   Configure Fibre Channel ports.
*/
private void mConfigFibre() {
  // The Fibre Channel menu text holds only the device id, so a refresh here just redraws the same
  // text; no port values are read.
  String menuItems = RES.getStr("mNewConfigFibreValues", m_deviceId);

  while (true) {

    System.out.println();

    StringBuffer menu = new StringBuffer(1024);

    menu.append(menuItems);

    boolean refresh = false;

    // Each port action asks for a port itself and returns true once a command ran, which ends this
    // inner loop and redraws the menu.
    while (!refresh) {

      int iChoice = Cvui.getChoice(menu.toString(), true);

      switch (iChoice) {
      case 'H': help("hConfigFibre"); break;
      case 'A': Cvui.mAppFunctions(); break;
      case 'B': return;
      case 0x10001:
        refresh = mNewSetLoopId();
        break;
      case 0x10002:
        refresh = mHostPortBehave();
        break;
      case 0x10003:
        refresh = mHostPortTopo();
        break;
      case 0x10004:
        refresh = mNewQueueFullThreshold();
        break;
      case 0x10005:
        refresh = mFibrePortRate();
        break;
      case 0x10006:
        // Resets the port settings with the -d option as soon as the item is chosen, with no
        // confirmation prompt.
        Cvui.execClui(
          "armmgr -d",
          m_deviceId,
          RES.getStr("tConfigFcDefault")
        );
        refresh = true;
        break;
      case 0x10007:
        // The behavior-table menu returns nothing, so refresh stays false and the loop simply
        // shows this menu again.
        mHostPortBehaviorTable();
        break;
      default:
        Cvui.invalidInput(true);
      }
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to set a host port's behavior; the choices offered depend on
*   the port's current behavior value.
*/
private boolean mHostPortBehave(String port, String value) {
  // Chooses between two behavior menus from the port's current value; a value in neither group
  // makes the method return false at once.
  String menu = null;
  int iChoice = 0;

  // Compared in upper case, so any mix of case in the current value matches. HP02 covers two
  // driver-style names and HP03 covers twelve named host types.
  boolean HP02 = (value.toUpperCase().equals("HPUXFCDRIVER") ||
                  value.toUpperCase().equals("WINDOWS/LINUXFCDRIVER"));

  boolean HP03 = (value.toUpperCase().equals("HPUX")       ||
                  value.toUpperCase().equals("WIN2000")    ||
                  value.toUpperCase().equals("WINNT")      ||
                  value.toUpperCase().equals("LINUX")      ||
                  value.toUpperCase().equals("SOLARIS")    ||
                  value.toUpperCase().equals("AIX")        ||
                  value.toUpperCase().equals("NETWARE")    ||
                  value.toUpperCase().equals("MPE")        ||
                  value.toUpperCase().equals("TRU64")      ||
                  value.toUpperCase().equals("OPENVMS")    ||
                  value.toUpperCase().equals("SUNCLUSTER") ||
                  value.toUpperCase().equals("UNSUPPORTEDOS"));

  if (HP02) {
    menu = RES.getStr("mHostPortBehave_1", m_deviceId);
  } else if (HP03) {
    menu = RES.getStr("mHostPortBehave_2", m_deviceId);
  } else {
    return false;
  }

  while (true) {

    // The screen is cleared before each prompt, so error messages from the previous pass are
    // erased when the menu is shown again.
    Cvui.clearScreen();

    // getIntOrChar yields an Integer for a number, a Character for a letter and null for input
    // that is neither.
    Object choice = Cvui.getIntOrChar(menu);

    if (choice == null) {
      Cvui.invalidInput(true);
      continue;
    }

    if (choice instanceof Integer) {

//  --- user chose from the numbered menu -------------------------------------  

      iChoice = ((Integer) choice).intValue() + (HP02 ? 0 : 300);
      // The offset added above separates the two menus inside one switch: item 3 on the second
      // menu arrives as 303, while on the first menu only 1 and 2 match. Any other number reports
      // invalid input and prompts again.
      switch (iChoice) {

        case 1 :
          // Behavior names are wrapped in double quotes in the command, and the port id is
          // appended after them.
          Cvui.execClui(
            "armmgr -B \"HpuxFCDriver\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveUx")
          );
          return true;

        case 2 :
          Cvui.execClui(
            "armmgr -B \"Windows/LinuxFCDriver\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveWin")
          );
          return true;

        case 301 :
          Cvui.execClui(
            "armmgr -B \"HPUX\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveUx")
          );
          return true;

        case 302 :
          Cvui.execClui(
            "armmgr -B \"WinNT\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveWinnt")
          );
          return true;

        case 303 :
          Cvui.execClui(
            "armmgr -B \"Win2000\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveWin2000")
          );
          return true;

        case 304 :
          Cvui.execClui(
            "armmgr -B \"Linux\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveLinux")
          );
          return true;

        case 305 :
          Cvui.execClui(
            "armmgr -B \"Solaris\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveSolaris")
          );
          return true;

        case 306 :
          Cvui.execClui(
            "armmgr -B \"AIX\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveAIX")
          );
          return true;

        case 307 :
          Cvui.execClui(
            "armmgr -B \"NetWare\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveNetWare")
          );
          return true;

        case 308 :
          Cvui.execClui(
            "armmgr -B \"MPE\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveMPE")
          );
          return true;

        case 309 :
          Cvui.execClui(
            "armmgr -B \"Tru64\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveTru64")
          );
          return true;

        case 310 :
          Cvui.execClui(
            "armmgr -B \"OpenVMS\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveOpenVMS")
          );
          return true;
        
        case 311 :
          Cvui.execClui(
            "armmgr -B \"SunCluster\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveSunCluster")
          );
          return true;

        case 312 :
          Cvui.execClui(
            "armmgr -B \"UnsupportedOS\" " + port,
            m_deviceId,
            RES.getStr("tConfigHpBehaveUnsupportedOS")
          );
          return true;

        default:
          Cvui.invalidInput(true);
      }

    } else {

//  --- user chose from the lettered menu -------------------------------------  

      Character c = (Character) choice;

      // Letters other than H, A and B fall out of this switch without an error message, and the
      // menu is shown again.
      switch (c.charValue()) {
        case 'H': if (HP02) help("hHostPortBehaveHP02");
                  else      help("hHostPortBehaveHP03");
                  break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return false;
      }
    }
  }
}

//
//----------------------------------------------------------------------
//  Set host port behavior menu.
//
private boolean mHostPortBehave() {
  // Asks for a port identifier first: "L" lists loop ids, an empty entry is rejected before
  // validFru (which accepts an empty string), and an identifier that passes validFru goes to the
  // value menu. The method returns true only after a value was sent.
  String menu = RES.getStr("mNewHostPortBehave", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return false;

    if (sChoice.equals("H")) {
      help("hHostPortBehaveHP03");
      continue;
    }

    if (sChoice.equals("L")) {
      displayLoopIds();
      continue;
    }

    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (!validFru(sChoice)) {
      invalidFru(sChoice);
      continue;
    }

    // If the user backs out of the value menu, this loop asks for a port again instead of
    // returning.
    if (mHostPortBehaveValue(sChoice)) return true;
  }

} // end mHostPortBehave()


//----------------------------------------------------------------------
/**
*   Menu to choose the behavior value for the given host port.
*/
private boolean mHostPortBehaveValue(String fru) {
  String menu = null;
  int iChoice = 0;

  // Always uses the second behavior menu, so items 1 to 12 map straight to the twelve behavior
  // names below.
  menu = RES.getStr("mHostPortBehave_2", m_deviceId);

  while (true) {

    Cvui.clearScreen();

    Object choice = Cvui.getIntOrChar(menu);

    if (choice == null) {
      Cvui.invalidInput(true);
      continue;
    }

    if (choice instanceof Integer) {

//  --- user chose from the numbered menu -------------------------------------  

      iChoice = ((Integer) choice).intValue();
      // Item n sends the n-th name in a fixed order; changing this order without changing the
      // mHostPortBehave_2 menu text would set a different behavior from the one the user picked.
      switch (iChoice) {

        case 1 :
          Cvui.execClui(
            "armmgr -B \"HPUX\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveUx")
          );
          return true;

        case 2 :
          Cvui.execClui(
            "armmgr -B \"WinNT\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveWinnt")
          );
          return true;

        case 3 :
          Cvui.execClui(
            "armmgr -B \"Win2000\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveWin2000")
          );
          return true;

        case 4 :
          Cvui.execClui(
            "armmgr -B \"Linux\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveLinux")
          );
          return true;

        case 5 :
          Cvui.execClui(
            "armmgr -B \"Solaris\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveSolaris")
          );
          return true;

        case 6 :
          Cvui.execClui(
            "armmgr -B \"AIX\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveAIX")
          );
          return true;

        case 7 :
          Cvui.execClui(
            "armmgr -B \"NetWare\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveNetWare")
          );
          return true;

        case 8 :
          Cvui.execClui(
            "armmgr -B \"MPE\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveMPE")
          );
          return true;

        case 9 :
          Cvui.execClui(
            "armmgr -B \"Tru64\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveTru64")
          );
          return true;

        case 10 :
          Cvui.execClui(
            "armmgr -B \"OpenVMS\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveOpenVMS")
          );
          return true;
        
        case 11 :
          Cvui.execClui(
            "armmgr -B \"SunCluster\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveSunCluster")
          );
          return true;

        case 12 :
          Cvui.execClui(
            "armmgr -B \"UnsupportedOS\" " + fru,
            m_deviceId,
            RES.getStr("tConfigHpBehaveUnsupportedOS")
          );
          return true;

        default:
          Cvui.invalidInput(true);
      }

    } else {

//  --- user chose from the lettered menu -------------------------------------  

      Character c = (Character) choice;

      // As in the numbered branch, a letter outside H, A and B redraws the menu with no message.
      switch (c.charValue()) {
        case 'H': help("hHostPortBehaveHP03"); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return false;
      }
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage the host behavior table.
*/
private void mHostPortBehaviorTable() {
  // Reads, appends to, replaces, deletes from or clears the host behavior table; every file path
  // is wrapped in double quotes in the command so that paths containing spaces stay one argument.
  String menu = RES.getStr("mHostBehaveTable", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hHostBehaveTable"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      // This file is the output of the read option (-r), so an existing file is used only after
      // the user answers Y to the hpbFileExists prompt; a null from the selector means nothing was
      // chosen.
      File hpb = Cvui.FILE_SELECTOR.getFile(
        false,
        RES.getStr("mGetHostBehaveTitle")
      );
      if (hpb != null) {
        String fPath = hpb.getAbsolutePath();
        if (!hpb.exists() || Cvui.getYorN(
          RES.getStr("hpbFileExists", fPath)
        ) == 'Y') {
          // The device id goes to execClui separately while the path is placed inside the command.
          Cvui.execClui("armhost -r -f \"" + fPath + "\"",
            m_deviceId,
            RES.getStr("tConfigHpBehaveTableGet")
          );
        }
      }
      break;
    case 0x10002: // Append to host behavior table
      hpb = Cvui.FILE_SELECTOR.getFile(
        RES.getStr("mSetHostBehaveTitle")
      );
      if (hpb != null) {
        Cvui.execClui(
          "armhost -w -f \"" + hpb.getAbsolutePath() + "\"",
          m_deviceId,
          RES.getStr("tConfigHpBehaveTableAppend")
        );
      }
      break;
    case 0x10003: // Replace host behavior table
      hpb = Cvui.FILE_SELECTOR.getFile(
        RES.getStr("mSetHostBehaveTitle")
      );
      if (hpb != null) {
        // Replace and append differ only by the -c option added before -f.
        Cvui.execClui(
          "armhost -w -c -f \"" + hpb.getAbsolutePath() + "\"",
          m_deviceId,
          RES.getStr("tConfigHpBehaveTableSet")
        );
      }
      break;
    case 0x10004: mHostBehaveDelete(); break;
    case 0x10005:
      // Clears the table at once; this item asks no confirmation question.
      Cvui.execClui(
        "armhost -c ",
        m_deviceId,
        RES.getStr("tConfigHpBehaveTableClear")
      );
      break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Delete an entry from the host behavior table by WWN.
*/
private void mHostBehaveDelete() {
    String menu = RES.getStr("mHostBehaveTable", m_deviceId);
    while (true) {
      Cvui.clearScreen();
      // getNonEmptyString takes the entry prompt and the wwnEmpty text; the prompt appears again
      // after help is shown.
      String wwn = Cvui.getNonEmptyString(
        RES.getStr("mHostBehaveDeleteEntry",
          m_deviceId
        ),
        RES.getStr("wwnEmpty")
      );
      // "b" and "h" are matched in any case; any other text is taken as a WWN, passed unchanged to
      // the delete option once, and then the method leaves.
      if (wwn.equalsIgnoreCase("b")) {
        break;
      } else if (wwn.equalsIgnoreCase("h")) {
        help("hHostBehaveDeleteEntry");
      } else {
        Cvui.execClui(
          "armhost -d " + wwn,
          m_deviceId,
          RES.getStr("tConfigHpBehaveTableDelete")
        );
        break;
      }
    }
}
//----------------------------------------------------------------------
/**
*   Menu to change host port topology.
*   @param port The port ID for which to change topology.
*/
private boolean mHostPortTopo(String port) {
  // Topology for an explicit port: a numbered choice sets the topology word and its task-title
  // key, then one command is run.
  String menu = RES.getStr("mHostPortTopo", m_deviceId);
  String topo = "";
  String taskTopo = "";
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hHostPortTopo"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return false;
    case 0x10001:
      topo = "private";
      taskTopo = "tHpTopoPrivate";
      break;
    case 0x10002:
      topo = "public";
      taskTopo = "tHpTopoPublic";
      break;
    case 0x10003:
      topo = "fabric";
      taskTopo = "tHpTopoFabric";
      break;
    default:
      Cvui.invalidInput(true);
      continue;
    }
    // 'H' and 'A' only leave the switch with break, so this check is what stops them from reaching
    // the command with empty topology values.
    if (iChoice == 'H' || iChoice == 'A') continue;
    // The topology word and the port id are joined with a single space, for example "-y fabric"
    // followed by the port id.
    Cvui.execClui(
        "armmgr -y " + topo + " " + port,
      m_deviceId,
      RES.getStr(taskTopo)
    );
    break;
  }
  return true;
}

//
//----------------------------------------------------------------------
//  Menus to change host port topology for new controllers.
//
private boolean mHostPortTopo() {
  // Same port-selection steps as mHostPortBehave(): "L" lists loop ids, an empty entry is
  // rejected, a valid id goes to the topology value menu, and backing out of that menu asks for a
  // port again.
  String menu = RES.getStr("mNewHostPortTopo", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return false;

    if (sChoice.equals("H")) {
      help("hHostPortTopo");
      continue;
    }

    if (sChoice.equals("L")) {
      displayLoopIds();
      continue;
    }

    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (!validFru(sChoice)) {
      invalidFru(sChoice);
      continue;
    }

    if (mHostPortTopoValue(sChoice)) return true;
  }

} // end mHostPortTopo()

//
//----------------------------------------------------------------------
//  Set host port topology menu.
//
private boolean mHostPortTopoValue(String fru) {
  // Here 'H' and 'A' continue the loop directly, so only the three numbered items reach the
  // command.
  String menu = RES.getStr("mHostPortTopo", m_deviceId);
  String topo = "";
  String taskTopo = "";
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hHostPortTopo"); continue;
    case 'A': Cvui.mAppFunctions(); continue;
    case 'B': return false;
    case 0x10001:
      // Each topology word ends with a space because the port id is appended directly, giving for
      // example "-y private " followed by the id.
      topo = "private ";
      taskTopo = "tHpTopoPrivate";
      break;
    case 0x10002:
      topo = "public ";
      taskTopo = "tHpTopoPublic";
      break;
    case 0x10003:
      topo = "fabric ";
      taskTopo = "tHpTopoFabric";
      break;
    default:
      Cvui.invalidInput(true);
      continue;
    }
    Cvui.execClui(
        "armmgr -y " + topo + fru,
      m_deviceId,
      RES.getStr(taskTopo)
    );
    break;
  }
  return true;
}

//----------------------------------------------------------------------
/**
*   Menu to set Fibre Channel host port rate.
*/
private boolean mFibrePortRate() {
  // Port prompt for the link rate, with the same L, H, B and empty-entry handling as the other
  // port prompts; it returns true only after a rate was sent.
  String menu = RES.getStr("mNewFibrePortRate", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return false;

    if (sChoice.equals("H")) {
      help("hFibrePortRate");
      continue;
    }

    if (sChoice.equals("L")) {
      displayLoopIds();
      continue;
    }

    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (!validFru(sChoice)) {
      invalidFru(sChoice);
      continue;
    }

    if (mFibrePortRateValue(sChoice)) return true;
  }

} // end mFibrePortRate()

//
//----------------------------------------------------------------------
//  Set Fibre Channel host port rate value menu.
//
private boolean mFibrePortRateValue(String fru) {
	
  // Item 1 sends "1Gb " and item 2 sends "2Gb ", each followed directly by the port id; the
  // trailing space separates the two.
  String menu = RES.getStr("mFibrePortRate", m_deviceId);
  String rate = "";
  String taskRate = "";
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hFibrePortRate"); continue;
    case 'A': Cvui.mAppFunctions(); continue;
    case 'B': return false;
    case 0x10001:
      rate = "1Gb ";
      taskRate = "tFpRate1G";
      break;
    case 0x10002:
      rate = "2Gb ";
      taskRate = "tFpRate2G";
      break;
    default:
      Cvui.invalidInput(true);
      continue;
    }
    Cvui.execClui(
      "armmgr -pd " + rate + fru,
      m_deviceId,
      RES.getStr(taskRate)
    );
    break;
  }
  return true;
}

//----------------------------------------------------------------------
/**
*   Menu to set the performance goal.
*/
private boolean mPerfGoal() {
  // Each goal is sent as a fixed word after -J, and the method returns true at once so mConfig
  // rereads the settings; only 'B' returns false.
  String menu = RES.getStr("mPerfGoal", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hPerfGoal"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return false;
    case 0x10001:
      Cvui.execClui(
        "armmgr -J Normal",
        m_deviceId,
        RES.getStr("tConfigPerfNorm")
      );
      return true;
    case 0x10002:
      Cvui.execClui(
        "armmgr -J HighPerformance",
        m_deviceId,
        RES.getStr("tConfigPerfHigh")
      );
      return true;
    case 0x10003:
      Cvui.execClui(
        "armmgr -J Secure",
        m_deviceId,
        RES.getStr("tConfigPerfSecure")
      );
      return true;
    case 0x10004:
      Cvui.execClui(
        "armmgr -J RestrictedNormal",
        m_deviceId,
        RES.getStr("tConfigPerfRestrict")
      );
      return true;
    case 0x10005:
      Cvui.execClui(
        "armmgr -J SingleController",
        m_deviceId,
        RES.getStr("tConfigPerfSingle")
      );
      return true;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Generic method to toggle a storage array property.
*
*   @param property The property to toggle.
*   @param value The current value of the property.
*   @return The new value to set the property to, or "N" if the property
*     was not changed, or null if <code>value</code> is not a
*     boolean value.
*/
private String mToggleProp(String property, String value) {
  // A null value would throw here; mConfig never passes one because its choices for null values
  // are turned into invalid input first.
  value = value.toUpperCase();
  
  // Only TRUE/FALSE values are handled.
  String newValue;
  String cmdValue;
  
  // The prompt shows the opposite upper-case word, but the method returns the lower-case command
  // argument: a current "TRUE" shows "FALSE" and returns "off".
  if ( value.equals("TRUE") ) {
    newValue = "FALSE";
    cmdValue = "off";
  }
  else if ( value.equals("FALSE") ) {
    newValue = "TRUE";
    cmdValue = "on";
  }
  else {
    // Any value other than TRUE or FALSE, such as "ON", reports that the property is not boolean
    // and returns null, so the caller runs nothing.
    System.out.println();
    System.out.println(RES.getStr("propNotBool", property));
    Cvui.pause();
    return null;
  }
  
  Object [] mfArgs = { property, newValue };
  // Only 'Y' commits; any other answer returns "N", which callers treat as no change.
  if (Cvui.getYorN(RES.getStr("mToggleProp", mfArgs)) == 'Y') {
    return cmdValue;
  }
  else {
    return "N";
  }
}

//----------------------------------------------------------------------
/**
*   Generic method to toggle a storage array property from one valid string
*   to another. 
*
*   @param property The property to toggle.
*   @param value The current value of the property.
*   @param validStrings 2-element array of valid strings
*   @return The new value to set the property to, or "N" if the property
*     was not changed, or null if <code>value</code> matches neither
*     valid string.
*/
private String mToggleProp(String property, String value, String[] validStrings) {
  // Both the current value and the list entries are upper-cased for the comparison, so "On"
  // matches "ON"; the returned string keeps the list's own case.
  value = value.toUpperCase();
  
  String newValue;
  
  // The result is always the other element: a current "high" gives "low". For example, with
  // ONOFF_ARRAY and a current "OFF", the prompt offers "ON" and "ON" is returned on Y.
  if ( value.equals(validStrings[0].toUpperCase()) ) {
    newValue = validStrings[1];
  }
  else if ( value.equals(validStrings[1].toUpperCase()) ) {
    newValue = validStrings[0];
  }
  else {
    System.out.println();
    System.out.println(RES.getStr("propNotBool", property));
    Cvui.pause();
    return null;
  }
  
  Object [] mfArgs = { property, newValue };
  if (Cvui.getYorN(RES.getStr("mToggleProp", mfArgs)) == 'Y') {
    return newValue;
  }
  else {
    return "N";
  }
}

//----------------------------------------------------------------------
/**
*   Menu to configure security settings.
*/
private void mSecurity() {
  // Security menu: table and enable/disable items only choose options and a task-title key, and
  // the shared code after the switch asks for the password and runs the command.
  String menu = RES.getStr("mSecurity", m_deviceId);
  while (true) {
    // Reset on every pass so that help, cancelled file choices and the password-change item never
    // reach the command step with options left from an earlier pass.
    String options = null;
    String taskResKey = null;
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hSecurity"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001: // Clear security table
      options = "-c";
      taskResKey = "tSecClear";
      break;
    case 0x10002: // Disable security
      options = "-d";
      taskResKey = "tSecDisable";
      break;
    case 0x10003: // Enable security
      options = "-e";
      taskResKey = "tSecEnable";
      break;
    case 0x10004: // Replace security table
      File securityFile = Cvui.FILE_SELECTOR.getFile(
        RES.getStr("mSetSecTitle")
      );
      if (securityFile != null) {
        // Replace uses "-w -c" and append uses "-w", each followed by the quoted absolute path.
        options = "-w -c -f \""
          + securityFile.getAbsolutePath()
          + "\"";
        taskResKey = "tSecSetTable";
      }
      break;
    case 0x10005: // Append to security table
      securityFile = Cvui.FILE_SELECTOR.getFile(
        RES.getStr("mSetSecTitle")
      );
      if (securityFile != null) {
        options = "-w -f \""
          + securityFile.getAbsolutePath()
          + "\"";
        taskResKey = "tSecAppendTable";
      }
      break;
    case 0x10006: // Get security table
      securityFile = Cvui.FILE_SELECTOR.getFile(
        false,
        RES.getStr("mGetSecTitle")
      );
      if (securityFile != null) {
        String fPath = securityFile.getAbsolutePath();
        // As with the behavior table, an existing output file needs a Y answer before it is used;
        // otherwise options stay null and nothing runs.
        if (!securityFile.exists()
          || Cvui.getYorN(
            RES.getStr("secFileExists", fPath)
          ) == 'Y'
        ) {
          options = "-r -f \""
            + fPath
            + "\"";
          taskResKey = "tSecGetTable";
        }
      }
      break;
    case 0x10007: // Change security password
      mSecurityChangePw();
      break;
    default:
      Cvui.invalidInput(true);
    }
    // Both values are set together by the same cases, so this is true only when one of the first
    // six items produced a command.
    if (options != null && taskResKey != null) {
      String password = Cvui.getNonEmptyString(
        RES.getStr("passwordPrompt"),
        RES.getStr("pwEmpty")
      );
      // A single "C" in either case cancels the action, so that string can never be sent as the
      // password.
      if (!password.equalsIgnoreCase("C")) {
        Cvui.execClui("armsecure "
          + options
          + " -p "
          + password,
          m_deviceId,
          RES.getStr(taskResKey)
        );
      }
    }
  }
}

//----------------------------------------------------------------------
/**
*   Change the security password.
*/
private void mSecurityChangePw() {
  String oldPassword = Cvui.getNonEmptyString(
    RES.getStr("oldPwPrompt"),
    RES.getStr("pwEmpty")
  );
  if (oldPassword.equalsIgnoreCase("C")) return;

  String newPassword = Cvui.getNonEmptyString(
    RES.getStr("newPwPrompt"),
    RES.getStr("pwEmpty")
  );
  if (newPassword.equalsIgnoreCase("C")) return;

  String confPassword = Cvui.getNonEmptyString(
    RES.getStr("confPwPrompt"),
    RES.getStr("pwEmpty")
  );
  if (confPassword.equalsIgnoreCase("C")) return;

  // Repeats the new-password and confirmation prompts until the two match exactly, case included;
  // "C" at any prompt leaves without running anything, and the old password is asked only once.
  while (!confPassword.equals(newPassword)) {

    System.out.println();
    System.out.println(RES.getStr("pwNotMatch"));

    newPassword = Cvui.getNonEmptyString(
      RES.getStr("newPwPrompt"),
      RES.getStr("pwEmpty")
    );
    if (newPassword.equalsIgnoreCase("C")) return;

    confPassword = Cvui.getNonEmptyString(
      RES.getStr("confPwPrompt"),
      RES.getStr("pwEmpty")
    );
    if (confPassword.equalsIgnoreCase("C")) return;
  }

  // The new password goes with -n and the current one with -p, in one command.
  Cvui.execClui(
    "armsecure -n " + newPassword + " -p " + oldPassword,
    m_deviceId,
    RES.getStr("tSecChangePw")
  );
}

//----------------------------------------------------------------------
/**
*   Menu to manage licensed features.
*/
private void mLicFeatures() {
  // Licensed features: item 1 adds a feature key through two prompts, and item 2 lists the
  // features with -r.
  String menu = RES.getStr("mLicFeatures", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hLicFeatures"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001: mLicFeaturesAdd(); break;
    case 0x10002:
      Cvui.execClui(
        "armfeature -r",
        m_deviceId,
        RES.getStr("tLicList")
      );
      break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to create a logical unit.
*/
private void mLunsCreate() {
  // Stays 0 if the display output cannot be parsed, which leads to the single-group path below
  // with no group number.
  int RGCount = 0;
  MultiPropParser RGParser = new MultiPropParser(
    "armdsp " + m_deviceId, 
    REDUNDANCYGROUP_ARRAY, 
    "\r\n\f", 
    ':', 
    ":_"
  );
  // On a parse failure the method pauses but still goes on to LUN creation, using a group count of
  // 0.
  if (!RGParser.parse()) {
    Cvui.pause();
  } else {
    RGCount = RGParser.getCount();
  }
  // A group is chosen only when there are at least two; with zero or one group the chain is
  // entered directly with RG equal to RGCount.
  if (RGCount > 1) {
    Object[] mfArgs = {
      m_deviceId,
      new Integer(RGCount)
    };
    String RGmenu = RES.getStr("mLunsCreateRG",mfArgs);

    while (true) {
      boolean error = false;
      Cvui.clearScreen();
      Object choice = Cvui.getIntOrChar(RGmenu);
      if (choice == null) error = true;
      else {
        if (choice instanceof Integer) {
          int RG = ((Integer) choice).intValue();
          // Groups are numbered from 1 to RGCount; with 3 groups, entries 0 and 4 are rejected as
          // invalid input.
          if (RG < 1 || RG > RGCount) error = true;
          else {
            // The loop ends once LUN creation reports completion; backing out of the LUN number
            // prompt shows the group list again.
            if (mLunsCreateLun(RG, RGCount)) break;
          }
        } else {
          Character c = (Character) choice;
          switch (c.charValue()) {
          case 'H': help("hLunsCreateWithRG"); break;
          case 'A': Cvui.mAppFunctions(); break;
          case 'B': return;
          default:
            error = true;
          }
        }
      }
      if (error) Cvui.invalidInput(true);
    }
  } else {
    // RG here is 0 or 1: 0 omits the group option from the command, while 1 adds "-g 1" and
    // selects the group wording of the confirmation text.
    mLunsCreateLun(RGCount, RGCount);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to create a logical unit.
*/
private boolean mLunsCreateLun(int RG, int RGCount) {
  String menu = null;

  // The menu text that mentions help is used only without multiple groups, and 'H' below works
  // only in that case; with several groups 'H' counts as invalid input.
  if ( RGCount <= 1 ) {
    menu = RES.getStr("mLunsCreateLunHelp", m_deviceId);
  }
  else {
    menu = RES.getStr("mLunsCreateLunNoHelp", m_deviceId);
  }

  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int lun = ((Integer) choice).intValue();
        // LUN number 0 is accepted, and only negative numbers are rejected.
        if (lun < 0) error = true;
        else {
          // Returning true unwinds the whole creation chain; a false from the units menu shows the
          // LUN number prompt again.
          if (mLunsCreateUnits(RG, lun)) return true;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H':
          if ( RGCount <= 1 ) {
            help("hLunsCreateNoRG");
          }
          else {
            error = true;
          }
          break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return false;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to select logical unit capacity units.
*
*   @param RG Redundancy group for this logical unit, or 0 for none.
*   @param lun LUN number to assign to this logical unit.
*   @return True if the creation step finished, false if the user backed out.
*/
private boolean mLunsCreateUnits(int RG, int lun) {
  // Maps the three unit items to the UNITS_ codes; this menu has no help entry, so 'H' falls to
  // invalid input.
  String menu = RES.getStr("mLunsCreateUnits", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return false;
    case 0x10001:
      if (
        mLunsCreateCapacity(UNITS_KB, RG, lun)
      ) {
        return true;
      }
      break;
    case 0x10002:
      if (
        mLunsCreateCapacity(UNITS_MB, RG, lun)
      ) {
        return true;
      }
      break;
    case 0x10003:
      if (
        mLunsCreateCapacity(UNITS_GB, RG, lun)
      ) {
        return true;
      }
      break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Prompt user for logical unit capacity, confirm, then create the LUN.
*
*   @param units Units code, one of UNITS_KB, UNITS_MB, or UNITS_GB
*   @param RG Redundancy group for this logical unit, or 0 for none.
*   @param lun LUN number to assign to this logical unit.
*   @return True once a capacity was entered (even if the creation was
*     not confirmed), false if the user backed out.
*/
private boolean mLunsCreateCapacity(int units, int RG, int lun) {
 
  String RGKey = "";
  
  // A positive group number appends "RG" to the confirmation key, for example confCreateLunMb
  // becomes confCreateLunMbRG, so the text can show the group.
  if (RG > 0) { RGKey = "RG"; } 

  String menuKey;
  char unitChar;
  String confirmKey;
  // Each unit code picks its prompt key, the suffix letter K, M or G that follows the number in
  // the command, and the confirmation key.
  switch (units) {
  case UNITS_KB:
    menuKey = "lunCapacityKb";
    unitChar = 'K';
    confirmKey = "confCreateLunKb" + RGKey;
    break;
  case UNITS_MB:
    menuKey = "lunCapacityMb";
    unitChar = 'M';
    confirmKey = "confCreateLunMb" + RGKey;
    break;
  case UNITS_GB:
    menuKey = "lunCapacityGb";
    unitChar = 'G';
    confirmKey = "confCreateLunGb" + RGKey;
    break;
  default:
    // An unknown unit code is treated as fatal through Cvui.errorExit; the return that follows
    // only completes the method.
    Cvui.errorExit(RES.getStr("invalidUnitsCapacity"));
    return true;
  }
  String menu = RES.getStr(menuKey);
  while (true) {
    boolean error = false;
    // Capacities are read as Long, so sizes beyond the int range can be entered; anything under 1
    // is rejected.
    Object choice = Cvui.getLongOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Long) {
        Long capacity = (Long) choice;
        if (capacity.longValue() < 1) error = true;
        else {
          // Format arguments for the confirmation text, in this order: the capacity, the LUN
          // number as a string, and the group.
          Object [] mfArgs = {
            capacity, 
            Integer.toString(lun),
            new Integer(RG)
          };
          String confirm = RES.getStr(confirmKey, mfArgs);
          if (Cvui.getYorN(confirm) == 'Y') {
            // Example: LUN 5, capacity 500 and units MB give "-L 5 -a 500M"; with group 2, " -g 2"
            // is added.
            if (RG == 0) {
              Cvui.execClui(
                "armcfg -L " + lun + " -a " + capacity + unitChar,
                m_deviceId,
                RES.getStr("tLunsCreate")
              );
            } else {
              Cvui.execClui(
                "armcfg -L " + lun + " -a " + capacity + unitChar + " -g " + RG,
                m_deviceId,
                RES.getStr("tLunsCreate")
              );
            }
          }
          // Returns true whether or not the user confirmed, so declining also leaves the creation
          // chain instead of asking for the capacity again.
          return true;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'B': return false;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(false);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to delete a logical unit.
*/
private void mLunsDelete() {
  // Deletes one LUN by number. A non-negative number always leads to a single Y/N question, and
  // the method returns whatever the answer.
  String menu = RES.getStr("mLunsDelete", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        Integer lun = (Integer) choice;
        if (lun.intValue() < 0) error = true;
        else {
          // A number that is entered but not confirmed still ends the method, so the user goes
          // back to the LUN menu instead of being asked for another number.
          if (Cvui.getYorN(
            RES.getStr("confDeleteLun", lun.toString())
          ) == 'Y') {
            Cvui.execClui(
              "armcfg -L " + lun + " -d",
              m_deviceId,
              RES.getStr("tLunsDelete")
            );
          }
          return;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help("hLunsDelete"); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to format a logical unit.
*/
private void mLunsFormat() {
  // Formats one LUN by number, following the same flow as mLunsDelete: one confirmation question,
  // then return.
  String menu = RES.getStr("mLunsFormat", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        Integer lun = (Integer) choice;
        if (lun.intValue() < 0) error = true;
        else {
          if (Cvui.getYorN(
            RES.getStr("confFormatLun", lun.toString())
          ) == 'Y') {
            Cvui.execClui("armfmt -L "
              + lun,
              m_deviceId,
              RES.getStr("tLunsFormat")
            );
          }
          return;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help("hLunsFormat"); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage snapshot logical units.
*/
private void mLunsSnapshots() {
  // Snapshot menu; attach, detach, active and not-active share two methods through their boolean
  // argument.
  String menu = RES.getStr("mLunsSnapshots", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hLunsSnapshots"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001: mLunsSnapshotsCreate(); break;
    case 0x10002: mLunsSnapshotsAttach(true); break;
    case 0x10003: mLunsSnapshotsAttach(false); break;
    case 0x10004: mLunsSnapshotsCopyToParent(); break;
    case 0x10005: mLunsSnapshotsActive(true); break;
    case 0x10006: mLunsSnapshotsActive(false); break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage controller properties.
*/
private void mPropController() {

  // Asks for a controller identifier and shows its properties with -c, returning after one
  // display.
  String menu = RES.getStr("mPropController", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hPropController");
      continue;
    }
    // There is no separate empty-entry check here, and validFru accepts an empty string, so an
    // empty entry runs the command with nothing after -c.
    if (validFru(sChoice)) {
      Cvui.execClui("armdsp -c " + sChoice,
        m_deviceId,
        RES.getStr("tPropController")
      );
      return;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage disk properties.
*/
private void mPropDisk() {
  // Same flow as mPropController, using the -d display option for a disk.
  String menu = RES.getStr("mPropDisk", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hPropDisk");
      continue;
    }
    if (validFru(sChoice)) {
      Cvui.execClui("armdsp -d " + sChoice,
        m_deviceId,
        RES.getStr("tPropDisk")
      );
      return;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage enclosure properties.
*/
private void mPropEnclosure() {
  // Same flow as mPropController, using the -e display option for an enclosure.
  String menu = RES.getStr("mPropEnclosure", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hPropEnclosure");
      continue;
    }
    if (validFru(sChoice)) {
      Cvui.execClui("armdsp -e " + sChoice,
        m_deviceId,
        RES.getStr("tPropEncl")
      );
      return;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage logical unit properties.
*/
private void mPropLuns() {
  // sLun is the argument for the LUN display option: a number's text, an empty string for a space
  // choice, or null when nothing should run.
  String menu = RES.getStr("mPropLuns", m_deviceId);
  while (true) {
    boolean error = false;
    String sLun = null;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int lun = ((Integer) choice).intValue();
        // The string comes from the Integer itself, so it matches the number that was checked to
        // be non-negative.
        sLun = ((Integer) choice).toString();
        if (lun < 0) error = true;
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
          // A space choice sends the LUN option with no number after it.
          case ' ': sLun = ""; break;
          case 'H': help("hPropLuns"); break;
          case 'A': Cvui.mAppFunctions(); break;
          case 'B': return;
          default:
            error = true;
        }
      }
    }
    // Help and the application menu leave sLun null and error false, so neither branch runs and
    // the prompt appears again.
    if (error) Cvui.invalidInput(true);
    else if (sLun != null) {
      Cvui.execClui("armdsp -L " + sLun,
        m_deviceId,
        RES.getStr("tPropLuns")
      );
      return;
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage array controller logs.
*/
private void mDiagsArrayLogs() {
  // Controller log menu: item 1 runs at once, item 2 asks for a start time, and items 3 and 4 ask
  // for a disk, with or without a page.
  String menu = RES.getStr("mDiagsArrayLogs", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hDiagsArrayLogs"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armlog -c",
        m_deviceId,
        RES.getStr("tDiagsArrayLogsCon")
      );
      break;
    case 0x10002: mArrayLogsControllerSince(); break;
    case 0x10003: mArrayLogsDisk(false); break;
    case 0x10004: mArrayLogsDisk(true); break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage archived controller event logs.
*/
private void mDiagsArchivedLogs() {
  // The range and detail shown come from the static fields on every pass, so changes made by the
  // time-range and detail items appear as soon as the menu is redrawn.
  String beginning = RES.getStr("archivedLogBegin");
  String end = RES.getStr("archivedLogEnd");
  String start;
  String stop;
  String cmdStart; 
  String cmdStop;
  while (true) {
    // An unset start shows the "beginning" text and adds no option; a set start becomes " -s "
    // plus the stored text.
    if (m_archivedStartTime.equals("")) {
      start = beginning;
      cmdStart = "";
    } else {
      start = m_archivedStartTime;
      cmdStart = " -s " + start;
    }
    if (m_archivedStopTime.equals("")) {
      stop = end;
      cmdStop = "";
    } else {
      stop = m_archivedStopTime;
      cmdStop = " -e " + stop;
    }
    // Format arguments in order: device id, start text, stop text, detail text.
    Object [] mfArgs = {
      m_deviceId,
      start,
      stop,
      m_archivedDetail
    };

    String menu = RES.getStr("mDiagsArchivedLogs", mfArgs);
    int iChoice = Cvui.getChoice(menu, true);
    String s;
    switch (iChoice) {
    case 'H': help("hDiagsArchivedLogs"); continue;
    case 'A': Cvui.mAppFunctions(); continue;
    case 'B': return;
    // Items 1 and 2 change the stored settings and redraw the menu; they do not print logs.
    case 0x10001: mArchivedTimeRange(); continue;
    case 0x10002: mArchivedDetail(); continue;
    // Items 3 to 10 each pick a fixed event-type word for -t, with "All" as item 10.
    case 0x10003: s = "AbtermEvent"; break;
    case 0x10004: s = "ChangeEvent"; break;
    case 0x10005: s = "ControllerEvent"; break;
    case 0x10006: s = "HostEvent"; break;
    case 0x10007: s = "TargetDeviceEvent"; break;
    case 0x10008: s = "Device"; break;
    case 0x10009: s = "State"; break;
    case 0x1000A: s = "All"; break;
    default:
      Cvui.invalidInput(true);
      continue;
    }
    // The device id is placed inside the command after -a, and the separate device argument to
    // execClui is empty. With no range and verbose detail the tail is "-t All -v ".
    Cvui.execClui("logprn -a "
      + m_deviceId
      + cmdStart
      + cmdStop
      + " -t "
      + s
      + m_cmdArchivedDetail,
      "",
      RES.getStr("tDiagsArchivedLogs")
    );
  }
}

//----------------------------------------------------------------------
/**
*   Menu to set an archived event log time range.
*
*   @return True if archived start and stop times were changed.
*/
private boolean mArchivedTimeRange() {
  String dateFormat = RES.getStr("dateFormat");
  // The old values are kept so that 'B' at either prompt restores both fields, leaving no
  // half-changed range.
  String prev_startTime = m_archivedStartTime;
  String prev_stopTime = m_archivedStopTime;
  m_archivedStartTime = Cvui.getUcString(
    RES.getStr("mArchivedStart", dateFormat),
    false
  );
  // getUcString upper-cases the entry, so "b" also backs out.
  if (m_archivedStartTime.equals("B")) {
    m_archivedStartTime = prev_startTime;
    m_archivedStopTime = prev_stopTime;
    return false;
  }
  // An empty entry is accepted as "no start bound"; anything else must pass validDateTime before
  // the stop time is asked for.
  while (!m_archivedStartTime.equals("")
    && !validDateTime(m_archivedStartTime)
  ) {
    Cvui.invalidInput(false);
    m_archivedStartTime = Cvui.getUcString(
      RES.getStr("mArchivedStart", dateFormat),
      false
    );
    if (m_archivedStartTime.equals("B")) {
      m_archivedStartTime = prev_startTime;
      m_archivedStopTime = prev_stopTime;
      return false;
    }
  }

  // The start time is already stored in the field at this point; 'B' here still puts back both
  // previous values.
  m_archivedStopTime = Cvui.getUcString(
    RES.getStr("mArchivedStop", dateFormat),
    false
  );
  if (m_archivedStopTime.equals("B")) {
    m_archivedStartTime = prev_startTime;
    m_archivedStopTime = prev_stopTime;
    return false;
  }
  while (!m_archivedStopTime.equals("")
    && !validDateTime(m_archivedStopTime)
  ) {
    Cvui.invalidInput(false);
    m_archivedStopTime = Cvui.getUcString(
      RES.getStr("mArchivedStop", dateFormat),
      false
    );
    if (m_archivedStopTime.equals("B")) {
      m_archivedStartTime = prev_startTime;
      m_archivedStopTime = prev_stopTime;
      return false;
    }
  }

  // Start and stop are checked one at a time only; nothing checks that the start falls before the
  // stop.
  return true;
}

//----------------------------------------------------------------------
/**
*   Menu to set an archived event log detail level.
*/
private void mArchivedDetail() {
  String menu = RES.getStr("mArchivedDetail", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      // Each item sets the display text and the command option together, then returns to the
      // archived-log menu, which shows the new text.
      m_archivedDetail = RES.getStr("arcDetailVerbose");
      m_cmdArchivedDetail = " -v ";
      return;
    case 0x10002:   
      m_archivedDetail = RES.getStr("archivedBrief");
      m_cmdArchivedDetail = " -b ";
      return;
    case 0x10003:
      m_archivedDetail = RES.getStr("archDetailStd");
      // Standard detail adds no option at all.
      m_cmdArchivedDetail = "";
      return;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to reset the HP array.
*/
private void mDiagsResetArray() {
  // Partial and full reset run as soon as they are chosen and then return; this menu asks no
  // confirmation question.
  String menu = RES.getStr("mDiagsResetArray", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hDiagsResetArray"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armmgr -R partial",
        m_deviceId,
        RES.getStr("tDiagsResetPart")
      );
      return;
    case 0x10002:
      Cvui.execClui(
        "armmgr -R full",
        m_deviceId,
        RES.getStr("tDiagsResetFull")
      );
      return;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to manage disk rebuilds.
*/
private void mDiagsRebuild() {
  // Rebuild start (-r), cancel (-c) and progress (-p) leave the menu open, so progress can be
  // checked again.
  String menu = RES.getStr("mDiagsRebuild", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hDiagsRebuild"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armrbld -r",
        m_deviceId,
        RES.getStr("tDiagsRebuildStart")
      );
      break;
    case 0x10002:
      Cvui.execClui(
        "armrbld -c",
        m_deviceId,
        RES.getStr("tDiagsRebuildCancel")
      );
      break;
    case 0x10003:
      Cvui.execClui(
        "armrbld -p",
        m_deviceId,
        RES.getStr("tDiagsRebuildStatus")
      );
      break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to reset a device.
*/
private void mDiagsResetFru() {
  // Asks for a component and then for the reset type; after the type menu it asks for a component
  // again instead of returning.
  String menu = RES.getStr("mDiagsResetFru", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hDiagsResetFru");
      continue;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    // Only 'B' at this prompt leaves, so several components can be reset in turn.
    if (validFru(sChoice)) {
      mDiagsResetFruType(sChoice);
      continue;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to choose reset type (online or offline).
*
*   @param fru FRU of device to reset.
*/
private void mDiagsResetFruType(String fru) {
  String menu = RES.getStr("mDiagsResetFruType", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hDiagsResetFruType"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      // The two items differ only in the value after -r, true for item 1 and false for item 2.
      Cvui.execClui(
        "armcfg -D " + fru + " -r true",
        m_deviceId,
        RES.getStr("tDiagsResetFru")
      );
      return;
    case 0x10002:
      Cvui.execClui(
        "armcfg -D " + fru + " -r false",
        m_deviceId,
        RES.getStr("tDiagsResetFru")
      );
      return;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to take a device down.
*/
private void mDiagsDownFru() {
  // Component prompt for taking a unit down; like the reset flow it comes back here after each
  // attempt.
  String menu = RES.getStr("mDiagsDownFru", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hDiagsDownFru");
      continue;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (validFru(sChoice)) {
      mDiagsDownFruOpts(sChoice);
      continue;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   Menu allowing for options for taking a device down.
*
*   @param fru FRU of device to take down.
*/
private void mDiagsDownFruOpts(String fru) {
  // Picks the extra option: none, " -v " or " -F ". Backing out of the condition menu shows this
  // menu again.
  String menu = RES.getStr("mDiagsDownFruOpts", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hDiagsDownFruOpts"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      if (
        mDiagsDownFruOptsCond(fru, "")
      ) return;
      break;
    case 0x10002:
      if (
        mDiagsDownFruOptsCond(fru, " -v ")
      ) return;
      break;
    case 0x10003:
      if (
        mDiagsDownFruOptsCond(fru, " -F ")
      ) return;
      break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu allowing for conditions for taking a device down.
*
*   @param fru FRU of device to take down.
*   @param opts Options for taking the device down.
*   @return True if the device was taken down.
*/
private boolean mDiagsDownFruOptsCond(String fru, String opts) {
  // optsCond is reset to null on each pass, so only the three numbered items lead to a command.
  String menu = RES.getStr("mDownFruOptsCond", m_deviceId);
  while (true) {
    String optsCond = null;
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hDownFruOptsCond"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return false;
    case 0x10001: optsCond = ""; break;
    case 0x10002:
      optsCond = " -R ";
      // The -R and -Z conditions need a Y to their warning question; any other answer shows the
      // condition menu again without running anything.
      if (Cvui.getYorN(
        RES.getStr("confRedund")
      ) == 'Y') break;
      else continue;
    case 0x10003:
      optsCond = " -Z ";
      if (Cvui.getYorN(
        RES.getStr("confDataLoss")
      ) == 'Y') break;
      else continue;
    default:
      Cvui.invalidInput(true);
    }
    // Example: component M/D1 with the verbose option and the -R condition gives "-D M/D1 -d  -v
    // -R "; the doubled spaces come from the padded option strings.
    if (optsCond != null) {
      Cvui.execClui("armcfg -D "
        + fru
        + " -d "
        + opts
        + optsCond,
        m_deviceId,
        RES.getStr("tDiagsDownFru")
      );
      return true;
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to include a device.
*/
private void mDiagsIncludeFru() {
  // Each valid component runs the include option (-a) at once, and the prompt then asks for
  // another one until 'B'.
  String menu = RES.getStr("mDiagsIncludeFru", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hDiagsIncludeFru");
      continue;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (validFru(sChoice)) {
      Cvui.execClui(
        "armcfg -D " + sChoice + " -a",
        m_deviceId,
        RES.getStr("tDiagsInclFru")
      );
      continue;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to format disks.
*/
private void mDiagsFormatDisks() {
  // Both format items ask for confirmation in their own method and then return to the diagnostics
  // menu, whatever the answer.
  String menu = RES.getStr("mFormatDisks", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hFormatDisks"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      mDiagsFormatDisksIncluded();
      return;
    case 0x10002:
      mDiagsFormatDisksAll();
      return;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Format all disks.
*/
private void mDiagsFormatDisksAll() {
  // Same confirmation text as the included-disk format; the command differs only by the added -h.
  if (Cvui.getYorN(RES.getStr("confirmFormat")) == 'Y') {
    Cvui.execClui(
      "armfmt -f -h",
      m_deviceId,
      RES.getStr("tDiagsFormatA")
    );
  }
}

//----------------------------------------------------------------------
/**
*   Format all included disks.
*/
private void mDiagsFormatDisksIncluded() {
  if (Cvui.getYorN(RES.getStr("confirmFormat")) == 'Y') {
    Cvui.execClui(
      "armfmt -f",
      m_deviceId,
      RES.getStr("tDiagsFormatI")
    );
  }
}

//----------------------------------------------------------------------
/**
*   Menu to recover controller nonvolatile RAM.
*/
private void mDiagsRecoverNvram() {
  // Items 3 and 4 repeat items 1 and 2 with the override, which adds its own Y/N question.
  String menu = RES.getStr("mRecoverNvram", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hRecoverNvram"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001: mRecoverNvramStatus(false); break;
    case 0x10002: mRecoverNvramStart(false); break;
    case 0x10003: mRecoverNvramStatus(true); break;
    case 0x10004: mRecoverNvramStart(true); break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to break controller locks.
*/
private void mDiagsBreakLock() {
  // Each item sends one fixed lock name after -b and returns; there is no confirmation question.
  String menu = RES.getStr("mBreakLock", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hBreakLock"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armmgr -b CreateLun",
        m_deviceId,
        RES.getStr("tDiagsBreakLock")
      );
      return;
    case 0x10002:
      Cvui.execClui(
        "armmgr -b FwDownload",
        m_deviceId,
        RES.getStr("tDiagsBreakLock")
      );
      return;
    case 0x10003:
      Cvui.execClui(
        "armmgr -b Security",
        m_deviceId,
        RES.getStr("tDiagsBreakLock")
      );
      return;
    case 0x10004:
      Cvui.execClui(
        "armmgr -b Select",
        m_deviceId,
        RES.getStr("tDiagsBreakLock")
      );
      return;
    case 0x10005:
      Cvui.execClui(
        "armmgr -b PassThru",
        m_deviceId,
        RES.getStr("tDiagsBreakLock")
      );
      return;
    case 0x10006:
      Cvui.execClui(
        "armmgr -b HostPort",
        m_deviceId,
        RES.getStr("tDiagsBreakLock")
      );
      return;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to identify a field replaceable unit.
*/
private void mDiagsIdentifyFru() {
  // The identify step returns true once a command ran, which ends this prompt; backing out of
  // on/off asks for a component again.
  String menu = RES.getStr("mDiagsIdentifyFru", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hDiagsIdentifyFru");
      continue;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (validFru(sChoice)) {
      if ( mDiagsIdentifyFruOnOff(sChoice) )
      return;
      else
      continue;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   User input for FRU identify function.
*
*   @param fru FRU of device to identify.
*   @return True if the identify command was issued.
*/
private boolean mDiagsIdentifyFruOnOff(String fru) {
  // Sends the component id followed by on or off; this menu has no help entry, so 'H' is invalid
  // input.
  String menu = RES.getStr("mDiagsIdentifyFruOnOff", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return false;
    case 0x10001:
      Cvui.execClui(
        "armmgr -I " + fru + " on",
        m_deviceId,
        RES.getStr("tDiagsIdentifyFru")
      );
      return true;
    case 0x10002:
      Cvui.execClui(
        "armmgr -I " + fru + " off",
        m_deviceId,
        RES.getStr("tDiagsIdentifyFru")
      );
      return true;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to add a feature.
*/
private void mLicFeaturesAdd() {
  String ucFeature;
  String feature;
  while (true) {
    Cvui.clearScreen();
    System.out.println();
    System.out.print(RES.getStr("mLicFeaturesAdd", m_deviceId));
    // The raw line is kept for the command, and only its upper-case copy is used for the B, H and
    // empty checks, so feature names keep their case.
    feature = Cvui.readLine();
    ucFeature = feature.toUpperCase();
    if (ucFeature.equals("B")) return;
    if (ucFeature.equals("H")) {
      help("hLicFeaturesAdd");
      continue;
    }
    if (ucFeature.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }
    // Backing out of the key prompt asks for the feature again; a sent key ends the method.
    if (mLicFeaturesAddKey(feature)) return;
  }
}

//----------------------------------------------------------------------
/**
*   Menu to add a feature key.
*
*   @param feature The feature to add the key to.
*   @return True if a key was added.
*/
private boolean mLicFeaturesAddKey(String feature) {
  // Leaves the loop only with a non-empty key other than B or H; the feature and the key are each
  // wrapped in double quotes in the command.
  String key;
  String ucKey;
  while (true) {
    System.out.println();
    System.out.print(RES.getStr("mLicFeaturesKey"));
    key = Cvui.readLine();
    ucKey = key.toUpperCase();
    if (ucKey.equals("B")) return false;
    if (ucKey.equals("H")) {
      help("hLicFeaturesKey");
      continue;
    }
    if (ucKey.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }
    break;  
  }
  Cvui.execClui("armfeature -a -f \""
    + feature
    + "\" -k \""
    + key
    + "\"",
    m_deviceId,
    RES.getStr("tLicAdd")
  );
  return true;
}

//----------------------------------------------------------------------
/**
*   Menu to create an array snapshot.
*/
private void mLunsSnapshotsCreate() {
  // First of three steps: source LUN, then snapshot LUN, then whether to copy the parent; each
  // step returns false to go back one prompt.
  String menu = RES.getStr("mSnapshotsCreate", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int sourceLun = ((Integer) choice).intValue();
        if (sourceLun < 0) error = true;
        else {
          // A completed creation ends the method; backing out of the destination prompt asks for
          // the source again.
          if (mLunsSnapshotsCreateDest(sourceLun)) return;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help("hSnapshotsCreate"); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Internal menu to continue an array snapshot creation.
*
*   @param sourceLun The logical unit to snapshot.
*   @return True if a snapshot was created.
*/
private boolean mLunsSnapshotsCreateDest(int sourceLun) {
  String menu = RES.getStr("mSnapshotsCreateDest", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int snapLun = ((Integer) choice).intValue();
        if (snapLun < 0) error = true;
        else {
          // The copy question returns false only on 'B', which shows the destination prompt again.
          if (mLunsSnapshotsCreateCopy(sourceLun, snapLun))
          {
            return true;
          }
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help("hSnapshotsCreateDest"); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return false;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Internal menu to continue an array snapshot creation.
*
*   @param sourceLun The logical unit to snapshot.
*   @param snapLun The logical unit number for the snapshot.
*   @return True if a snapshot was created.
*/
private boolean mLunsSnapshotsCreateCopy(int sourceLun, int snapLun) {
  String copyParent = null;
  String menu = RES.getStr("mSnapshotsCreateCopy", m_deviceId);
  while (copyParent == null) {
    // Unlike the other menus, numbered items are not expected here: Y or a space answers yes, N
    // answers no, and H shows help.
    int iChoice = Cvui.getChoice(menu, false);
    switch (iChoice) {
    case 'H': help("hSnapshotsCreateCopy"); break;
    case 'Y': case ' ': copyParent = "true"; break;
    case 'N': copyParent = "false"; break;
    case 'B': return false;
    default:
      Cvui.invalidInput(false);
    }
  }
  // For example, source 3, snapshot 7 and a yes answer give "-p 3 -s 7 -a true".
  Cvui.execClui("armcopy -p "
     + sourceLun
     + " -s "
     + snapLun
     + " -a "
     + copyParent,
    m_deviceId,
    RES.getStr("tLunsSnapCreate")
  );
  return true;
}

//----------------------------------------------------------------------
/**
*   Menu to make a snapshot become the parent.
*/
private void mLunsSnapshotsCopyToParent() {
  String menu = RES.getStr("mSnapCopyToParent", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int snapLun = ((Integer) choice).intValue();
        if (snapLun < 0) error = true;
        else {
          // A confirmed or declined answer both end the method after one valid LUN number.
          if (Cvui.getYorN(
            RES.getStr("confCopyToParent", Integer.toString(snapLun))
          ) == 'Y') {
            Cvui.execClui("armcopy -r "
              + snapLun,
              m_deviceId,
              RES.getStr("tLunsSnapCopyPar")
            );
          }
          return;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help("hSnapCopyToParent"); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to attach or detach a snapshot.
*
*   @param attach True to attach, false to detach.
*/
private void mLunsSnapshotsAttach(boolean attach) {
  String sAttach;
  String menuKey;
  String helpKey;
  String taskLogKey;
  if (attach) {
    // The value is padded on both sides, so the command reads "-s 7 -a  true " for LUN 7.
    sAttach = " true ";
    menuKey = "mSnapshotsAttach";
    helpKey = "hSnapshotsAttach";
    taskLogKey = "tLunsSnapAttach";
  } else {
    sAttach = " false ";
    menuKey = "mSnapshotsDetach";
    helpKey = "hSnapshotsDetach";
    taskLogKey = "tLunsSnapDetach";
  }
  String menu = RES.getStr(menuKey, m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int snapLun = ((Integer) choice).intValue();
        if (snapLun < 0) error = true;
        else {
          Cvui.execClui(
            "armcopy -s " + snapLun + " -a " + sAttach,
            m_deviceId,
            RES.getStr(taskLogKey)
          );
          return;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help(helpKey); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to make a snapshot active or not.
*
*   @param activeUse True to make active, false to make not active.
*/
private void mLunsSnapshotsActive(boolean activeUse) {
  String menuKey;
  String helpKey;
  String taskLogKey;
  String activeBool;
  if (activeUse) {
    menuKey = "mSnapshotsActive";
    helpKey = "hSnapshotsActive";
    taskLogKey = "tLunsSnapActive";
    activeBool = "true";
  } else {
    menuKey = "mSnapshotsNotActive";
    helpKey = "hSnapshotsNotActive";
    taskLogKey = "tLunsSnapNotActive";
    activeBool = "false";
  }
  // Same prompt flow as mLunsSnapshotsAttach; the flag value after -x is "true" or "false" with no
  // padding.
  String menu = RES.getStr(menuKey, m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int snapLun = ((Integer) choice).intValue();
        if (snapLun < 0) error = true;
        else {
          Cvui.execClui(
            "armcopy -s " + snapLun + " -x " + activeBool,
            m_deviceId,
            RES.getStr(taskLogKey)
          );
          return;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help(helpKey); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to view array controller logs since a given date and time.
*/
private void mArrayLogsControllerSince() {
  // The menu text is given both the device id and the expected date format from the dateFormat
  // resource.
  String menu = RES.getStr("mArrayLogsContrSince", new Object [] {
    m_deviceId,
    RES.getStr("dateFormat")
  });

  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hArrayLogsContrSince");
      continue;
    }
    // Only text that validDateTime accepts is sent after -s; anything else reports invalid input
    // and asks again.
    if (validDateTime(sChoice)) {
      Cvui.execClui(
        "armlog -c -s " + sChoice,
        m_deviceId,
        RES.getStr("tArrayLogsConSince")
      );
      return;
    }
    Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to view array controller disk logs.
*/
private void mArrayLogsDisk(boolean onePage) {
  // onePage chooses between showing a disk's whole log at once and asking for one page number
  // first.
  String menu;
  String helpKey;
  if (onePage) {
    menu = RES.getStr("mArrayLogsDiskPage", m_deviceId);
    helpKey = "hArrayLogsDiskPage";
  } else {
    menu = RES.getStr("mArrayLogsDisk", m_deviceId);
    helpKey = "hArrayLogsDisk";
  }
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help(helpKey);
      continue;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    // A page request that is backed out asks for the disk again; the whole-log display always
    // returns after one run.
    if (validFru(sChoice)) {
      if (onePage) {
        if (mArrayLogsDiskPage(sChoice)) return;
      }
      else {
        Cvui.execClui("armlog -d " + sChoice,
          m_deviceId,
          RES.getStr("tArrayLogsDisk")
        );
        return;
      }
      continue;
    }

    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   Prompt for a disk log page (decimal or 0x-prefixed hex) and show it.
*/
private boolean mArrayLogsDiskPage(String fru) {
  String menu = RES.getStr("mDiskPage", m_deviceId);
  while (true) {
    Cvui.clearScreen();
    System.out.print(menu);
    // The entry is trimmed but not upper-cased, so the page text is sent as typed inside double
    // quotes.
    String sChoice = Cvui.readLine().trim();
    if (sChoice.equalsIgnoreCase("B")) return false;
    if (sChoice.equalsIgnoreCase("H")) {
      help("hDiskPage");
      continue;
    }
    // validHexOrDec accepts a decimal number or one starting with a lower-case "0x", for example
    // "0x1F" or "31".
    if (validHexOrDec(sChoice)) {
      Cvui.execClui("armlog -d "
        + fru
        + " -p \""
        + sChoice
        + "\"",
        m_deviceId,
        RES.getStr("tArrayLogsDiskPage")
      );
      return true;
    }
    Cvui.invalidInput(true);
  }
}


//----------------------------------------------------------------------
private void mRecoverNvramStatus(boolean bypassWarnCheck) {
  // With the override a confirmation is asked first, and declining returns without running
  // anything.
  String override;
  if (bypassWarnCheck) {
    override = " -override";
    if (Cvui.getYorN(RES.getStr("confNvram")) != 'Y') return;
  }
  else {
    override = "";
  }
  // The status option is -s; without the override the command ends in "-s " with a trailing space.
  Cvui.execClui("armrecover -s "
    + override,
    m_deviceId,
    RES.getStr("tDiagsNvramStatus")
  );
}

 //----------------------------------------------------------------------

private void mRecoverNvramStart(boolean bypassWarnCheck) {
  String override;
  if (bypassWarnCheck) {
    override = " -override ";
    if (Cvui.getYorN(RES.getStr("confNvram")) != 'Y') return;
  }
  else {
    override = "";
  }
  System.out.println();
  System.out.println(RES.getStr("recNvramTimeNotice"));
  System.out.println();
  // Unlike most commands here, the device id and Cvui.getRedirect() are placed in the command
  // string, and the device argument to execClui is empty.
  Cvui.execClui("armrecover -p "
    + override
    + m_deviceId + " "
    + Cvui.getRedirect(),
    "",
    RES.getStr("tDiagsNvramStart")
  );
}

//----------------------------------------------------------------------
/**
*   User interface to change device alias.
*
*   @return True if the alias was changed.
*/
private boolean mChangeAlias() {
  String alias = "";
  boolean validAlias = false;
  while (!validAlias) {
    Cvui.clearScreen();
    System.out.print(RES.getStr("mChangeAlias", m_deviceId));
    // The entry is trimmed and checked only for B and H, so any other text, including an empty
    // line, is accepted and sent in double quotes after -D.
    alias = Cvui.readLine().trim();
    String ucChoice = alias.toUpperCase(); 
    if (ucChoice.equals("B")) return false;
    if (ucChoice.equals("H")) {
      help("hChangeAlias");
      continue;
    }
    validAlias = true;
  }
  Cvui.execClui(
    "armmgr -D \"" + alias + "\"",
    m_deviceId,
    RES.getStr("tChangeAlias")
  );
  return true;
}

//----------------------------------------------------------------------
/**
*   Menu to set the capacity depletion threshold.
*
*   @return True if the threshold was changed.
*/
private boolean mCapDeplThresh() {
  // The threshold must be 1 to 100: entering 0 or 101 reports invalid input, while 80 sends "-t
  // 80".
  String menu = RES.getStr("mCapDeplThresh", m_deviceId);
  while (true) {
    boolean error = false;
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int deplPercent = ((Integer) choice).intValue();
        if (deplPercent < 1 || deplPercent > 100) error = true;
        else {
          // choice is the Integer itself, so its text is the same number that was range-checked.
          Cvui.execClui(
            "armmgr -t " + choice,
            m_deviceId,
            RES.getStr("tCapDepl")
          );
          return true;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'B': return false;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to set the LUN creation limit.
*/
private boolean mLunCreateLimit() {
  // The LUN creation limit must be at least 1; the value is sent after -n and the method returns
  // true so mConfig reads the settings again.
  String menu = RES.getStr("mLunCreateLimit", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int lunLimit = ((Integer) choice).intValue();
        if (lunLimit < 1) error = true;
        else {
          Cvui.execClui(
            "armmgr -n " + lunLimit,
            m_deviceId,
            RES.getStr("tLunLimit")
          );
          return true;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help("hLunCreateLimit"); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return false;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

//----------------------------------------------------------------------
/**
*   Menu to set the queue full threshold.
*/
private boolean mQueueFullThreshold() {
  // A threshold of 0 is accepted and only negative values are rejected; it is sent after -q with
  // no port.
  String menu = RES.getStr("mQueueFullThreshold", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int queueFullThreshold = ((Integer) choice).intValue();
        if (queueFullThreshold < 0) error = true;
        else {
          Cvui.execClui(
            "armmgr -q " + queueFullThreshold,
            m_deviceId,
            RES.getStr("tQueueFullThreshold")
          );
          return true;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'H': help("hQueueFullThreshold"); break;
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return false;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(false);
  }
}

//
//----------------------------------------------------------------------
//  Set Queue full threshold for new controllers.
//
private boolean mNewQueueFullThreshold() {
  // Port prompt for the queue-full threshold, following the same steps as the other port prompts,
  // including "L" to list loop ids.
  String menu = RES.getStr("mNewQueueFullThreshold", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return false;

    if (sChoice.equals("H")) {
      help("hNewQueueFullThreshold");
      continue;
    }
    if (sChoice.equals("L")) {
      displayLoopIds();
      continue;
    }

    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (!validFru(sChoice)) {
      invalidFru(sChoice);
      continue;
    }

    if (mNewQueueFullThresholdValue(sChoice)) return true;
  }

} // end mNewQueueFullThreshold()

//
//----------------------------------------------------------------------
//  Set NewQueue Full Threshold value menu.
//
private boolean mNewQueueFullThresholdValue(String fru) {
  // Reuses the mQueueFullThreshold menu text; the port id is added after the number, for example
  // "-q 32 " followed by the port.
  String menu = RES.getStr("mQueueFullThreshold", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int queueFullThreshold = ((Integer) choice).intValue();
        if (queueFullThreshold < 0) error = true;
        else {
          Cvui.execClui(
            "armmgr -q "
            + queueFullThreshold
            + " "
            + fru,
            m_deviceId,
            RES.getStr("tQueueFullThreshold")
          );
          return true;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return false;
        case 'H': help("hNewQueueFullThreshold"); break;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(false);
  }
}

//----------------------------------------------------------------------
  /**
*   Menu to configure hot spare mode.
*
*   @return True if the hot spare mode was changed.
*/
private boolean mHotSpareMode(String value) {

  // Compared in upper case: an ON or OFF value takes the simple toggle path, and any other value
  // shows the menu of modes.
  boolean b_onOff = (value.toUpperCase().equals("ON") ||
                     value.toUpperCase().equals("OFF"));

  if (b_onOff) {
    // Index 10 of CONFIG_PROPERTIES is "Hot Spare", whose label appears in the toggle question.
    String onOff = mToggleProp(CONFIG_PROPERTIES[10], value, ONOFF_ARRAY);
    if (onOff != null && !onOff.equals("N")) {
      Cvui.execClui(
        "armmgr -h " + onOff,
        m_deviceId,
        RES.getStr("tConfigHotSpare")
      );
      return true;
    }
    return false;
  }

  // Each mode sends one fixed word after -h and returns true so mConfig reads the settings again.
  String menu = RES.getStr("mHotSpareMode", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hHotSpareMode"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return false;
    case 0x10001:
      Cvui.execClui(
        "armmgr -h Automatic",
        m_deviceId,
        RES.getStr("tConfigHotSpareAutomatic")
      );
      return true;
    case 0x10002:
      Cvui.execClui(
        "armmgr -h LargestDisk",
        m_deviceId,
        RES.getStr("tConfigHotSpareLargestDisk")
      );
      return true;
    case 0x10003:
      Cvui.execClui(
        "armmgr -h LargestTwoDisks",
        m_deviceId,
        RES.getStr("tConfigHotSpareLargestTwoDisks")
      );
      return true;
    case 0x10004:
      Cvui.execClui(
        "armmgr -h None",
        m_deviceId,
        RES.getStr("tConfigHotSpareNone")
      );
      return true;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to start or disable scrubbing.
*/
private void mDiagsScrubbing() {
  // Start (item 1) and disable (item 2) run without confirmation and then return.
  String menu = RES.getStr("mDiagsScrubbing", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hDiagsScrubbing"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armmgr -p start",
        m_deviceId,
        RES.getStr("tScrubStart")
      );
      return;
    case 0x10002:
      Cvui.execClui(
        "armmgr -p disable",
        m_deviceId,
        RES.getStr("tScrubStop")
      );
      return;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to set a device's loop ID.
*
*   @return True if the loop ID was changed.
*/
private boolean mSetLoopId() {
  // Component prompt for setting a loop id; a value that is sent returns true, and backing out of
  // the value prompt asks for a component again.
  String menu = RES.getStr("mSetLoopId", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return false;
    if (sChoice.equals("H")) {
      help("hSetLoopId");
      continue;
    }
    if (sChoice.equals("L")) {
      displayLoopIds();
      continue;
    }

    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (validFru(sChoice)) {
      if (mSetLoopIdValue(sChoice)) {
        return true;
      }
      continue;
    }
    invalidFru(sChoice);
  }
}

//
//----------------------------------------------------------------------
//  Set new FC loop ID Value menu.
//
private boolean mNewSetLoopId() {
  // Same steps as mSetLoopId with its own menu and help key; both hand the chosen id to
  // mSetLoopIdValue.
  String menu = RES.getStr("mNewSetLoopId", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) return false;

    if (sChoice.equals("H")) {
      help("hNewSetLoopId");
      continue;
    }
    if (sChoice.equals("L")) {
      displayLoopIds();
      continue;
    }

    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }

    if (!validFru(sChoice)) {
      invalidFru(sChoice);
      continue;
    }

    if (mSetLoopIdValue(sChoice)) return true;
  }

} // end mNewSetLoopId()

//----------------------------------------------------------------------
/**
*   Display the port loop IDs.
*/
private void displayLoopIds() {
  // Runs the display command with -p; the port prompts call it when the user enters "L".
  Cvui.execClui(
    "armdsp -p",
    m_deviceId,
    RES.getStr("tPropPortLoopId")
  );
}

  //----------------------------------------------------------------------
/**
*   User interface to specify the new loop ID value.
*
*   @param fru FRU of device to change ID on.
*/
private boolean mSetLoopIdValue(String fru) {
  String menu = RES.getStr("mSetLoopIdValue", m_deviceId);
  while (true) {
    boolean error = false;
    Cvui.clearScreen();
    Object choice = Cvui.getIntOrChar(menu);
    if (choice == null) error = true;
    else {
      if (choice instanceof Integer) {
        int loopId = ((Integer) choice).intValue();
        // Loop ids from 0 to 125 are accepted, so 126 reports invalid input; the command has the
        // component id followed by the number, for example "-l " then the id, a space and 4.
        if (loopId < 0 || loopId > 125) error = true;
        else {
          Cvui.execClui("armmgr -l "
            + fru
            + " "
            + loopId,
            m_deviceId,
            RES.getStr("tSetLoopId")
          );
          return true;
        }
      } else {
        Character c = (Character) choice;
        switch (c.charValue()) {
        case 'A': Cvui.mAppFunctions(); break;
        case 'B': return false;
        case 'H': help("hSetLoopIdValue"); break;
        default:
          error = true;
        }
      }
    }
    if (error) Cvui.invalidInput(true);
  }
}

     
  //----------------------------------------------------------------------
/**
*   Menu to update the storage firmware.
*/
private void mFirmware() {
  // Firmware menu for four component kinds; each submenu lists current versions or starts an
  // update.
  String menu = RES.getStr("mFirmware2", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);

    switch (iChoice) {
    case 'H': help("hFirmware"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001: mFwArrayController(); break;
    case 0x10002: mFwDisk(); break;
    case 0x10003: mFwEnclControl(); break;
    case 0x10004: mFwBattery(); break;

    default:
      Cvui.invalidInput(true);
    }
  }
}

  //----------------------------------------------------------------------
/*
*   Menu to update the array controller firmware.
*/
private void mFwArrayController() {
  // Item 1 lists controller firmware with "-I C", item 2 asks for a firmware file, and item 3
  // starts a controller-to-controller update.
  String menu = RES.getStr("mFwArrayController", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);

    switch (iChoice) {
    case 'H': help("hFwArrayController"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armdownload -I C",
        m_deviceId,
        RES.getStr("tFwArContrList")
      );
      break;
    case 0x10002: mFwArContrUpdateVer(); break;
    case 0x10003: mFwArContrUpdateCtrlToCtrl(); break;

    default:
      Cvui.invalidInput(true);
    }
  }
}

  //---------------------------------------------------------------------- 
/*
*   Menu to update the array controller firmware.
*/
private void mFwArContrUpdate() {

  String menu = RES.getStr("mFwArContrUpdate", m_deviceId);

  while (true) {

    String sChoice = Cvui.getUcString(menu, true);

    if (sChoice.equals("B")) {
      return;
    }

    if (sChoice.equals("H")) {
      help("hFwArContrUpdate");
      continue;
    }

    // An empty entry is refused here before validFru, which would accept it; a valid id leads to
    // the version prompt.
    if (!sChoice.equals("") && validFru(sChoice)) {
      if (mFwArContrUpdateVer()) {
        return;
      }
      continue;
    }
    invalidFru(sChoice);
  }
}

  //----------------------------------------------------------------------
/*
*   Update the array controller firmware menu.
*
*   @return True unless the user backed out.
*/
private boolean mFwArContrUpdateVer() {
  String menu = RES.getStr("mFwArContrUpdateVer", m_deviceId);
  String sChoice;

  while (true) {

    Cvui.clearScreen();
    System.out.print(menu);
    // Trimmed but not upper-cased, so the file text is sent as typed; B and H are matched in any
    // case.
    sChoice = Cvui.readLine().trim();
    if (sChoice.equalsIgnoreCase("B")) {
      return false;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }if (sChoice.equalsIgnoreCase("H")) {
      help("hFwArContrUpdateVer");
      continue;
    }break;
  }
  
  // The download runs only after a Y; the method returns true either way, so only 'B' returns
  // false.
  String confirm = RES.getStr("confUpdate");
  if (Cvui.getYorN(confirm) == 'Y') {
      Cvui.execCluiUnbuffered("armdownload -C -O \""
               + sChoice
               + "\"",
        m_deviceId,
        RES.getStr("tFwArContrUpdate")
      );
  }
  return true;
}

  //----------------------------------------------------------------------
/**
*   Menu to update the drive firmware.
*/
private void mFwDisk() {
  // Disk firmware: item 1 lists versions with "-I D", item 2 chooses between updating by component
  // and by product id.
  String menu = RES.getStr("mFwDisk", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hFwDisk"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armdownload -I D",
        m_deviceId,
        RES.getStr("tFwDiskList")
      );
      break;
    case 0x10002:
      mFwDiskFruOrProduct();
      break;

    default:
      Cvui.invalidInput(true);
    }
  }
}

  //----------------------------------------------------------------------
/**
*   Menu to choose updating drive firmware via FRU or product ID.
*/
private void mFwDiskFruOrProduct() {
  String menu = RES.getStr("mFwDiskFruOrProduct", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hFwDiskFruOrProduct"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001  :mFwDiskUpdateFru();        break;
    case 0x10002  :mFwDiskUpdateProduct();        break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

  //----------------------------------------------------------------------
/**
*   Menu to update the drive firmware on a specific FRU.
*/
private void mFwDiskUpdateFru() {
  String menu = RES.getStr("mFwDiskUpdate", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) {
      return;
    }
    if (sChoice.equals("H")) {
      help("hFwDiskUpdate");
      continue;
    }
    // validFruList also allows commas, so several disks can be given as, for example, "M/D1,M/D2"
    // with no spaces.
    if (!sChoice.equals("") && validFruList(sChoice)) {
      if (mFwDiskUpdateFruVer(sChoice)) {
        return;
      }
      continue;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
  /**
*   User interface to specify the new disk firmware version.
*
*   @param fru ID of the disk to update.
*   @return True unless the user backed out.
*/

private boolean mFwDiskUpdateFruVer(String fru) {
  String menu = RES.getStr("mFwDiskUpdateVer", m_deviceId);
  String sChoice;

  while (true) {

    Cvui.clearScreen();
    System.out.print(menu);
    sChoice = Cvui.readLine().trim();
    if (sChoice.equalsIgnoreCase("B")) {
      return false;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }if (sChoice.equalsIgnoreCase("H")) {
      help("hFwDiskUpdateVer");
      continue;
    }break;
  }
  
  // The confirmation text shows the id list that was entered.
  String confirm = RES.getStr("confUpdate2",fru);
  if (Cvui.getYorN(confirm) == 'Y') {
      // The id list goes after -D without quotes and the file text follows in double quotes.
      Cvui.execCluiUnbuffered("armdownload -D " +fru+ " \""
               + sChoice
               + "\"",
        m_deviceId,
        RES.getStr("tFwDiskUpdate")
      );
  }
  return true;
}

  //----------------------------------------------------------------------
/**
*   Menu to update the drive firmware by product ID.
*/
private void mFwDiskUpdateProduct() {
  String menu = RES.getStr("mFwDiskUpdateProduct", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) {
      return;
    }
    if (sChoice.equals("H")) {
      help("hFwDiskUpdateProduct");
      continue;
    }
    // Product ids are checked with the same character rules as component ids: letters, digits,
    // '/', '.' and ','.
    if (!sChoice.equals("") && validFruList(sChoice)) {
      if (mFwDiskUpdateProductVer(sChoice)) {
        return;
      }
      continue;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
  /**
*   User interface to specify the product ID and new firmware version.
*
*   @param product Product ID of the disks to update.
*   @return True unless the user backed out.
*/

private boolean mFwDiskUpdateProductVer(String product) {
  String menu = RES.getStr("mFwDiskUpdateProductVer", m_deviceId);
  String sChoice;
  
  while (true) {

    Cvui.clearScreen();
    System.out.print(menu);
    sChoice = Cvui.readLine().trim();
    if (sChoice.equalsIgnoreCase("B")) {
      return false;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }if (sChoice.equalsIgnoreCase("H")) {
      help("hFwDiskUpdateProductVer");
      continue;
    }break;
  }
  
  String confirm = RES.getStr("confUpdate2",product);
  if (Cvui.getYorN(confirm) == 'Y') {
      // "-D -P" followed by the product id selects disks by product instead of by position.
      Cvui.execCluiUnbuffered("armdownload -D -P " +product+ " \""
               + sChoice
               + "\"",
        m_deviceId,
        RES.getStr("tFwDiskUpdateProduct")
      );
  }
  return true;
}

  //----------------------------------------------------------------------
/**
*   Menu to update the enclosure controller firmware.
*/
private void mFwEnclControl() {
  // Enclosure controller firmware: item 1 lists versions with "-I L", item 2 chooses by component
  // or by product id.
  String menu = RES.getStr("mFwEnclControl", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hFwEnclControl"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armdownload -I L",
        m_deviceId,
        RES.getStr("tFwEnclControlList")
      );
      break;
    case 0x10002:
      mFwEnclControlFruOrProduct();
      break;

    default:
      Cvui.invalidInput(true);
    }
  }
}

  //----------------------------------------------------------------------
/**
*   Menu to choose updating Enclosure Controller firmware via FRU or product ID.
*/
private void mFwEnclControlFruOrProduct() {
  String menu = RES.getStr("mFwEnclControlFruOrProduct", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hFwEnclControlFruOrProduct"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001  :mFwEnclControlUpdateFru();        break;
    case 0x10002  :mFwEnclControlUpdateProduct();        break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

  //----------------------------------------------------------------------
  /**
*   Menu to update the ENC controller firmware.
*/
 private void mFwEnclControlUpdateFru() {
  String menu = RES.getStr("mFwEnclControlUpdate", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) {
      return;
    }
    if (sChoice.equals("H")) {
      help("hFwEnclControlUpdate");
      continue;
    }
    // An empty entry and any character outside the list rules go to invalidFru, which names the
    // rejected text.
    if (!sChoice.equals("") && validFruList(sChoice)) {
      if (mFwEnclControlUpdateFruVer(sChoice)) {
        return;
      }
      continue;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
  /**
*   User interface to specify the new enclosure controller firmware version.
*
*   @param fru ID of the enclosure controller to update.
*   @return True unless the user backed out.
*/

private boolean mFwEnclControlUpdateFruVer(String fru) {
  String menu = RES.getStr("mFwEnclControlUpdateVer", m_deviceId);
  String sChoice;

  while (true) {

    Cvui.clearScreen();
    System.out.print(menu);
    sChoice = Cvui.readLine().trim();
    if (sChoice.equalsIgnoreCase("B")) {
      return false;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }if (sChoice.equalsIgnoreCase("H")) {
      help("hFwEnclControlUpdateVer");
      continue;
    }break;
  }
  
  String confirm = RES.getStr("confUpdate2",fru);
  if (Cvui.getYorN(confirm) == 'Y') {
      // The id list goes after -L, and the file text follows in double quotes.
      Cvui.execCluiUnbuffered("armdownload -L "+fru+ " \""
               + sChoice
               + "\"",
        m_deviceId,
        RES.getStr("tFwEnclControlUpdate")
      );
  }
  return true;
}

  //----------------------------------------------------------------------
/**
*   Menu to update the enclosure controller firmware by product ID.
*/
private void mFwEnclControlUpdateProduct() {
  String menu = RES.getStr("mFwEnclControlUpdateProduct", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);
    if (sChoice.equals("B")) {
      return;
    }
    if (sChoice.equals("H")) {
      help("hFwEnclControlUpdateProduct");
      continue;
    }
    // Same checks as mFwEnclControlUpdateFru; a completed or declined update ends the method, and
    // only 'B' at the next prompt returns here.
    if (!sChoice.equals("") && validFruList(sChoice)) {
      if (mFwEnclControlUpdateProductVer(sChoice)) {
        return;
      }
      continue;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
  /**
*   User interface to specify the product ID and new firmware version.
*
*   @param product Product ID of the enclosure controllers to update.
*   @return True unless the user backed out.
*/

private boolean mFwEnclControlUpdateProductVer(String product) {
  String menu = RES.getStr("mFwEnclControlUpdateProductVer", m_deviceId);
  String sChoice;
  
  while (true) {

    Cvui.clearScreen();
    System.out.print(menu);
    sChoice = Cvui.readLine().trim();
    if (sChoice.equalsIgnoreCase("B")) {
      return false;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }if (sChoice.equalsIgnoreCase("H")) {
      help("hFwEnclControlUpdateProductVer");
      continue;
    }break;
  }
  
  String confirm = RES.getStr("confUpdate2",product);
  if (Cvui.getYorN(confirm) == 'Y') {
      // "-L -P" followed by the product id updates every enclosure controller with that product
      // id.
      Cvui.execCluiUnbuffered("armdownload -L -P " +product+ " \""
               + sChoice
               + "\"",
        m_deviceId,
        RES.getStr("tFwEnclControlUpdateProduct")
      );
  }
  return true;
}

//----------------------------------------------------------------------
/**
*   Menu to update the battery firmware.
*/
private void mFwBattery() {
  // Battery firmware: item 1 lists versions with "-I B", and item 2 asks for the file to download.
  String menu = RES.getStr("mFwBattery", m_deviceId);
  while (true) {
    int iChoice = Cvui.getChoice(menu, true);
    switch (iChoice) {
    case 'H': help("hFwBattery"); break;
    case 'A': Cvui.mAppFunctions(); break;
    case 'B': return;
    case 0x10001:
      Cvui.execClui(
        "armdownload -I B",
        m_deviceId,
        RES.getStr("tFwBatteryList")
      );
      break;
    case 0x10002: mFwBatteryUpdateVer(); break;
    default:
      Cvui.invalidInput(true);
    }
  }
}

//----------------------------------------------------------------------
/**
*   Menu to update the battery firmware.
*
*   @return True unless the user backed out.
*/
private boolean mFwBatteryUpdateVer() {
  String menu = RES.getStr("mFwBatteryUpdateVer", m_deviceId);
  String sChoice;

  while (true) {

    Cvui.clearScreen();
    System.out.print(menu);
    sChoice = Cvui.readLine().trim();
    if (sChoice.equalsIgnoreCase("B")) {
      return false;
    }
    if (sChoice.equals("")) {
      // User hit enter at prompt
      Cvui.invalidInput(true);
      continue;	
    }if (sChoice.equalsIgnoreCase("H")) {
      help("hFwBatteryUpdateVer");
      continue;
    }break;
  }
  // Like the controller update, the download runs only after a Y and the method returns true
  // either way.
  String confirm = RES.getStr("confUpdate");
  if (Cvui.getYorN(confirm) == 'Y') {
      Cvui.execCluiUnbuffered("armdownload -B -O \""
               + sChoice
               + "\"",
        m_deviceId,
        RES.getStr("tFwBatteryUpdate")
      );
  }
  return true;
}

//----------------------------------------------------------------------
/*
*   Menu to update controller to controller firmware.
*/
private void mFwArContrUpdateCtrlToCtrl() {
  // Controller-to-controller update: the id list is sent after -M with no file name, after a
  // confirmation that shows the list.
  String menu = RES.getStr("mFwArContrUpdateCtrlToCtrl", m_deviceId);
  while (true) {
    String sChoice = Cvui.getUcString(menu, true);

    if (sChoice.equals("B")) return;
    if (sChoice.equals("H")) {
      help("hFwArContrUpdateCtrlToCtrl");
      continue;
    }

    // Any valid entry ends the method after the confirmation, whether or not the user agreed.
    if (!sChoice.equals("") && validFruList(sChoice)) {
      String confirm = RES.getStr("confUpdateCtrlToCtrl", sChoice);
      if (Cvui.getYorN(confirm) == 'Y') {
        Cvui.execCluiUnbuffered(
          "armdownload -M " + sChoice,
          m_deviceId,
          RES.getStr("tFwArContrUpdateCtrlToCtrl")
        );
      }
      return;
    }
    invalidFru(sChoice);
  }
}

//----------------------------------------------------------------------
/**
*   Return true if the given day is valid for a full date.
*
*   @param dateTime Date or date and time to validate
*     in MMddHHmmyyyy or MMddHHmm format.
*   @return True if the given date is valid for a full date.
*/
private boolean validDateTime(String dateTime) {
  Date startDateTime = null;
  String entry = dateTime.trim();
  // The pattern is month, day, hour, minute, then a four-digit year, with no separators.
  DateFormat df = new SimpleDateFormat("MMddHHmmyyyy");
  // Strict parsing rejects out-of-range fields instead of rolling them over, so a month of 13 or
  // an hour of 24 makes the parse fail.
  df.setLenient(false);
  try {
    startDateTime = df.parse(entry);
  } catch (ParseException e) {
    // The shorter 8-digit form without a year is completed with the current year's four digits and
    // parsed again; if that also fails, the entry is invalid.
    try {
      Date today = new Date();
      DateFormat ydf = new SimpleDateFormat("yyyy");
      ydf.setLenient(false);
      entry = entry + ydf.format(today);
      startDateTime = df.parse(entry);
    } catch (ParseException pe) {
      return false;
    }
  }
  // parse stops after the year and ignores any text that follows, so the date must format back to
  // the whole entry. Callers pass on the string exactly as the user typed it.
  return df.format(startDateTime).equals(entry);
}

//----------------------------------------------------------------------
/**
*   Return true if the given string contains a valid FRU string.
*
*   @param fru FRU string to validate.
*/
private boolean validFru(String fru) {
  // Accepts only letters, digits, '/' and '.', so "M/D1" passes and "M D1" fails on the space. An
  // empty string passes because the loop never runs, which is why most callers check for "" first.
  for (int i = 0; i < fru.length(); i++) {
    char c = fru.charAt(i);
    if (!Character.isLetterOrDigit(c)
      && c != '/'
      && c != '.'
    ) return false;
  }
  return true;
}

//----------------------------------------------------------------------
/**
*   Return true if the given string contains one or more valid FRU string(s) separated by commas with no spaces.
*
*   @param fru FRU string to validate.
*/
private boolean validFruList(String fru) {
  // Same rule as validFru with ',' also allowed; it does not check list structure, so ",," or a
  // trailing comma also passes.
  for (int i = 0; i < fru.length(); i++) {
    char c = fru.charAt(i);
    if (!Character.isLetterOrDigit(c)
      && c != '/'
      && c != '.'
      && c != ','
    ) return false;
  }
  return true;
}

//----------------------------------------------------------------------
/**
*   Return true if the string is a decimal or 0x-prefixed hexadecimal integer.
*/
private boolean validHexOrDec(String s) {
  try {
    // An empty string is rejected here because parseInt would fail on it anyway; the check just
    // returns early.
    if (s.length() < 1) return false;
    // Only a lower-case "0x" prefix at the start selects hexadecimal: "0x1F" parses as 31, while
    // "0X1F" goes to the decimal branch and fails. A leading minus sign passes the decimal parse.
    if (s.indexOf("0x") == 0) {
      s = s.substring(2);
      Integer.parseInt(s, 16);
    } else {
      Integer.parseInt(s);
    }
    return true;
  } catch (Exception e) {
    return false;
  }
}
//----------------------------------------------------------------------
/**
*   Inform the user that a FRU string is invalid.
*
*   @param fru FRU string that is invalid.
*/
private void invalidFru(String fru) {
  System.out.println();
  // The rejected text is inserted into the message, and the pause keeps it visible until the next
  // screen clear.
  System.out.print(RES.getStr("invalidFru", fru) + "  ");
  Cvui.pause();
}

//----------------------------------------------------------------------
/**
*   Display a help message.
*
*   @param helpKey Resource bundle key for the help text.
*/
private void help(String helpKey) {
  // Looks up the help text by key and passes it to Cvui.help; each menu above passes its own help
  // key.
  String helpText = RES.getStr(helpKey);
  Cvui.help(helpText);
}

} // end HpArray
