package com.hp.cvui;

import java.util.ArrayList;
import java.util.StringTokenizer;

// Class that parses values for multiple sets of properties from the output
// of a command.  The class works as follows:
//
//    The output is split into lines by the record separator characters and
//    each line holds a property and its value separated by a field
//    separator char (e.g. ':').
//
//    At any time, we want to look for a requested number of properties.
//    When a complete set is found, we store the values and then start looking
//    for another set.  In short, we will have a table when the parsing is
//    done.
//
class MultiPropParser {
   //========================= Members =========================
   private String m_cmd;
   private String m_properties[];
   private String m_values[];
   private int m_countProperties;
   private ArrayList m_table;             // Table of the parsed values
   private String m_rs;                   // Record separator
   private char m_fs;                     // Field separator
   private String m_trimChars;            // Chars to trim off

   // Constructor that accepts a command to execute, a list of properties
   // to parse, record and field separator.
   public MultiPropParser(String cmd, String[] properties, String rs, char fs, String trimChars) {
      m_cmd = cmd;
      m_properties = properties;
      m_rs = rs;
      m_fs = fs;
      m_trimChars = trimChars;
      m_countProperties = properties.length;
      m_table = new ArrayList();
   }

   // Method that parses multiple elements of the properties and stores
   // them into the table
   public boolean parse() {
      int numRecord = 0;     // Number of complete records found
      int count = 0;         // Number of properties found in the current set
      //===========================================
      // Clear any previous content from the table
      //===========================================
      m_table.clear();
      //=======================
      // Execute the CLI command
      //=======================
      if (Cvui.exec(m_cmd, true) != 0) {
         System.out.println();
         System.out.println(Cvui.RES.getStr("execCommand") + " " + m_cmd);
         System.out.println(Cvui.getCmdResult());
         System.out.println();
         return false;
      }
      StringTokenizer rt = new StringTokenizer(Cvui.getCmdResult(), m_rs);
      //=======================================
      // Loop while there are still more tokens
      //=======================================
      while(rt.hasMoreTokens()) {
         //===============================================
         // Allocate an array for the next set of elements
         //===============================================
         count = 0;
         m_values = new String[m_countProperties];
         //==========================================================
         // Look for a set of properties and store received values
         // Lines that do not hold the expected property are skipped
         //==========================================================
         while(count < m_countProperties && rt.hasMoreTokens()) {
            String line = rt.nextToken().trim();
            int index;
            if ((index = line.indexOf(m_fs)) > 0) {
               String property = line.substring(0, index);
               if (property.equals(m_properties[count])) {
                  String remainLine;
                  try {
                     remainLine = line.substring(index + 1);
                  }
                  catch (StringIndexOutOfBoundsException e) {
                     remainLine = "";
                  }
                  m_values[count] = Cvui.trimBeginChars(remainLine, m_trimChars);
                  count++;
               }
            }
         }
         //======================================================
         // Check if we found all the properties in one set, if we
         // did, then store the values into the table
         //======================================================
         if (count == m_countProperties) {
            m_table.add(m_values);
            numRecord++;
         }
         //=========================
         // Have some properties,
         // but not an entire set ?
         //=========================
         else if (count > 0) {
            Object[] mfArgs = new Object[] { new Integer(count),
                                             new Integer(m_countProperties),
                                             new Integer(numRecord + 1),
                                             new Integer(numRecord + 1) };
            System.out.println();
            System.out.println(Cvui.RES.getStr("eMultiPropParser", mfArgs));
            for (int i = 0; i < count; i++) {
               System.out.println(m_properties[i] + ":" + m_values[i]);
            }
            return false;
         }
         //===============================================
         // If we got here, we either have already found
         // all the properties inside a set or none; in
         // the latter case, just go on to the next token
         //===============================================
      }

      return true;
   }

   public ArrayList getValues() {
      return(m_table);
   }

   public int getCount() {
      return(m_table.size());
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      for (int r = 0; r < m_table.size(); r++) {
         String[] values = (String[]) m_table.get(r);
         for (int i = 0; i < m_countProperties; i++) {
            sb.append(Cvui.sFormat(m_properties[i] + ':', 35, '_', Cvui.LEFT_JUSTIFY));
            sb.append('_');
            sb.append(values[i]);
            sb.append(Cvui.getLineSep());
         }
      }
      return sb.toString();
   }
}
