package com.ibm.ldap.admin.dit;

import com.ibm.ldap.admin.dirEntry.ObjectNode;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * One directory entry row. The string fields start empty, not null.
 */
public class DITRow {

public String m_szDN 			 = "";
public String m_szRDN 			 = "";
public Vector m_vecOC 			 = new Vector();
public String m_szOC 			 = "";
public String m_szWhenCreated	 = "";
public String m_szWhenModified	 = "";
public String m_szModifiersName	 = "";
public boolean m_bHasChildren	 = false;

public ObjectNode m_objNode = null;

/**
 * Format the date part (yyyyMMdd) of an LDAP time stamp for display
 * @param sLDAPTimeStamp, LDAP Search result
 * @return Date, formatted in the locale's medium style
 */
public static String trimDate(String sLDAPTimeStamp, java.util.Locale locale)
{
	DateFormat df = null;
	Calendar csTime = null;

	// Expects at least eight characters starting yyyyMMdd. Shorter input throws
	// StringIndexOutOfBoundsException.
	String sYear =  sLDAPTimeStamp.substring(0,4);
	String sMonth = sLDAPTimeStamp.substring(4,6);
	String sDay =   sLDAPTimeStamp.substring(6,8);

	String sFormattedDate = "";
	
	csTime = Calendar.getInstance();
	// Calendar months are zero-based, hence the minus one. Time of day keeps the current value,
	// but the medium date style does not show it.
	csTime.set (Integer.parseInt(sYear),Integer.parseInt(sMonth) -1 ,Integer.parseInt(sDay));
    
	df = DateFormat.getDateInstance(DateFormat.MEDIUM,locale);
    sFormattedDate = df.format(csTime.getTime());
    
    return sFormattedDate;
}

/**
 * Convert formatted date to LDAP time stamp format
 * @param sFormattedDate, Date String formatted in the locale's medium style
 * @param bAdd, true to move the date one day forward
 * @return LDAP Search Format, or null if the date cannot be parsed
 */
public static String restoreDate(String sFormattedDate, boolean bAdd, java.util.Locale locale){
	try{
		DateFormat dfMedium = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);


		Calendar csTime = Calendar.getInstance();				
		csTime.setTime(dfMedium.parse(sFormattedDate));

		if ( bAdd )
			csTime.add(Calendar.DATE,1);			

		// The output is the eight-digit date followed by the fixed time "000000.000000Z". No
		// time-zone conversion is applied.
		SimpleDateFormat databaseDate = new SimpleDateFormat("yyyyMMdd");
		StringBuffer sbLDAP = new StringBuffer();
			sbLDAP.append(databaseDate.format(csTime.getTime()));
			sbLDAP.append("000000.000000Z");
		
		return sbLDAP.toString();

	}catch(Exception ex){
		// Any parse failure returns null, so callers must check.
		return null;
	}
}

/**
 * Check for Valid Date
 * @param sDateToCheck
 * @return True, False
 */
public static boolean isValidDate(String sDateToCheck, java.util.Locale locale) throws Exception
{
    DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,locale);
	try
	{
		// DateFormat is lenient by default, so out-of-range fields roll over instead of failing. A
		// parse failure is rethrown rather than returned as false.
		Date date = df.parse(sDateToCheck);
		if ( date == null )
			return false;
	}
	catch(Exception dte)
	{
		throw dte;
	}
	return true;										
}

public static String toPattern(java.util.Locale locale)
{
	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,locale);
	// Assumes the locale's medium format is a SimpleDateFormat; otherwise the cast throws
	// ClassCastException.
	return((SimpleDateFormat)df).toPattern();
}

/**
 * @return int, 0 - Equal, 1 - Earlier, -1 - After
 */
public static int compareDates(String sDate1, String sDate2, Locale locale)	
{
	DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,locale);
	Date date1 = null;
	Date date2 = null;
	try
	{
		date1 = df.parse(sDate1, new ParsePosition(0));
		date2 = df.parse(sDate2, new ParsePosition(0));
	}
	catch(Exception ex)
	{}	

	// The sign is the reverse of compareTo: 1 when the first date is earlier, -1 when it is later.
	// A date that does not parse is earlier than any that does, as an empty one sorts in the table.
	if ( date1 == null || date2 == null )
		return( date1 == date2 ? 0 : ( date1 == null ? 1 : -1 ) );
	else if ( date1.equals(date2) )
		return(0);
	else if ( date1.before(date2) )
		return(1);
	else if ( date1.after(date2) )
		return(-1);
	else
		return(1);
}

}
