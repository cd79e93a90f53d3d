/*
 * Drives the disk array menus: each test opens item 1 of the device list through array(), types a
 * menu path, leaves with X, and checks the screen and the task log. ran() builds the expected log
 * entry for a successful command whose last argument is the array ID.
 */
package com.hp.cvui;

import static com.hp.cvui.CvuiRunner.ARRAY;
import static com.hp.cvui.CvuiRunner.assertHas;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Test;

/** The disk array menus, opened as item 1 of the device list. */
public class HpArrayTest {
   private final CvuiRunner cvui;

   public HpArrayTest() throws Exception {
      cvui = new CvuiRunner();
   }

   /** Opens the array, types the lines, then leaves CVUI. Returns the task log. */
   private String array(String input) throws Exception {
      cvui.run("1\n" + input + "X\n");
      return cvui.taskLog();
   }

   private static String ran(String command) {
      // For example, ran("armdsp -c M1") gives that command, a space and the array ID, then a
      // Result: Success line.
      return "Command:  " + command + " " + ARRAY + "\n  Result:   Success";
   }

   // J9
   @Test
   public void lunIsCreatedInAGroupShownAndDeleted() throws Exception {
      String log = array("1\n1\n2\n3\n3\n20\nY\n\n5\n\n\n2\n3\nY\n\n6\n\nB\n");
      assertHas(log, ran("armcfg -L 3 -a 20G -g 2"));
      assertHas(cvui.out, "Create LUN 3 with 20 GB in redundancy group 2? (Y/N): ");
      // 20 GB shows in the listing as 20971520, which is 20 × 1024 × 1024.
      assertHas(cvui.out, "3     20971520      2");
      assertHas(log, ran("armcfg -L 3 -d"));
      String space = cvui.after("Getting the available space...");
      assertHas(space, "Redundancy Group = 1\nUnallocated (Available for LUNs) = 500.0GB");
      assertHas(space, "Redundancy Group = 2\nUnallocated (Available for LUNs) = 300.0GB");
   }

   // J10
   @Test
   public void snapshotIsCreatedAndAttached() throws Exception {
      // The attach command is matched with its exact spacing: two spaces before true and, with the
      // space that ran adds, two before the array ID.
      String log = array("1\n4\n1\n3\n9\nY\n\n2\n9\n\nB\nB\n");
      assertHas(log, ran("armcopy -p 3 -s 9 -a true"));
      assertHas(log, "Task:     Attach a snapshot\n  " + ran("armcopy -s 9 -a  true "));
   }

   // J11
   @Test
   public void controllerPropertiesOfAFru() throws Exception {
      assertHas(array("2\n3\nM1\n\nB\n"), ran("armdsp -c M1"));
   }

   // J12
   @Test
   public void archivedLogsInATimeRangeBriefly() throws Exception {
      String log = array("3\n2\n1\n01011010\n\n2\n2\n10\n\nB\nB\n");
      assertHas(cvui.out, "Time range:  01011010 to the end\nDetail:      brief");
      assertHas(log, "Task:     Show archived logs\n  Command:  logprn -a " + ARRAY
            + " -s 01011010 -t All -b");
   }

   // J13
   @Test
   public void settingIsToggledAndTheMenuReread() throws Exception {
      // The tool runs with the same state folder as the session, so the option it sets is in place
      // when CVUI reads the settings.
      cvui.tool("armmgr", "-o", "SOMETIMES", ARRAY);
      String log = array("4\n2\nY\n\n0\n\n18\n\n14\n\nB\n");
      assertHas(log, ran("armmgr -f OFF"));
      // [^$]* spans line breaks, so the menu showing OFF must come after the confirmation prompt.
      assertTrue(Pattern.compile("Change Auto Format Drive to OFF\\? \\(Y/N\\): [^$]*"
            + "Configuration[^$]*  2  Auto Format Drive:_+OFF\n").matcher(cvui.out).find());
      // 0 and 18 lie outside 1 to 17 and are refused; 14 is refused because it cannot be switched.
      assertHas(cvui.out, "Enter a setting number (1 to 17) or a letter: \nInvalid input.  Press Enter");
      assertHas(cvui.out, "The value of Enable Optimize Policy cannot be switched.");
      assertFalse(cvui.out.contains("Exception"));
   }

   // J14
   @Test
   public void portTopologyAndHostBehaviourTable() throws Exception {
      File table = new File(cvui.dir, "hosts.txt");
      String log = array("5\n3\nM1/H1\n3\n\n7\n1\n" + table + "\n\nB\nB\nB\n");
      assertHas(log, ran("armmgr -y fabric M1/H1"));
      // The table file name is quoted in the command.
      assertHas(log, ran("armhost -r -f \"" + table + "\""));
      assertHas(new String(Files.readAllBytes(table.toPath())), "table of " + ARRAY);
   }

   // J15
   @Test
   public void passwordChangesOnceBothEntriesMatch() throws Exception {
      // n1 and n2 differ, so nothing runs until n3 is typed twice; the mismatched entry is not
      // written to the log.
      String log = array("6\n7\nold\nn1\nn2\nn3\nn3\n\n1\nC\nB\n");
      assertHas(cvui.out, "The two new passwords differ.");
      assertHas(log, ran("armsecure -n n3 -p old"));
      assertFalse(log.contains("n2"));
      assertFalse(log.contains("armsecure -c"));
   }

   // J16
   @Test
   public void featureKeyIsAdded() throws Exception {
      assertHas(array("7\n1\nsnap\nK-123\n\nB\n"), ran("armfeature -a -f \"snap\" -k \"K-123\""));
   }

   // J17
   @Test
   public void diskFirmwareIsUpdatedByFruList() throws Exception {
      String log = array("8\n2\n2\n1\nM/D1,M/D2\nfw.bin\nY\n\nB\nB\nB\n");
      assertHas(cvui.out, "Update the firmware of M/D1,M/D2 now? (Y/N): ");
      assertHas(log, ran("armdownload -D M/D1,M/D2 \"fw.bin\""));
   }

   @Test
   public void fruDateAndPageEntriesAreChecked() throws Exception {
      // Each bad entry is refused and followed by a good one: M*1 then M1, 13011010 then 01311530,
      // M,1 then M/D1, and 1G then 0x1F.
      String log = array("2\n3\nM*1\n\nM1\n\nB\n3\n1\n2\n13011010\n\n01311530\n\n4\nM,1\n\nM/D1\n1G\n\n0x1F\n\nB\nB\n");
      assertHas(cvui.out, "Invalid FRU: M*1");
      assertHas(cvui.out, "Invalid FRU: M,1");
      assertFalse(log.contains("13011010"));
      assertHas(log, ran("armlog -c -s 01311530"));
      assertFalse(log.contains("1G"));
      assertHas(log, ran("armlog -d M/D1 -p \"0x1F\""));
   }

   @Test
   public void numbersOutsideTheirBoundsAreRefused() throws Exception {
      // 0 is below the capacity minimum; 5 is accepted but declined with N, so armcfg never runs.
      // 126 and 101 are refused, while 125 and 100 are accepted as upper bounds.
      String log = array("1\n1\n1\n4\n1\n0\n5\nN\nB\n5\n1\nM1/H1\n126\n\n125\n\nB\n4\n3\n101\n\n100\n\nB\n");
      assertHas(cvui.after("Enter the capacity in KB (1 or more), or B (back): "), "5 KB in redundancy group 1?");
      assertFalse(log.contains("armcfg"));
      assertFalse(log.contains("126"));
      assertHas(log, ran("armmgr -l M1/H1 125"));
      assertFalse(log.contains("101"));
      assertHas(log, ran("armmgr -t 100"));
      assertTrue(Pattern.compile("Capacity Depletion Threshold:_+100\n").matcher(cvui.out).find());
   }
}
