/*
 * Builds a content-query where clause that tests the attribute "calendari" against each day of a
 * date range, one LIKE condition per day. setDateType fills the shared fromDate and toDate
 * calendars from a preset range. setFromDate and setToDate can then overwrite day, month and year
 * from strings, but only after setDateType has created the calendars. getWhereClause walks the
 * range one day at a time, formats each day with getDate, and drops all date conditions when the
 * range needs more than MAX_DATES_IN_CONDITION days.
 */
package com.brirono.gcc.util.content;

import com.brirono.gcc.util.log.log4j.LogManager;
import com.vignette.as.client.common.ContentInstanceWhereClause;
import com.vignette.as.client.exception.ApplicationException;
import com.vignette.util.StringQueryOp;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Calendari {
	private static Logger logger = LogManager.getLogger(Calendari.class);
	
	public static final String DATE_SEPARATOR = "/";
	
	public static final int DATE_TODAY      = 0;
	public static final int DATE_TOMORROW   = 1;
	public static final int DATE_WEEKEND    = 2;
	public static final int DATE_NEXT7DAYS  = 3;
	public static final int DATE_NEXT30DAYS = 4;

	public static final String FROM_DATE = "fromDate";
	public static final String TO_DATE   = "toDate";
	
	public static final int MAX_DATES_IN_CONDITION = 30;
	
	/**
	 * Both stay null until setDateType assigns them, so the string setters do nothing before that
	 * call.
	 */
	protected Calendar fromDate;
	protected Calendar toDate;

	public Calendari() {
		super();
	}
	
	/**
	 * Formats the date as dd/MM/yyyy, with the month as Calendar keeps it (0-based).
	 *
	 * @param calendar
	 * @return the formatted date, or "NO-SET" if calendar is null
	 */
	protected String getDate (Calendar calendar) {
		String strDate = "NO-SET";
		String mes     = new String ();
		String dia     = new String ();
		
		if (calendar != null) {

			if(calendar.get(Calendar.DATE)<10) dia = "0"+calendar.get(Calendar.DATE);
			else dia=calendar.get(Calendar.DATE)+"";
			
			// Calendar.MONTH is 0-based and is written unchanged, so 5 March 2024 formats as
			// "05/02/2024"; setDate reads the month back the same 0-based way, so the two stay
			// consistent.
			if(calendar.get(Calendar.MONTH)<10) mes = "0"+calendar.get(Calendar.MONTH);
			else mes=calendar.get(Calendar.MONTH)+"";
			
			strDate = dia + DATE_SEPARATOR + 
			mes + DATE_SEPARATOR + 
			calendar.get(Calendar.YEAR);
		}
		
		return strDate;
	}
	
	/**
	 * Sets the calendar from a date in the format day/month/year.
	 *
	 * @param calendar
	 * @param date
	 */
	protected void setDate (Calendar calendar, String date) {
		if (calendar != null &&
		    date     != null) {
			
			// A missing token throws NoSuchElementException and a non-numeric one throws
			// NumberFormatException; both are logged and leave the calendar unchanged because set
			// is the last step. Tokens after the third are ignored.
			StringTokenizer tok = new StringTokenizer (date, DATE_SEPARATOR);
			try {
				String day   = tok.nextToken();
				String month = tok.nextToken();
				String year  = tok.nextToken();
				calendar.set (Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
			}
			catch (Exception e) {
				logger.error ("Date format is incorrect: " + date, e);
			}
		}
	}

	public String getFromDateAsStr () {
		return getDate (fromDate);
	}

	public Calendar getFromDate () {
		return fromDate;
	}

	/**
	 *
	 * @param strFromDate
	 */
	public void setFromDate (String strFromDate) {
		setDate (fromDate, strFromDate);
	}

	public String getToDateAsStr () {
		return getDate (toDate);
	}

	public Calendar getToDate () {
		return toDate;
	}

	/**
	 *
	 * @param strToDate
	 */
	public void setToDate (String strToDate) {
		setDate (toDate, strToDate);
	}
	
	/**
	 *
	 * @throws ApplicationException
	 */
	protected ContentInstanceWhereClause addCondition (ContentInstanceWhereClause whereClause,
	                                                   String value) throws ApplicationException {
		if (value != null && value.length() > 0) {
			ContentInstanceWhereClause whereClauseTemp = new ContentInstanceWhereClause ();
			whereClauseTemp.setMatchAny (true);
			whereClauseTemp.checkAttribute ("calendari",
			                                StringQueryOp.LIKE,
			                                value);

			// The first non-empty value's clause, with match-any set, becomes the outer clause,
			// and later values are added into it.
			if (whereClause == null) {
				whereClause = whereClauseTemp;
			}
			else {
				whereClause.addWhereClause (whereClauseTemp);
			}							
		}
		
		return whereClause;
	}
	
	/**
	 *
	 * @throws ApplicationException
	 */
	public ContentInstanceWhereClause getWhereClause () throws ApplicationException {
		ContentInstanceWhereClause whereClause = null;
		
		if (fromDate != null &&
		    toDate   != null) {
			
			Calendar calendarTemp = (Calendar)fromDate.clone(); 
			Date currentTime      = new Date ();
			int numConditions     = 0;
			
			
			// before compares full instants, time of day included. For DATE_NEXT30DAYS toDate is
			// exactly 30 days after fromDate, so days 0 to 29 are added and the loop ends with 30
			// conditions, which are kept.
			while (calendarTemp.before(toDate)) {
				/*
				 * We don't add all days. Probably the collection will be big. 
				 */
				if (numConditions == MAX_DATES_IN_CONDITION) {
					numConditions++;
					break;
				}
				
				String value = getDate (calendarTemp);
				whereClause = addCondition (whereClause, value);
				calendarTemp.add(Calendar.DATE,1);
				numConditions++;
			}
			// Too many dates: no date condition is applied
			if (numConditions == (MAX_DATES_IN_CONDITION + 1)) {
				whereClause = null;
			}
		}
		if (whereClause != null) {
			// The diaUnic marker is added only when at least one date condition survived.
			whereClause = addCondition (whereClause, "<diaUnic>on</diaUnic>");
		}
		
		return whereClause;
	}
		
	/**
	 *
	 * @param dateType
	 */
	public void setDateType (int dateType) {
		
		// An unknown dateType matches no case and leaves both calendars as they were, possibly
		// null.
		switch (dateType) {
			case DATE_TODAY:
				fromDate = Calendar.getInstance();
				toDate = Calendar.getInstance();
			break;
			
			case DATE_TOMORROW:
				fromDate = Calendar.getInstance();
				fromDate.add(Calendar.DATE,1);
				
				toDate = Calendar.getInstance();
				toDate.add(Calendar.DATE,1);				
			break;
			
			case DATE_WEEKEND:		
				fromDate = Calendar.getInstance();
				toDate = Calendar.getInstance();

				int dayofweek = fromDate.get(Calendar.DAY_OF_WEEK);
				
				// Days left until Friday
				int sum = Calendar.FRIDAY - dayofweek;

				// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so sum is 5 on Sunday, 0 on Friday
				// and -1 on Saturday. On Wednesday sum is 2, which puts fromDate on Friday and
				// toDate on Sunday.
				switch(sum){
					// On Saturday fromDate moves 7 days ahead and toDate moves 9 days ahead.
					case -1:
						//Si estic el dissabte
						fromDate.add(Calendar.DATE,7);
						toDate.add(Calendar.DATE,9);
					break;
					
					case 0:
						toDate.add(Calendar.DATE,2);
					break;
					
					default:
						fromDate.add(Calendar.DATE,sum);
						toDate.add(Calendar.DATE,sum+2);
					break;
				}
				// The weekend starts at 15:00
				fromDate.set(Calendar.HOUR_OF_DAY, 15);
				// Milliseconds are not reset, and toDate keeps the current time of day.
				fromDate.set(Calendar.MINUTE, 00);
				fromDate.set(Calendar.SECOND, 00);
			break;
			
			case DATE_NEXT7DAYS:
				fromDate = Calendar.getInstance();

				toDate = Calendar.getInstance();
				toDate.add(Calendar.DATE,7);
			break;
			
			case DATE_NEXT30DAYS:
				fromDate = Calendar.getInstance();

				toDate = (Calendar)fromDate.clone();
				toDate.add(Calendar.DATE,30);
			break;
			
		}
		
		if(logger.isDebugEnabled()){
			logger.debug ("FromDate: " + getDate(fromDate));
			logger.debug ("ToDate: " + getDate(toDate));
		}		
	}
}
