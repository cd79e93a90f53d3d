package com.hp.cvui;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/******************************************************************************
* This class records the session as the user saw it.  While script output is
* on, everything printed to standard output is also written to the script
* file, and each line the user types is written there too.
******************************************************************************/
class ScriptOutput {
   //============================= Members ====================================
   private static PrintStream m_stdout;         // Standard output before start
   private static FileOutputStream m_logFile;   // The script file
   private static String m_logFileName;
   private static boolean m_paused = false;

   //=========================== Methods ======================================
   // Starts copying standard output to the named file; append adds to an
   // existing file, otherwise it is replaced.
   public static void start(String fileName, boolean append) throws IOException {
      m_logFile = new FileOutputStream(fileName, append);
      m_logFileName = fileName;
      m_paused = false;
      m_stdout = System.out;
      System.setOut(new PrintStream(new TeeStream(m_stdout), true));
   }

   // Ends the copying, restores standard output and closes the file
   public static void stop() {
      if (!isLogging())
         return;
      System.out.flush();
      System.setOut(m_stdout);
      try {
         m_logFile.close();
      }
      catch (IOException e) {}
      m_logFile = null;
      m_logFileName = null;
   }

   public static boolean isLogging() {
      return(m_logFile != null);
   }

   public static String getLogFileName() {
      return(m_logFileName);
   }

   // Writes a line the user typed to the script file
   public static void logMessage(String s) {
      if (!isLogging())
         return;
      System.out.flush();
      try {
         m_logFile.write((s + Cvui.getLineSep()).getBytes());
      }
      catch (IOException e) {}
   }

   // While paused, standard output is not copied to the script file
   public static void pauseLog(boolean pause) {
      System.out.flush();
      m_paused = pause;
   }

   public static void flushLogFile() {
      System.out.flush();
   }

   //========================= Inner classes ==================================
   // Output stream that writes to the screen and, unless paused, to the file
   private static class TeeStream extends OutputStream {
      private PrintStream m_screen;

      TeeStream(PrintStream screen) {
         m_screen = screen;
      }

      public void write(int b) {
         write(new byte[] { (byte) b }, 0, 1);
      }

      public void write(byte[] b, int off, int len) {
         m_screen.write(b, off, len);
         if (isLogging() && !m_paused) {
            try {
               m_logFile.write(b, off, len);
            }
            catch (IOException e) {}
         }
      }

      public void flush() {
         m_screen.flush();
      }
   }
}
