/*
 * Runs the console end to end: each test types menu choices, one per line, into the cvui launcher
 * through CvuiRunner, then checks the screen output, exit code, task log and any files written. An
 * empty line answers a Press Enter pause, and by default the device list holds the array, disk,
 * enclosure and refresh as items 1 to 4.
 */
package com.hp.cvui;

import static com.hp.cvui.CvuiRunner.ARRAY;
import static com.hp.cvui.CvuiRunner.assertHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** The main console: start, device list, command line, application functions, paging. */
public class CvuiTest {
   private final CvuiRunner cvui;

   /**
    * JUnit builds a new instance for each test method, so each test gets its own folders and
    * device state, and the runs inside one test share them.
    */
   public CvuiTest() throws Exception {
      cvui = new CvuiRunner();
   }

   // J1
   @Test
   public void startWritesStartEntryAndExitEntry() throws Exception {
      cvui.run("X\n");
      assertEquals(0, cvui.exitCode);
      String log = cvui.taskLog();
      assertHas(log, "CVUI started:");
      assertHas(log, "Command shell:      sh -c");
      assertHas(log, "File viewer:        cat");
      assertHas(log, "CVUI exited:");
      assertHas(log, "(exit code 0)");
   }

   @Test
   public void startEndsWhenLogFolderOrShellIsMissing() throws Exception {
      // A log folder that was never created makes startup fail with exit code 1.
      cvui.logDir = new File(cvui.dir, "missing");
      cvui.run("X\n");
      assertEquals(1, cvui.exitCode);
      assertHas(cvui.out, "the log directory " + cvui.logDir.getPath() + " does not exist");

      cvui.logDir = new File(cvui.dir, "log");
      // Runs the Cvui class without the launcher and sets only the log folder property, so no
      // command shell is set; the error still reaches the task log.
      cvui.exec(Arrays.asList("java", "-Dcvui.logDirectory=" + cvui.logDir, "-cp",
            new File(CvuiRunner.ROOT, "target/classes").getPath(), "com.hp.cvui.Cvui"), "X\n");
      assertEquals(1, cvui.exitCode);
      assertHas(cvui.out, "the cvui.cmdShell property is not set");
      assertHas(cvui.taskLog(), "CVUI error: ");
   }

   // J2
   @Test
   public void deviceListRefreshesAndOpensADevice() throws Exception {
      // 9 is outside the four items and is refused; 4 then refreshes the list, 1 opens the array,
      // and B and X leave.
      cvui.run("9\n\n4\n1\nB\nX\n");
      assertHas(cvui.out, "     1  " + ARRAY + "  array1  Array");
      assertHas(cvui.out, "     2  " + CvuiRunner.DISK + "  disk1   JBOD Disk");
      assertHas(cvui.out, "     3  " + CvuiRunner.ENCL + "  encl1   JBOD Enclosure");
      assertHas(cvui.out, "     4  Refresh the device list");
      assertHas(cvui.out, "Invalid input.");
      String refreshed = cvui.out.substring(cvui.out.indexOf("Invalid input."));
      assertHas(refreshed, "Getting the list of storage devices...");
      assertHas(refreshed, "Disk Array\n==========\nDevice ID:  " + ARRAY);
      assertEquals(0, cvui.exitCode);

      // Without JBOD devices only the array remains, so refresh becomes item 2.
      cvui.options = "-Dcvui.disableJbod=true";
      cvui.run("X\n");
      assertHas(cvui.out, "     2  Refresh the device list");
      assertFalse(cvui.out.contains("JBOD"));
   }

   // J3
   @Test
   public void commandLineChoosesHostAndDevice() throws Exception {
      // With -h srv1 each device ID is prefixed with srv1: on screen and in commands; 1, 2, 7
      // shows the array's general properties.
      cvui.run("1\n2\n7\n\nB\nB\nX\n", "-h", "srv1");
      assertHas(cvui.out, "Host: srv1");
      assertHas(cvui.out, "Device ID:  srv1:" + ARRAY);
      assertHas(cvui.taskLog(), "Command:  armdsp srv1:" + ARRAY);

      // Naming a device by its alias opens it at once, before the device list appears.
      cvui.run("B\nX\n", "encl1");
      assertTrue(cvui.out.indexOf("JBOD Enclosure\n==") < cvui.out.indexOf("Storage Devices"));

      cvui.run("\nX\n", "-h", "srv1", "nosuch");
      assertHas(cvui.out, "Device nosuch was not found.");
      assertEquals(0, cvui.exitCode);

      // More than one device argument prints the usage line and exits with code 1.
      cvui.run("X\n", "-h", "srv1", "a", "b");
      assertHas(cvui.out, "Usage: cvui [-h host] [device]");
      assertEquals(1, cvui.exitCode);
   }

   // J4
   @Test
   public void taskLogRecordsEachCommandAndItsResult() throws Exception {
      // The input runs out without X, yet the exit code is 0 and the exit entry is written; the
      // LUN 7 format is logged as failed with its exit code.
      cvui.run("1\n2\n7\n\nB\n1\n3\n7\nY\n\nB\nA\n4\n1\n");
      assertEquals(0, cvui.exitCode);
      String shown = cvui.after("Executing: cat");
      assertHas(shown, "Device:   " + ARRAY + "\n  Task:     Show the general properties\n"
            + "  Command:  armdsp " + ARRAY + "\n  Result:   Success");
      assertHas(shown, "Task:     Format a LUN\n  Command:  armfmt -L 7 " + ARRAY
            + "\n  Result:   Failed (exit code 1)");
      assertHas(cvui.taskLog(), "CVUI exited:");
   }

   // J5
   @Test
   public void scriptOutputRecordsMenusAndTypedLines() throws Exception {
      File script = new File(cvui.dir, "script.txt");
      // The file holds the printed menus and each typed line after its prompt, and the start line
      // appears once, also in the viewer's copy; the stop message reaches only the screen.
      cvui.run("A\n2\n2\n" + script + "\n\n2\n1\nB\nH\n\nA\n2\n2\n\n1\n");
      String s = new String(Files.readAllBytes(script.toPath()));
      String started = "Script output started: " + script;
      assertHas(s, started);
      assertEquals(s.indexOf(started), s.lastIndexOf(started));
      String viewed = cvui.out.substring(cvui.out.indexOf("Executing: cat \"" + script));
      assertHas(viewed, started);
      assertEquals(viewed.indexOf(started), viewed.lastIndexOf(started));
      assertHas(s, "Enter choice: B\n");
      assertHas(s, "Storage Devices\n===============");
      assertHas(s, "Enter a device number, 4 to refresh, or a letter: H\n");
      assertHas(s, "Script Output\n=============\n\nScript output is on: " + script);
      assertFalse(s.contains("Script output stopped."));
      assertHas(cvui.out, "Script output stopped.");

      // A appends, so the earlier H line stays and the file ends with the typed X.
      cvui.run("A\n2\n2\n" + script + "\nA\n\nB\nX\n");
      s = new String(Files.readAllBytes(script.toPath()));
      assertHas(s, "or a letter: H\n");
      assertTrue(s.endsWith("or a letter: X\n"));

      // R replaces the file, so it begins with the start line.
      cvui.run("A\n2\n2\n" + script + "\nR\n\nB\nX\n");
      s = new String(Files.readAllBytes(script.toPath()));
      assertFalse(s.contains("or a letter: H\n"));
      assertTrue(s.startsWith("Script output started: "));
   }

   // J6
   @Test
   public void redirectOutputSendsCommandOutputToTheFile() throws Exception {
      File redirect = new File(cvui.dir, "redirect.txt");
      // While redirection is on, the armdsp line and its output go to the file and not to the
      // screen; after it is stopped, the same task prints on screen.
      cvui.run("A\n3\n2\n" + redirect + "\n\nB\n1\n2\n7\n\nB\nA\n3\n2\n\nB\nB\n1\n2\n7\n\nX\n");
      String r = new String(Files.readAllBytes(redirect.toPath()));
      assertHas(r, "Executing: armdsp " + ARRAY);
      assertHas(r, "Vendor ID:______________HP");
      String redirected = cvui.out.substring(0, cvui.out.indexOf("Redirect output stopped."));
      assertHas(redirected, "Command output is redirected to " + redirect);
      assertFalse(redirected.contains("Vendor ID"));
      assertHas(cvui.after("Redirect output stopped."), "Vendor ID:______________HP");
   }

   // J7
   @Test
   public void fileSelectorChangesFolderAndRefusesANonFile() throws Exception {
      File sub = new File(cvui.dir, "sub");
      sub.mkdir();
      Files.write(new File(sub, "notes.txt").toPath(), "remember the milk\n".getBytes());
      // A Directory line is printed on each listing: at the start, after sub, after .., after sub
      // again, and after the refused name nothing relists the same folder, five in all.
      cvui.run("A\n2\n1\nsub\n..\nsub\nnothing\n\nnotes.txt\nB\nB\nX\n");
      String top = "Directory: " + cvui.dir.getCanonicalPath() + "\n";
      String down = "Directory: " + sub.getCanonicalPath() + "\n";
      StringBuffer seen = new StringBuffer();
      for (String line : cvui.out.split("\n"))
         if (line.startsWith("Directory: "))
            seen.append(line).append('\n');
      assertEquals(top + down + top + down + down, seen.toString());
      assertHas(cvui.out, "Directories_");
      assertHas(cvui.out, "That name is not a file.");
      assertHas(cvui.out, "remember the milk");
   }

   // J8
   @Test
   public void longListPagesAndQuitKeepsThePrompt() throws Exception {
      // options comes after the default cvui.lines=500; six lines per screen makes the device list
      // page, and after Q the device prompt still appears.
      cvui.options = "-Dcvui.lines=6";
      cvui.run("\nQ\nX\n");
      assertHas(cvui.out, "-- More --  Enter: next page, Q: quit, V: view in the file viewer: ");
      assertHas(cvui.out, "     2  " + CvuiRunner.DISK);
      assertHas(cvui.after("file viewer: "), "Enter a device number, 4 to refresh, or a letter: ");
      assertFalse(cvui.out.contains("{0}"));
      assertEquals(0, cvui.exitCode);

      cvui.options = "-Dcvui.lines=8";
      // V sends the page to the file viewer, which opens a file in the log folder.
      cvui.run("V\nQ\nX\n");
      assertHas(cvui.out, "Executing: cat \"" + cvui.logDir);
   }

   @Test
   public void helpShowsOnEveryMenuKind() throws Exception {
      cvui.run("H\n\nA\nH\n\nB\n1\nH\n\nB\nX\n");
      assertHas(cvui.out, "Each line is a device attached to the host");
      assertHas(cvui.out, "4  shows the task log");
      assertHas(cvui.out, "The menus of the array:");
   }

   // J20
   @Test
   public void writeVersionPrintsTheVersionAndWithVTheBuild() throws Exception {
      String classes = new File(CvuiRunner.ROOT, "target/classes").getPath();
      // Without -v, WriteVersion prints only the version line; -v adds the component line.
      String plain = cvui.exec(Arrays.asList("java", "-cp", classes, "WriteVersion"), "");
      assertHas(plain, "Version 1.09.02 - 0191");
      assertFalse(plain.contains("Component: cvui"));
      assertHas(cvui.exec(Arrays.asList("java", "-cp", classes, "WriteVersion", "-v"), ""), "Component: cvui");
   }
}
