/*
 * Drives a text menu tree for one disk. mMain shows the device's details and dispatches each code
 * from Cvui.getChoice to a submenu, and each submenu loops until 'B' returns to its caller. Leaf
 * actions pass a command string, the inherited device id and a title from the resource bundle to
 * Cvui.execClui. Menu and help texts come from this class's own bundle, under keys such as "mDisk"
 * and "hDisk".
 */
package com.hp.cvui;

import java.io.File;

public class HpJbodDisk extends Storage {
   //======================== Resource-related static members ==================
   private static final String RESOURCE_URL = "HpJbodDiskResources";
   /**
    * Created when the class is initialized and shared by every instance; Cvui.EXIT_CODE_EXEC_ERROR
    * is handed to ResBundle along with the bundle name.
    */
   private static final ResBundle RES = new ResBundle(RESOURCE_URL, Cvui.EXIT_CODE_EXEC_ERROR);

   //============================== Constructors ===============================
   public HpJbodDisk(String host, String wwn, String devicePath, String alias, String deviceSn, String product) {
      // The device type is not a constructor argument: it is the "deviceType" text from this
      // class's bundle, so every disk carries the same type string.
      super(host, wwn, devicePath, alias, RES.getStr("deviceType"), deviceSn, product);
   }

   public void mMain() {
      // The path and type are left-justified and padded with spaces to 26 characters before they
      // fill the "mMain" text; the id, alias, serial number and product go in unchanged.
      Object[] mfArgs = {m_deviceId, Cvui.sFormat(m_devicePath, 26, ' ', Cvui.LEFT_JUSTIFY),
                         m_deviceAlias, Cvui.sFormat(m_deviceType, 26, ' ', Cvui.LEFT_JUSTIFY),
                         m_deviceSn, m_product};
      // The menu text is built once, before the loop, so any change to the inherited fields while
      // the menu is open shows only after mMain is entered again.
      String menu = RES.getStr("mMain", mfArgs);
      for (;;) {
         int iChoice = Cvui.getChoice(menu, true);
         switch(iChoice) {
            case 'A': Cvui.mAppFunctions(); break;
            case 'B': return;
            case 'H': help("hMain"); break;
            // Only mMain handles 'X', which ends the whole program with the success code from this
            // menu.
            case 'X': Cvui.exit(Cvui.EXIT_CODE_SUCCESS); break;
            case 0x10001: mDisk(); break;
            case 0x10002: mProp(); break;
            case 0x10003: mDiags(); break;
            case 0x10004: mConfig(); break;
            default: Cvui.invalidInput(true); break;
         }
      }
   }

   private void mDisk() {
      String menu = RES.getStr("mDisk", m_deviceId);
      for (;;) {
         int iChoice = Cvui.getChoice(menu, true);
         switch(iChoice) {
            case 'A': Cvui.mAppFunctions(); break;
            case 'B': return;
            case 'H': help("hDisk"); break;
            case 0x10001: mDiskFormat(); break;
            // Submenus have no 'X' case, so 'X' here falls to Cvui.invalidInput like any other
            // unknown code.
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
            // The single properties action runs "JBODdsp" for this device, titled by
            // "tPropGeneral".
            case 0x10001: Cvui.execClui("JBODdsp", m_deviceId, RES.getStr("tPropGeneral")); break;
            default: Cvui.invalidInput(true); break;
         }
      }
   }

   private void mDiags() {
      String menu = RES.getStr("mDiags", m_deviceId);
      for (;;) {
         int iChoice = Cvui.getChoice(menu, true);
         switch(iChoice) {
            case 'A': Cvui.mAppFunctions(); break;
            case 'B': return;
            case 'H': help("hDiags"); break;
            // The three log actions differ only in what follows "JBODlog": nothing, -d or -C.
            case 0x10001: Cvui.execClui("JBODlog", m_deviceId, RES.getStr("tDiskLog")); break;
            case 0x10002: Cvui.execClui("JBODlog -d", m_deviceId, RES.getStr("tDefectLog")); break;
            case 0x10003: Cvui.execClui("JBODlog -C", m_deviceId, RES.getStr("tClearLogs")); break;
            case 0x10004: mSelfTest(); break;
            default: Cvui.invalidInput(true); break;
         }
      }
   }

   private void mSelfTest() {
      String menu = RES.getStr("mSelfTest", m_deviceId);
      for (;;) {
         int iChoice = Cvui.getChoice(menu, true);
         switch(iChoice) {
            case 'A': Cvui.mAppFunctions(); break;
            case 'B': return;
            case 'H': help("hSelfTest"); break;
            // The four self-test actions run "JBODmgr -ST" with d, e, s or x, each with its own
            // title. The menu stays open afterwards, so a test can be started and later cancelled
            // from the same screen.
            case 0x10001: Cvui.execClui("JBODmgr -ST d", m_deviceId, RES.getStr("tDiskSelfTestDefault")); break;
            case 0x10002: Cvui.execClui("JBODmgr -ST e", m_deviceId, RES.getStr("tDiskSelfTestExtended")); break;
            case 0x10003: Cvui.execClui("JBODmgr -ST s", m_deviceId, RES.getStr("tDiskSelfTestShort")); break;
            case 0x10004: Cvui.execClui("JBODmgr -ST x", m_deviceId, RES.getStr("tDiskSelfTestCancel")); break;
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
            case 0x10001: mFirmwareDownload(); break;
            default: Cvui.invalidInput(true); break;
         }
      }
   }

   private void mDiskFormat() {
      // The format command runs only when Cvui.getYorN returns 'Y' for the "confirmFormat" prompt;
      // any other answer returns to mDisk without running anything.
      if (Cvui.getYorN(RES.getStr("confirmFormat")) == 'Y')
         Cvui.execClui("JBODfmt -f", m_deviceId, RES.getStr("tDiskFormat"));
   }

   private void mFirmwareDownload() {
      // getFile(title) keeps asking until the user picks an existing file or presses B, which
      // returns null and cancels the download.
      File fwFile = Cvui.FILE_SELECTOR.getFile(RES.getStr("mFwDlTitle"));
      // The chosen absolute path is placed in double quotes after "JBODdld -D -f".
      if (fwFile != null)
         Cvui.execClui("JBODdld -D -f \"" + fwFile.getAbsolutePath() + '"', m_deviceId, RES.getStr("tFwDl"));
   }

   private void help(String helpKey) {
      // Help text is looked up in this class's bundle, not Cvui's, and then shown by Cvui.help.
      String helpText = RES.getStr(helpKey);
      Cvui.help(helpText);
   }
}
