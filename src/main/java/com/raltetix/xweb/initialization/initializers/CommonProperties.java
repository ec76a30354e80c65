package com.raltetix.xweb.initialization.initializers;

import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * Settings shared by every part of the application: the character encoding and the default
 * locale, read from the settings file (<code>common.encoding</code>, <code>common.defaultLocale</code>).
 */
public class CommonProperties {

	private static final Logger logger_ = Logger.getLogger(CommonProperties.class);

	private static final CommonProperties instance_ = new CommonProperties();

	private String encoding_ = "UTF-8";

	private Locale defaultLocale_ = Locale.getDefault();

	/**
	 * @return the one instance
	 */
	public static CommonProperties getInstance() {
		return instance_;
	}

	/**
	 * Reads the common settings; missing keys keep their defaults.
	 */
	public void init(Properties settings, ServletContext context) {
		encoding_ = settings.getProperty("common.encoding", encoding_);
		String locale = settings.getProperty("common.defaultLocale");
		if (locale != null && locale.trim().length() > 0) {
			String[] parts = locale.trim().split("_");
			defaultLocale_ = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
		}
		logger_.info("encoding " + encoding_ + ", default locale " + defaultLocale_);
	}

	/**
	 * @return the character encoding used for URLs and pages
	 */
	public String getEncoding() {
		return encoding_;
	}

	/**
	 * @return the default locale
	 */
	public Locale getDefaultLocale() {
		return defaultLocale_;
	}
}
