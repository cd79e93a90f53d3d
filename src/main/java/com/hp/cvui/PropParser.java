/*
 * Runs one command through Cvui.exec. For each requested property name, it stores the text after
 * the field separator on the first output record whose name matches exactly. parse must run before
 * the values mean anything; until then every entry is null.
 */
package com.hp.cvui;

import java.util.StringTokenizer;

class PropParser {
   //========================= Members =========================
   private String m_cmd;
   private String m_properties[];
   private String m_rs;                   // Record separator
   private char m_fs;                     // Field separator
   private String m_values[];
   private int m_numParams;
   private String m_trimChars;            // Chars to trim off

   public PropParser(String cmd, String[] properties, String rs, char fs, String trimChars) {
      m_cmd = cmd;
      m_properties = properties;
      m_rs = rs;
      m_fs = fs;
      m_trimChars = trimChars;
      m_numParams = properties.length;
      m_values = new String[m_numParams];
   }

   public boolean parse() {
      if (Cvui.exec(m_cmd, true) != 0) {
         System.out.println();
         System.out.println(Cvui.RES.getStr("execCommand") + " " + m_cmd);
         System.out.println(Cvui.getCmdResult());
         System.out.println();
         // On a nonzero exit the command output is printed, and values from any earlier parse are
         // left as they were.
         return false;
      }
      boolean found = false;
      int index = 0;
      for (int i = 0; i < m_numParams; i++) {
         // The whole output is split again for each property, so properties may appear in any
         // order, and a repeated name takes its first line.
         StringTokenizer rt = new StringTokenizer(Cvui.getCmdResult(), m_rs);
         found = false;
         while (!found && rt.hasMoreTokens()) {
            String line = rt.nextToken().trim();
            // index > 0 skips lines that have no separator or start with it. The name to the left
            // is compared untrimmed, so "Serial Number:ABC" matches "Serial Number" but "Serial
            // Number :ABC" does not.
            if ((index = line.indexOf(m_fs)) > 0) {
               String property = line.substring(0, index);
               if (property.equals(m_properties[i]))
                  try {
                     String remainLine = line.substring(index + 1);
                     m_values[i] = Cvui.trimBeginChars(remainLine, m_trimChars);
                     found = true;
                  }
                  catch (StringIndexOutOfBoundsException e) {}
            }
         }
         // A missing property is set to null and parse still returns true; getCount tells how many
         // were found.
         if (!found) m_values[i] = null;
      }
      return true;
   }

   public String[] getValues() {
      // Returns the internal array itself, so a later parse changes what earlier callers hold.
      return(m_values);
   }

   public int getCount() {
      int count = 0;
      for (int i = 0; i < m_numParams; i++) {
         if (m_values[i] != null) count++;
      }
      return(count);
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < m_numParams; i++) {
         if (m_values[i] != null) {
            // Each found property becomes "Name:" padded with underscores to 35 characters, then
            // one more underscore, the value and a line separator. Null entries are skipped.
            sb.append(Cvui.sFormat(m_properties[i] + ':', 35, '_', Cvui.LEFT_JUSTIFY));
            sb.append('_');
            sb.append(m_values[i]);
            sb.append(Cvui.getLineSep());
         }
      }
      return sb.toString();
   }
}
