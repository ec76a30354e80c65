package com.raltetix.xweb.initialization;

import com.raltetix.xweb.entities.TrackingInfo;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * Starts the tracking of each visit: puts a new visit in every new session, under
 * <code>TRACKING_INFO</code>, for TrackingTag to fill and store.
 */
public class TrackingSessionListener implements HttpSessionListener {

	/**
	 * Puts a new visit in the session.
	 */
	public void sessionCreated(HttpSessionEvent event) {
		event.getSession().setAttribute("TRACKING_INFO", new TrackingInfo());
	}

	/**
	 * Nothing to do: the visit was stored at each tracked page.
	 */
	public void sessionDestroyed(HttpSessionEvent event) {
	}
}
