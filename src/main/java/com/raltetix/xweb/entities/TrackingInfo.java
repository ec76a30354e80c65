package com.raltetix.xweb.entities;

import com.raltetix.utils.XmlUtils;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * One visit: the session attribute <code>TRACKING_INFO</code> that TrackingTag fills, with the
 * pages seen in it. It is stored in the first Hibernate datasource (mapped in
 * TrackingInfo.hbm.xml) at each tracked page.
 */
public class TrackingInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger logger_ = Logger.getLogger(TrackingInfo.class);

	private Long id_;
	private Date startDate_ = new Date();
	private String userId_;
	private String userAgent_;
	private String browserName_;
	private String browserVersion_;
	private String platform_;
	private String screenSize_;
	private String uniqueIp_;
	private List<String> pages_ = new ArrayList<String>();

	/**
	 * Adds a page to the visit and stores the visit with its pages.
	 *
	 * @param uri the URI of the page
	 */
	public synchronized void trackPage(String uri) throws Exception {
		pages_.add(uri);
		Session session = DataSourcesManager.getInstance().getHibernateSession();
		Transaction tx = session.beginTransaction();
		try {
			session.saveOrUpdate(this);
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			// another request of the same visit may store it in its own session
			session.evict(this);
		}
		logger_.debug("visit " + id_ + " tracked " + uri);
	}

	/**
	 * @return the visit as an XML fragment (TRACKING_INFO with the visit's fields and its PAGES)
	 */
	public synchronized String toXML() {
		StringBuffer xml = new StringBuffer("<TRACKING_INFO>\n");
		append(xml, "USER_ID", userId_);
		append(xml, "USER_AGENT", userAgent_);
		append(xml, "BROWSER_NAME", browserName_);
		append(xml, "BROWSER_VERSION", browserVersion_);
		append(xml, "PLATFORM", platform_);
		append(xml, "SCREEN_SIZE", screenSize_);
		append(xml, "IP", uniqueIp_);
		append(xml, "START_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate_));
		xml.append("<PAGES>\n");
		for (Iterator<String> it = pages_.iterator(); it.hasNext();) {
			append(xml, "PAGE", it.next());
		}
		return xml.append("</PAGES>\n</TRACKING_INFO>").toString();
	}

	private static void append(StringBuffer xml, String name, String value) {
		xml.append('<').append(name).append('>').append(XmlUtils.encodeXMLSpecialCharacter(value))
				.append("</").append(name).append(">\n");
	}

	private Long getId() {
		return id_;
	}

	private void setId(Long id) {
		id_ = id;
	}

	private Date getStartDate() {
		return startDate_;
	}

	private void setStartDate(Date startDate) {
		startDate_ = startDate;
	}

	private List<String> getPages() {
		return pages_;
	}

	private void setPages(List<String> pages) {
		pages_ = pages;
	}

	/**
	 * @return the id of the visitor, or null before the first tracked page
	 */
	public String getUserId() {
		return userId_;
	}

	/**
	 * @param userId the id of the visitor
	 */
	public void setUserId(String userId) {
		userId_ = userId;
	}

	/**
	 * @return the User-Agent header
	 */
	public String getUserAgent() {
		return userAgent_;
	}

	/**
	 * @param userAgent the User-Agent header
	 */
	public void setUserAgent(String userAgent) {
		userAgent_ = userAgent;
	}

	/**
	 * @return the browser name
	 */
	public String getBrowserName() {
		return browserName_;
	}

	/**
	 * @param browserName the browser name
	 */
	public void setBrowserName(String browserName) {
		browserName_ = browserName;
	}

	/**
	 * @return the browser version
	 */
	public String getBrowserVersion() {
		return browserVersion_;
	}

	/**
	 * @param browserVersion the browser version
	 */
	public void setBrowserVersion(String browserVersion) {
		browserVersion_ = browserVersion;
	}

	/**
	 * @return the operating system of the browser
	 */
	public String getPlatform() {
		return platform_;
	}

	/**
	 * @param platform the operating system of the browser
	 */
	public void setPlatform(String platform) {
		platform_ = platform;
	}

	/**
	 * @return the screen size (the <code>screensize</code> cookie)
	 */
	public String getScreenSize() {
		return screenSize_;
	}

	/**
	 * @param screenSize the screen size
	 */
	public void setScreenSize(String screenSize) {
		screenSize_ = screenSize;
	}

	/**
	 * @return the client IP address
	 */
	public String getUniqueIp() {
		return uniqueIp_;
	}

	/**
	 * @param uniqueIp the client IP address
	 */
	public void setUniqueIp(String uniqueIp) {
		uniqueIp_ = uniqueIp;
	}
}
