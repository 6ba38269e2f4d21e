/*
 * Holds a map from integer keys to CalendarData_Bean cells, created empty and handed out live by
 * the getter so callers fill it in place.
 */
package bam.beans;

import java.util.HashMap;

public class BAMCalendar_Bean {
	
	private HashMap<Integer,CalendarData_Bean> CalendarHashmap = new HashMap<Integer, CalendarData_Bean>();

	public HashMap<Integer,CalendarData_Bean> getCalendarHashmap() {
		return CalendarHashmap;
	}
	
}
