package com.hp.cvui;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The ResBundle class acts as a wrapper for Java's built-in resource support.
 * In Java, resources are text strings - such as messages displayed to the console -
 * that are stored in separate text files that accompany the Java class files.
 * By externalizing text strings in resource files, a single executable can be
 * run in various geographic regions simply by switching the resource file that
 * accompanies the class.
 */
public class ResBundle {

	/** The url used to access the resource file.  Used for reporting errors. */
	private String m_resourceUrl;

	/** Used to apply MessageFormat patterns to message strings. */
	private MessageFormat m_mf;

	/** Resource object that runs in the current locality. */
	private ResourceBundle m_res;

	/** Exit code to use if errors occur trying to access the class's resource file. */
	private int m_exitCode;

	/** SimpleDateFormat object used for determining if date/time values are properly formatted. */
	private DateFormat m_df;

	/** String used by SimpleDateFormat to parse date/time strings. */
	private String m_dateFormat;

	/**
	 * ResBundle constructor.  Stores resource url and exit code as object variables,
	 * and loads the resource bundle for use by the object.
	 */
	public ResBundle(String resourceUrl, int exitCode) {
	// Callers pass only the base name. The package path is added here, so "Msgs" loads
	// com/hp/cvui/Msgs.properties or its locale variant.
	m_resourceUrl = "com/hp/cvui/" + resourceUrl;
	m_exitCode = exitCode;
	try {
		m_res = ResourceBundle.getBundle(m_resourceUrl);
	}
	catch (MissingResourceException e) {
		System.out.println();
		System.out.println("ERROR: Could not read " + m_resourceUrl + ".properties file.");
		System.out.println(e);
		// A missing bundle is fatal and ends the process with the caller's exit code, so m_res is
		// never null after construction.
		System.exit(m_exitCode);
	}
	m_mf = new MessageFormat("");       //initialize, but pattern SHOULD come from the resource bundle
	m_df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT); 
	// Out-of-range fields, such as month 13, are rejected rather than rolled over.
	m_df.setLenient(false);				//Be strict about dates/times
	// The cast holds only while the locale's short date/time instance is a SimpleDateFormat;
	// otherwise it throws ClassCastException. The localized pattern matches what m_df accepts.
	m_dateFormat = ((SimpleDateFormat)m_df).toLocalizedPattern(); 
	}


	/**
	 * Returns a static message from the affiliated resource file
	 * for the specified key; exits the program if the key cannot be loaded.
	 */
	public String getStr(String key) {
        String s;
        try {
            s = m_res.getString(key);
            return Cvui.lineSepAdjust(s); 
        }
        catch (MissingResourceException e) {
            System.out.println();
            System.out.println("ERROR: Could not load \"" + key + "\" from  the " + m_resourceUrl + ".properties file.");
            System.out.println(e);
            System.exit(m_exitCode);
            return null; //Not reached; System.exit does not return

        }
	}


	/**
	 * Returns a static message from the affiliated resource file for the specified key,
	 * then substitutes the single object in place of the formal parameter.
	 *
	 * @param key       resource key from the ResourceBundle files
	 * @param arg0      the object to substitute into the string
	 * @return the formatted message
	 */
	public String getStr(String key, Object arg0) {
		Object[] mfArgs = {arg0}; 
		return getStr(key, mfArgs);
	}


	/**
	 * Returns a static message from the affiliated resource file for the specified key,
	 * then substitutes the array of objects in place of the formal arguments.
	 *
	 * @param key       resource key from the ResourceBundle files
	 * @param args      the objects to substitute into the string
	 * @return the formatted message
	 */
	public String getStr(String key, Object[] args) {
		// The shared formatter gets a new pattern on every call. Single quotes in these strings
		// are MessageFormat quote marks, so a literal apostrophe must be doubled.
		m_mf.applyPattern(getStr(key));
		return m_mf.format(args);
	}


	/**
	 * Returns the date/time format only.
	 * This routine can be used to instruct the user as to the time and date format expected.
	 */
	public String getDateTimeFormat() {
		return m_dateFormat;
	}


	/**
	 * Tests whether the input String decodes to a valid date and time
	 * in the short date/time format.
	 */
	public boolean isValidDateTime(String dateTime) {

		try {
			// parse(String) need not consume the whole string, so trailing text after a valid
			// date/time still returns true.
			m_df.parse(dateTime);
			return true;
		}
		catch (ParseException e) {
			return false;
		}

	}

}
