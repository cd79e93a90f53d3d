/*
 * Drives the text menus for a disk enclosure. mMain shows the device's details and dispatches to
 * the property, diagnostics and configuration submenus, and each submenu loops until 'B' returns.
 * Leaf actions build a "JBODdsp", "JBODmgr" or "JBODdld" command and pass it with the device id to
 * Cvui.execClui. Two actions read free text first. The alias editor updates the inherited alias
 * only when its command returns 0. The blink menus accept only disk names that pass validDisk.
 */
package com.hp.cvui;

import java.io.File;

public class HpJbodEnclosure extends Storage {
   //========================= Resource-related static members ================
   private static final String RESOURCE_URL = "HpJbodEnclResources";
   private static final ResBundle RES = new ResBundle(RESOURCE_URL, Cvui.EXIT_CODE_EXEC_ERROR);
   /**
    * Display names of the enclosure's properties; each int constant below gives one name's
    * position in this array, matching the trailing comments.
    */
   public static final String[] PROPERTIES = {
      "Product ID",           // PRODUCT
      "Device Type",          // DEV_TYPE
      "Alias",                // ALIAS
      "Unique ID",            // WWN
      "Serial Number",        // SN
      "Management Path" };    // PATH
   // Indexes to PROPERTIES array
   public static final int PRODUCT = 0;
   public static final int DEV_TYPE = 1;
   /**
    * PATH is declared out of numeric order but is still 5, the last slot. The indexes must stay in
    * step with the array if entries are added or moved.
    */
   public static final int PATH = 5;
   public static final int ALIAS = 2;
   public static final int WWN = 3;
   public static final int SN = 4;

   //============================ Constructors =================================
   public HpJbodEnclosure(String host, String wwn, String devicePath, String alias, String deviceSn, String product) {
      super(host, wwn, devicePath, alias, RES.getStr("deviceType"), deviceSn, product);
   }

   //============================ Methods ======================================
   public void mMain() {
      // As in the disk menu, only the path and type are padded to 26 characters before they fill
      // the "mMain" text.
      Object[] mfArgs = {m_deviceId, Cvui.sFormat(m_devicePath, 26, ' ', Cvui.LEFT_JUSTIFY),
                         m_deviceAlias, Cvui.sFormat(m_deviceType, 26, ' ', Cvui.LEFT_JUSTIFY),
                         m_deviceSn, m_product};
      // The menu is built once, before the loop, so an alias set through mChangeAlias appears here
      // only after leaving mMain and entering it again.
      String menu = RES.getStr("mMain", mfArgs);
      for (;;) {
         int iChoice = Cvui.getChoice(menu, true);
         switch(iChoice) {
            case 'A': Cvui.mAppFunctions(); break;
            case 'B': return;
            case 'H': help("hMain"); break;
            // Only mMain handles 'X'. In the submenus 'X' falls to Cvui.invalidInput.
            case 'X': Cvui.exit(Cvui.EXIT_CODE_SUCCESS); break;
            case 0x10001: mProp(); break;
            case 0x10002: mDiags(); break;
            case 0x10003: mConfig(); break;
            default: Cvui.invalidInput(true); break;
         }
      }
   }

   private void mProp() {
      String menu = RES.getStr("mProp", m_deviceId);
      for (;;) {
         int iChoice = Cvui.getChoice(menu, true);
         switch(iChoice) {
            case 'A': Cvui.mAppFunctions(); break;
            case 'B': return;
            case 'H': help("hProp"); break;
            case 0x10001: Cvui.execClui("JBODdsp", m_deviceId, RES.getStr("tPropGeneral")); break;
            // The property views differ only in the flag added to "JBODdsp": none for general,
            // then -c, -e or -f.
            case 0x10002: Cvui.execClui("JBODdsp -c", m_deviceId, RES.getStr("tPropController")); break;
            case 0x10003: Cvui.execClui("JBODdsp -e", m_deviceId, RES.getStr("tPropEncl")); break;
            case 0x10004: Cvui.execClui("JBODdsp -f", m_deviceId, RES.getStr("tPropComps")); break;
            default: Cvui.invalidInput(true); break;
         }
      }
   }

   private void mConfig() {
      String menu = RES.getStr("mConfig", m_deviceId);
      for (;;) {
         int iChoice = Cvui.getChoice(menu, true);
         switch(iChoice) {
            case 'A': Cvui.mAppFunctions(); break;
            case 'B': return;
            case 'H': help("hConfig"); break;
            case 0x10001: mChangeAlias(); break;
            case 0x10002: mFirmwareDownload(); break;
            default: Cvui.invalidInput(true); break;
         }
      }
   }

   private void mChangeAlias() {
      String alias = "";
      boolean validAlias = false;
      while (!validAlias) {
         Cvui.clearScreen();
         System.out.print(RES.getStr("mChangeAlias", m_deviceId));
         // Leading and trailing spaces are trimmed. An empty line is not rejected and goes to the
         // command as an empty quoted alias.
         alias = Cvui.readLine().trim();
         // The checks use an upper-cased copy, so "b" and "h" also count as back and help, while
         // the alias keeps the user's case.
         String ucChoice = alias.toUpperCase();
         if (ucChoice.equals("B"))
            return;
         else if (ucChoice.equals("H"))
            help("hChangeAlias");
         else
            validAlias = true;
      }
      // The alias is placed in double quotes after "JBODmgr -D". m_deviceAlias changes only when
      // execClui returns 0, so a failed command leaves the old alias.
      if (Cvui.execClui("JBODmgr -D \"" + alias + '"', m_deviceId, RES.getStr("tChangeAlias")) == 0)
         m_deviceAlias = alias;
   }

   private void mFirmwareDownload() {
      // B in the file selector returns null and skips the download. Otherwise the path is quoted
      // into "JBODdld -L -f"; the disk class uses -D in the same place.
      File fwFile = Cvui.FILE_SELECTOR.getFile(RES.getStr("mFwDlTitle"));
      if (fwFile != null)
         Cvui.execClui("JBODdld -L -f \"" + fwFile.getAbsolutePath() + '"', m_deviceId, RES.getStr("tFwDl"));
   }

   private void mDiags() {
      String menu = RES.getStr("mDiags", m_deviceId);
      for (;;) {
         int iChoice = Cvui.getChoice(menu, true);
         switch(iChoice) {
            case 'A': Cvui.mAppFunctions(); break;
            case 'B': return;
            case 'H': help("hDiags"); break;
            case 0x10001: mStartBlink(); break;
            case 0x10002: mStopBlink(); break;
            default: Cvui.invalidInput(true); break;
         }
      }
   }

   private void mStartBlink() {
      String menu = RES.getStr("mStartBlink", m_deviceId);
      for (;;) {
         // The entry is compared with upper-case "B", "H" and a 'D' prefix. A valid disk name
         // starts the blink and returns to mDiags; any other entry shows invalidDisk and prompts
         // again.
         String sChoice = Cvui.getUcString(menu, true);
         if (sChoice.equals("B"))
            return;
         else if (sChoice.equals("H"))
            help("hStartBlink");
         else if (!sChoice.equals("") && validDisk(sChoice)) {
            // For example, "D12" runs "JBODmgr -d D12 on" for this enclosure.
            Cvui.execClui("JBODmgr -d " + sChoice + " on", m_deviceId, RES.getStr("tStartBlink"));
            return;
         }
         else
            invalidDisk(sChoice);
      }
   }

   private void mStopBlink() {
      String menu = RES.getStr("mStopBlink", m_deviceId);
      for (;;) {
         String sChoice = Cvui.getUcString(menu, true);
         if (sChoice.equals("B"))
            return;
         else if (sChoice.equals("H"))
            help("hStopBlink");
         else if (!sChoice.equals("") && validDisk(sChoice)) {
            // Same flow as mStartBlink, but the command ends in "off".
            Cvui.execClui("JBODmgr -d " + sChoice + " off", m_deviceId, RES.getStr("tStopBlink"));
            return;
         }
         else
            invalidDisk(sChoice);
      }
   }

   /**
    * Accepts only D1 through D15. Two characters need 'D' then 1-9; three need "D1" then 0-5. For
    * example, "D9" and "D15" pass, while "D0", "D16", "d3" and any other length fail.
    */
   private boolean validDisk(String fru) {
      int len = fru.length();
      if (len == 2) {
         if (fru.charAt(0) != 'D') return(false);
         if (fru.charAt(1) < '1' || fru.charAt(1) > '9') return(false);
      }
      else if (len == 3) {
         if (fru.charAt(0) != 'D' || fru.charAt(1) != '1' || fru.charAt(2) < '0' || fru.charAt(2) > '5') return(false);
      }
      else
         return(false);
      return(true);
   }

   private void invalidDisk(String fru) {
      System.out.println();
      // Shows the rejected entry in the "invalidDisk" text and waits in Cvui.pause, so the message
      // stays visible before the loop prompts again.
      System.out.print(RES.getStr("invalidDisk", fru) + "  ");
      Cvui.pause();
   }

   private void help(String helpKey) {
      // Help text is looked up in this class's bundle, not Cvui's.
      String helpText = RES.getStr(helpKey);
      Cvui.help(helpText);
   }
}
