package com.hp.cvui;

import java.io.File;
import java.io.FileFilter;

/******************************************************************************
* This class is used by the file selection menu to list directories in a
* particular folder.
******************************************************************************/
class DirectoryFilter implements FileFilter {
   public boolean accept(File pathname) {
      if (pathname.isDirectory())
         return(true);
      else
         return(false);
   }
}
