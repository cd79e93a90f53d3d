/*
 * Drives the JBOD disk and enclosure menus through the launcher and checks the commands written to
 * the task log; the disk is item 2 and the enclosure item 3 of the device list.
 */
package com.hp.cvui;

import static com.hp.cvui.CvuiRunner.DISK;
import static com.hp.cvui.CvuiRunner.ENCL;
import static com.hp.cvui.CvuiRunner.assertHas;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The JBOD disk (item 2 of the device list) and enclosure (item 3) menus. */
public class HpJbodTest {
   private final CvuiRunner cvui;

   public HpJbodTest() throws Exception {
      cvui = new CvuiRunner();
   }

   // J18
   @Test
   public void diskIsFormattedAfterConfirmingAndSelfTested() throws Exception {
      // The format runs only after Y at the warning, and then the extended self test is started.
      cvui.run("2\n1\n1\nY\n\nB\n3\n4\n2\n\nB\nB\nB\nX\n");
      assertHas(cvui.out, "All data on the disk is lost. Format it? (Y/N): ");
      String log = cvui.taskLog();
      assertHas(log, "Device:   " + DISK + "\n  Task:     Format the disk\n  Command:  JBODfmt -f " + DISK
            + "\n  Result:   Success");
      assertHas(log, "Task:     Start the extended self test\n  Command:  JBODmgr -ST e " + DISK);
   }

   // J19
   @Test
   public void enclosureAliasChangesAndASlotBlinks() throws Exception {
      // The new alias shelf9 shows in the refreshed list; D16 and D0 fall outside D1 to D15 and
      // are refused, so only D12 blinks.
      cvui.run("3\n3\n1\nshelf9\n\nB\nB\n4\n3\n2\n1\nD16\n\nD0\n\nD12\n\nB\nB\nX\n");
      assertHas(cvui.after("Getting the list of storage devices..."), "     3  " + ENCL + "  shelf9  JBOD Enclosure");
      assertHas(cvui.out, "Invalid disk slot: D16. Enter D1 to D15.");
      assertHas(cvui.out, "Invalid disk slot: D0. Enter D1 to D15.");
      String log = cvui.taskLog();
      assertHas(log, "Command:  JBODmgr -D \"shelf9\" " + ENCL + "\n  Result:   Success");
      assertHas(log, "Command:  JBODmgr -d D12 on " + ENCL + "\n  Result:   Success");
      assertFalse(log.contains("D16"));
   }
}
