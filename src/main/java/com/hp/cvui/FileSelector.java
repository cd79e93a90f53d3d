package com.hp.cvui;

import java.io.File;
import java.io.IOException;

/******************************************************************************
* This class provides a menu for selecting files.
******************************************************************************/
public class FileSelector {
   //============================= Members ====================================
   /** For storing selector's current directory */
   private File m_file = new File("");
   //=========================== Methods ======================================
   public FileSelector() {
      // Convert to an absolute path if not already one
      m_file = new File(m_file.getAbsolutePath());
   }

   public File getFile(String title) {
      return(getFile(true, title));
   }

   public File getFile(boolean onlyValid, String title) {
      boolean aFile = false;
      File f = null;
      String parentDir = Cvui.RES.getStr("fsParentDir");
      while(!aFile) {
         int longestName = parentDir.length();
         Cvui.clearScreen();
         if (title != null) {
            System.out.println(title);
            System.out.println();
         }
         System.out.print(Cvui.RES.getStr("fsDirectory"));
         System.out.print(' ');
         System.out.println(m_file.getAbsolutePath());
         System.out.println();
         // Get list of directories and normal files (not device or
         // named pipe)
         File[] directories, files;
         directories = m_file.listFiles(new DirectoryFilter());
         files = m_file.listFiles(new NormalFileFilter());
         // An unreadable directory yields no listing
         if (directories == null)
            directories = new File[0];
         if (files == null)
            files = new File[0];
         // Obtain the longest name in the directories and files list
         // so that we can compute the number of columns for our names list
         for (int i = 0; i < directories.length; i++) {
            int nameLength = directories[i].getName().length();
            if (nameLength > longestName)
               longestName = nameLength;
         }
         for (int i = 0; i < files.length; i++) {
            int nameLength = files[i].getName().length();
            if (nameLength > longestName)
               longestName = nameLength;
         }
         // The formula to compute the number of columns: leave 2 spaces
         // between each group
         int fieldWidth = longestName + 2;
         int fields = Cvui.getColumns() / fieldWidth;
         // If a name is too long to be shown with a name group or if we
         // don't have enough width for the names list, display the names
         // in a single column
         if (fields == 0) {
            fields = 1;
            fieldWidth = 0;
         }
         // Display directory names
         String dirHeader = Cvui.RES.getStr("fsDirectories");
         System.out.print(dirHeader);
         System.out.println(Cvui.makeRow('_', Cvui.getColumns() - dirHeader.length() - 1));
         // The parent directory entry takes the first column when other
         // directories follow it
         boolean didPrintln;
         if (fields != 1 && directories.length >= 1) {
            System.out.print(Cvui.sFormat(parentDir, fieldWidth, ' ', Cvui.LEFT_JUSTIFY));
            didPrintln = false;
         }
         else {
            System.out.println(parentDir);
            didPrintln = true;
         }
         for (int i = 0; i < directories.length; i++) {
            // We print a newline after the number of columns is reached or if
            // this is the last element
            if ((i + 2) % fields == 0 || i + 1 == directories.length) {
               System.out.println(directories[i].getName());
               didPrintln = true;
            }
            else {
               System.out.print(Cvui.sFormat(directories[i].getName(), fieldWidth, ' ', Cvui.LEFT_JUSTIFY));
               didPrintln = false;
            }
         }
         if (!didPrintln)
            System.out.println();
         System.out.println();
         // Display file names
         String fileHeader = Cvui.RES.getStr("fsFiles");
         System.out.print(fileHeader);
         System.out.println(Cvui.makeRow('_', Cvui.getColumns() - fileHeader.length() - 1));
         didPrintln = true;
         for (int i = 0; i < files.length; i++) {
            if ((i + 1) % fields == 0 || i + 1 == files.length) {
               System.out.println(files[i].getName());
               didPrintln = true;
            }
            else {
               System.out.print(Cvui.sFormat(files[i].getName(), fieldWidth, ' ', Cvui.LEFT_JUSTIFY));
               didPrintln = false;
            }
         }
         if (!didPrintln)
            System.out.println();
         // Prompt user to choose a file
         System.out.println();
         System.out.print(Cvui.RES.getStr("fileSelPrompt"));
         String s = Cvui.readLine();
         if (s.equalsIgnoreCase(""))
           continue;
         if (s.equalsIgnoreCase("B"))
            // Exit immediately
            return(null);
         if (s.equalsIgnoreCase("H")) {
            Cvui.help(Cvui.RES.getStr("hFileSelector"));
            continue;
         }
         // Create a File object for the entered name, create absolute path
         // and then check its type
         f = new File(s);
         if (!f.isAbsolute())
            f = new File(m_file, s);
         if (f.isDirectory()) {
            // Change our current directory
            try {
               m_file = new File(f.getCanonicalPath());
            }
            catch (IOException e) {
               e.printStackTrace();
            }
            continue;
            }
         else if (f.isFile()) {
            // Go out of loop to return the given file
            aFile = true;
            continue;
         }
         else if (onlyValid) {
            System.out.println();
            System.out.println(Cvui.RES.getStr("fsInvalidFile"));
            Cvui.pause();
            continue;
         }
         // Go out of loop and return the passed-in file
         aFile = true;
      }
      try {
         // Return a canonical path to the file
         return(f.getCanonicalFile());
      }
      catch (IOException e) {
         e.printStackTrace();
         return(f);
      }
   }
}
