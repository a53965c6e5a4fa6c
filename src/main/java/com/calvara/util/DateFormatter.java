/*
 * Turns an epoch-millisecond time into a coarse "time ago" text, using only the largest unit that
 * applies.
 */
package com.calvara.util;

public class DateFormatter {
	/**
	 * Formats the time elapsed since the given epoch milliseconds as
	 * minutes, hours, days, months or years ago.
	 */
	public static String getTimeAgoFormatt(long rawDate){
		String formattedDate = "";
		long diff = System.currentTimeMillis()-rawDate;
		long diffMin = diff/1000/60;
		long diffHr = 0;
		long diffDays = 0;
		long diffMons = 0;
		// The comparisons are strict, so exactly 60 minutes still gives "60 minute(s) ago ".
		// Traces: 90 min gives 1 hour, 25 h gives 1 day, 31 days gives 1 month, and 400 days (13
		// months) gives 1 year. Months count as 30 days and every result ends with a space.
		if(diffMin>60){			
			diffHr = diffMin/60;
			if(diffHr>24){
				diffDays = diffHr/24;
				if(diffDays>30){
					diffMons = diffDays/30;
					if(diffMons>12){
						formattedDate = diffMons/12
								+" year(s) "
								+ "ago ";
					}else{
						formattedDate = diffMons
								+" month(s) "
									+ "ago ";
					}
				}else{
					formattedDate = diffDays
					+" day(s) "
					+ "ago "; 
				}
			}else{
				formattedDate = diffHr+" hour(s) "
				+"ago ";
			}
		}else{
			formattedDate  = diffMin+" minute(s) "
			+ "ago ";
		}
		return formattedDate;
	}
}
