package com.raltetix.webcomp.utils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	public static String[] getDayNames(Locale locale) {
		String[] days = new DateFormatSymbols(locale).getWeekdays();

		Calendar temp = new GregorianCalendar(locale);
		String[] newDays = new String[7];

		// Calendar.getFirstDayOfWeek starts from 1 (Sunday), like the indexes of getWeekdays(),
		// while the returned array starts from zero
		int firstDayOfWeek = temp.getFirstDayOfWeek();

		for (int i = firstDayOfWeek; i < days.length; i++) {
			newDays[i - firstDayOfWeek] = days[i];
		}

		for (int i = firstDayOfWeek - 1; i > 0; i--) {
			newDays[7 - firstDayOfWeek + i] = days[i];
		}

		return newDays;
	}

	public static String[] getCapitalizedDayNames(Locale locale) {
		String[] days = new DateFormatSymbols(locale).getWeekdays();

		Calendar temp = new GregorianCalendar(locale);
		String[] newDays = new String[7];

		// Calendar.getFirstDayOfWeek starts from 1 (Sunday), like the indexes of getWeekdays(),
		// while the returned array starts from zero
		int firstDayOfWeek = temp.getFirstDayOfWeek();

		for (int i = firstDayOfWeek; i < days.length; i++) {
			newDays[i - firstDayOfWeek] = Character.toUpperCase(days[i].charAt(0)) + days[i].substring(1);
		}

		for (int i = firstDayOfWeek - 1; i > 0; i--) {
			newDays[7 - firstDayOfWeek + i] = Character.toUpperCase(days[i].charAt(0)) + days[i].substring(1);
		}

		return newDays;
	}

	public static String[] getMonthNames(Locale locale) {
		String[] months = new DateFormatSymbols(locale).getMonths();

		// some locales have as last month an empty string: we don't show it
		String[] newMonths;

		if (months[months.length - 1].equals(""))
			newMonths = new String[months.length - 1];
		else
			newMonths = new String[months.length];

		for (int i = 0; i < newMonths.length; i++) {
			newMonths[i] = months[i];
		}

		return newMonths;
	}

	public static String[] getCapitalizedMonthNames(Locale locale) {
		String[] months = (locale != null ? new DateFormatSymbols(locale) : new DateFormatSymbols()).getMonths();

		// some locales have as last month an empty string: we don't show it
		String[] newMonths;

		if (months[months.length - 1].equals(""))
			newMonths = new String[months.length - 1];
		else
			newMonths = new String[months.length];

		for (int i = 0; i < newMonths.length; i++) {
			newMonths[i] = Character.toUpperCase(months[i].charAt(0)) + months[i].substring(1);
		}

		return newMonths;
	}

	/**
	 * 
	 * @param year
	 * @return the easter date for the given year
	 */
	public static Date getEaster(int year) {
		int nA = 0, nB = 0, nC = 0, nD = 0, nE = 0, nF = 0, nG = 0, nH = 0, nI = 0, nK = 0, nL = 0, nM = 0, nP = 0;
		int nEasterMonth = 0;
		int nEasterDay = 0;

		nA = year % 19;
		nB = year / 100;
		nC = year % 100;
		nD = nB / 4;
		nE = nB % 4;
		nF = (nB + 8) / 25;
		nG = (nB - nF + 1) / 3;
		nH = (19 * nA + nB - nD - nG + 15) % 30;
		nI = nC / 4;
		nK = nC % 4;
		nL = (32 + 2 * nE + 2 * nI - nH - nK) % 7;
		nM = (nA + 11 * nH + 22 * nL) / 451;

		nEasterMonth = (nH + nL - 7 * nM + 114) / 31;
		nEasterMonth--;
		nP = (nH + nL - 7 * nM + 114) % 31;
		nEasterDay = nP + 1;

		Calendar cal = new GregorianCalendar();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, nEasterMonth);
		cal.set(Calendar.DAY_OF_MONTH, nEasterDay);

		return cal.getTime();
	}

	public static Date getDateWithoutTime(Date date) {
		long time = date.getTime();
		int offset = TimeZone.getDefault().getOffset(date.getTime());
		// truncate in local time, then convert back to UTC
		time = ((time + offset) / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24) - offset;
		return new Date(time);
	}

}
