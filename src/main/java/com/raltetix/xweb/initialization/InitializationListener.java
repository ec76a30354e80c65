package com.raltetix.xweb.initialization;

import com.raltetix.xweb.cachemgr.CacheManagerInitializer;
import com.raltetix.xweb.entities.TrackingIdGenerator;
import com.raltetix.xweb.initialization.initializers.CommonProperties;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;
import com.raltetix.xweb.initialization.initializers.ProfilingInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

import org.apache.log4j.Logger;

/**
 * The program's start: reads the settings file (<code>/WEB-INF/xweb.properties</code>, or the one
 * named by the context parameter <code>xweb.settings</code>) and starts the initializers; at the
 * end of each request it closes the Hibernate sessions the request opened.
 */
public class InitializationListener implements ServletContextListener, ServletRequestListener {

	private static final Logger logger_ = Logger.getLogger(InitializationListener.class);

	/**
	 * Reads the settings and starts every initializer.
	 */
	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		String path = context.getInitParameter("xweb.settings");
		if (path == null) {
			path = "/WEB-INF/xweb.properties";
		}
		Properties settings = new Properties();
		try (InputStream in = context.getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalStateException("Settings file not found: " + path);
			}
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Unable to read settings file " + path, e);
		}
		logger_.info("Starting the initializers from " + path);
		CommonProperties.getInstance().init(settings, context);
		DataSourcesManager.getInstance().init(settings, context);
		CacheManagerInitializer.getInstance().init(settings, context);
		ProfilingInitializer.getInstance().init(settings, context);
		TrackingIdGenerator.getInstance().init(settings, context);
	}

	/**
	 * Closes the datasources.
	 */
	public void contextDestroyed(ServletContextEvent event) {
		DataSourcesManager.getInstance().close();
	}

	/**
	 * Nothing to do at the start of a request.
	 */
	public void requestInitialized(ServletRequestEvent event) {
	}

	/**
	 * Closes the Hibernate sessions opened during the request.
	 */
	public void requestDestroyed(ServletRequestEvent event) {
		DataSourcesManager.releaseSessions();
	}
}
