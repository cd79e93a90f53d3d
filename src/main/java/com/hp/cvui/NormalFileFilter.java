package com.hp.cvui;

import java.io.File;
import java.io.FileFilter;

/******************************************************************************
* This class is used to list normal files only, any other file types are
* filtered out.
******************************************************************************/
class NormalFileFilter implements FileFilter {
   public boolean accept(File pathname) {
      if (pathname.isFile())
         return(true);
      else
         return(false);
   }
}
