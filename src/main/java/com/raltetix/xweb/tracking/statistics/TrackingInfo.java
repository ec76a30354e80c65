package com.raltetix.xweb.tracking.statistics;

import com.raltetix.utils.XmlUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * Statistics of the visits stored by the tracking tag, as XML fragments counted with HQL.
 */
public class TrackingInfo {

	/**
	 * @return TRACKING_STATS: the numbers of VISITS, PAGES (page views) and distinct USERS, then
	 *         the visits by browser, platform and screen size and the views by page, most first
	 */
	public static String getGeneralStatsXml(Session session) {
		StringBuffer xml = new StringBuffer("<TRACKING_STATS>\n");
		Object[] totals = (Object[]) session.createQuery(
				"select count(v), count(distinct v.userId) from TrackingInfo v").uniqueResult();
		xml.append("<VISITS>").append(totals[0]).append("</VISITS>\n");
		xml.append("<PAGES>").append(session.createQuery("select count(p) from TrackingInfo v join v.pages p")
				.uniqueResult()).append("</PAGES>\n");
		xml.append("<USERS>").append(totals[1]).append("</USERS>\n");
		appendCounts(xml, session, "select v.browserName, v.browserVersion, count(v) from TrackingInfo v"
				+ " group by v.browserName, v.browserVersion order by count(v) desc", "BROWSERS", "BROWSER", "NAME", "VERSION");
		appendCounts(xml, session, "select v.platform, count(v) from TrackingInfo v group by v.platform"
				+ " order by count(v) desc", "PLATFORMS", "PLATFORM", "NAME");
		appendCounts(xml, session, "select v.screenSize, count(v) from TrackingInfo v group by v.screenSize"
				+ " order by count(v) desc", "SCREEN_SIZES", "SCREEN_SIZE", "NAME");
		appendCounts(xml, session, "select p, count(p) from TrackingInfo v join v.pages p group by p"
				+ " order by count(p) desc", "PAGE_VIEWS", "PAGE", "URI");
		return xml.append("</TRACKING_STATS>").toString();
	}

	/**
	 * @param month the month as yyyy-MM, or empty for the current month
	 * @return MONTH_VISITS with the month's numbers of VISITS and PAGES, and a DAY with its numbers
	 *         for each day of the month that has visits (by the day the visit started)
	 */
	public static String getMonthVisits(Session session, String month) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		format.setLenient(false);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(month == null || month.trim().length() == 0 ? new Date() : format.parse(month.trim()));
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Date from = calendar.getTime();
		calendar.add(Calendar.MONTH, 1);
		Query<?> query = session.createQuery("select day(v.startDate), count(distinct v.id), count(p)"
				+ " from TrackingInfo v join v.pages p where v.startDate >= :from and v.startDate < :to"
				+ " group by day(v.startDate) order by day(v.startDate)");
		query.setParameter("from", from).setParameter("to", calendar.getTime());
		long visits = 0;
		long pages = 0;
		StringBuffer days = new StringBuffer();
		for (Iterator<?> it = query.list().iterator(); it.hasNext();) {
			Object[] row = (Object[]) it.next();
			visits += ((Number) row[1]).longValue();
			pages += ((Number) row[2]).longValue();
			days.append("<DAY N=\"").append(row[0]).append("\" VISITS=\"").append(row[1])
					.append("\" PAGES=\"").append(row[2]).append("\"/>\n");
		}
		return "<MONTH_VISITS MONTH=\"" + format.format(from) + "\" VISITS=\"" + visits + "\" PAGES=\"" + pages
				+ "\">\n" + days + "</MONTH_VISITS>";
	}

	/**
	 * Appends a group element with an item for each row of the query: the row's first values as
	 * the named attributes, its last value (a count) as COUNT.
	 */
	private static void appendCounts(StringBuffer xml, Session session, String hql, String group, String item,
			String... names) {
		xml.append('<').append(group).append(">\n");
		for (Iterator<?> it = session.createQuery(hql).list().iterator(); it.hasNext();) {
			Object[] row = (Object[]) it.next();
			xml.append('<').append(item);
			for (int i = 0; i < names.length; i++) {
				xml.append(' ').append(names[i]).append("=\"")
						.append(XmlUtils.encodeXMLSpecialCharacter((String) row[i])).append('"');
			}
			xml.append(" COUNT=\"").append(row[names.length]).append("\"/>\n");
		}
		xml.append("</").append(group).append(">\n");
	}
}
