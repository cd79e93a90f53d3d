// The version file consists of 2 types of messages 1.standard message 2. Verbose message
// Verbose message is printed only if WriteVersion is run with -v switch
public class WriteVersion 
{
   public static String stdMsg = "Copyright (c) 2000-2005 Sample Systems Corp.\n" + 
		             "Command View VA  Date: 060113\n" +
		             "Version 1.09.02 - 0191  \n" +
		             "Build Info: cvsdm1.09.02 CVSDM_1.09.02_RC1\n\n" ;
   static String verboseMsg = "Main Build Started: ${main_start}\n" +
		             "Component: cvui\n" +
		             "Component Build Started: Fri January 13 16:52:18 GMT+05:30 2006\n"+
		             "Host Info: Windows 2003 x86 5.2 cvsdm\n"+
		             "\n";
   public static String revMsg = "1.09.02 - 0191  - 060113";
   
   public static void main(String[] args) 
   {
      System.out.println(stdMsg);
      if(args.length >= 1 && args[0].equals("-v") ) {
         System.out.println(verboseMsg);
      }
   	} 
}
