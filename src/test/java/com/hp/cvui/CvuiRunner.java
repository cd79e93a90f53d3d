package com.hp.cvui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts CVUI as a user does: the ./cvui launcher as a child process, stubs/ first on PATH, a
 * fresh stand-in state and log folder, and the user's keystrokes on standard input.
 */
class CvuiRunner {
   static final String ARRAY = "50060B000012AB34";
   static final String DISK = "2000000C50A1B2C3";
   static final String ENCL = "50060B0000CD5E60";
   static final File ROOT = new File(System.getProperty("user.dir"));

   final File dir;
   File logDir;
   final File stubState;
   String options = "";
   String out;
   int exitCode;

   CvuiRunner() throws IOException {
      dir = Files.createTempDirectory("cvuitest").toFile();
      logDir = new File(dir, "log");
      logDir.mkdir();
      stubState = new File(dir, "stub");
   }

   /** Runs ./cvui with the given arguments; input holds the lines typed. Returns the output. */
   String run(String input, String... args) throws Exception {
      List<String> cmd = new ArrayList<String>();
      cmd.add(new File(ROOT, "cvui").getPath());
      cmd.addAll(Arrays.asList(args));
      return exec(cmd, input);
   }

   /** Runs a stand-in tool directly, as the device's own administrator would. */
   String tool(String... cmd) throws Exception {
      List<String> c = new ArrayList<String>(Arrays.asList(cmd));
      c.set(0, new File(ROOT, "stubs/" + cmd[0]).getPath());
      return exec(c, "");
   }

   String exec(List<String> cmd, String input) throws Exception {
      ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
      Map<String, String> env = pb.environment();
      env.put("PATH", new File(ROOT, "stubs").getPath() + File.pathSeparator + env.get("PATH"));
      env.put("CVUI_STUB_STATE", stubState.getPath());
      env.put("CVUI_LOG_DIR", logDir.getPath());
      env.put("CVUI_OPTS", "-Dcvui.clearScreenLines=1 -Dcvui.lines=500 " + options);
      pb.directory(dir);
      Process p = pb.start();
      OutputStream in = p.getOutputStream();
      in.write(input.getBytes());
      in.close();
      out = read(p.getInputStream());
      if (!p.waitFor(60, TimeUnit.SECONDS)) {
         p.destroyForcibly();
         throw new AssertionError("CVUI did not end; output:\n" + out);
      }
      exitCode = p.exitValue();
      return out;
   }

   String taskLog() throws IOException {
      return read(new FileInputStream(new File(logDir, "cvuiTaskLog.log")));
   }

   static String read(InputStream in) throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      for (int n; (n = in.read(buf)) != -1; )
         b.write(buf, 0, n);
      in.close();
      return b.toString();
   }

   static void assertHas(String text, String part) {
      if (!text.contains(part))
         throw new AssertionError("expected \"" + part + "\" in:\n" + text);
   }

   /** The output after the last appearance of marker. */
   String after(String marker) {
      int i = out.lastIndexOf(marker);
      if (i < 0)
         throw new AssertionError("no \"" + marker + "\" in the output:\n" + out);
      return out.substring(i + marker.length());
   }
}
