package com.raltetix.xweb.initialization.initializers;

import com.raltetix.utils.StringUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * The named datasources of the application, read from the settings file:
 * <pre>
 * datasources=main,jdbc                 the names, the first of each kind being that kind's default
 * datasource.default=main               the datasource of a null name
 * datasource.NAME.type=hibernate|jdbc
 * datasource.NAME.url / .user / .password
 * datasource.NAME.hibernate.X=...       Hibernate setting hibernate.X
 * datasource.NAME.mapping.ANY=path      a Hibernate mapping file on the classpath
 * </pre>
 * A JDBC datasource is a <code>javax.sql.DataSource</code>, a Hibernate one a
 * <code>SessionFactory</code>.
 */
public class DataSourcesManager {

	private static final Logger logger_ = Logger.getLogger(DataSourcesManager.class);

	private static final DataSourcesManager instance_ = new DataSourcesManager();

	/**
	 * Sessions and connections handed out by getHibernateSession and getConnectionObject in the
	 * current thread, closed by releaseSessions.
	 */
	private static final ThreadLocal<List<Object>> threadSessions_ = new ThreadLocal<List<Object>>();

	private final Map<String, Object> dataSources_ = new LinkedHashMap<String, Object>();

	private String defaultName_;

	/**
	 * @return the one instance
	 */
	public static DataSourcesManager getInstance() {
		return instance_;
	}

	/**
	 * @return the instance of this web application (the same as getInstance)
	 */
	public static DataSourcesManager getLocalInstance() {
		return instance_;
	}

	/**
	 * Builds the datasources named in the settings.
	 */
	public synchronized void init(Properties settings, ServletContext context) {
		close();
		String names = settings.getProperty("datasources", "");
		for (String name : names.split(",")) {
			name = name.trim();
			if (name.length() == 0) {
				continue;
			}
			String prefix = "datasource." + name + ".";
			String url = settings.getProperty(prefix + "url");
			String user = settings.getProperty(prefix + "user", "");
			String password = settings.getProperty(prefix + "password", "");
			if ("hibernate".equals(settings.getProperty(prefix + "type"))) {
				Configuration configuration = new Configuration();
				configuration.setProperty("hibernate.connection.url", url);
				configuration.setProperty("hibernate.connection.username", user);
				configuration.setProperty("hibernate.connection.password", password);
				for (Iterator<Object> keys = settings.keySet().iterator(); keys.hasNext();) {
					String key = (String) keys.next();
					if (key.startsWith(prefix + "hibernate.")) {
						configuration.setProperty(key.substring(prefix.length()), settings.getProperty(key));
					} else if (key.startsWith(prefix + "mapping.")) {
						configuration.addResource(settings.getProperty(key));
					}
				}
				dataSources_.put(name, configuration.buildSessionFactory());
			} else {
				JdbcDataSource dataSource = new JdbcDataSource();
				dataSource.setURL(url);
				dataSource.setUser(user);
				dataSource.setPassword(password);
				dataSources_.put(name, dataSource);
			}
			logger_.info("datasource " + name + " started on " + url);
		}
		defaultName_ = settings.getProperty("datasource.default");
	}

	/**
	 * Closes the Hibernate datasources.
	 */
	public synchronized void close() {
		for (Object ds : dataSources_.values()) {
			if (ds instanceof SessionFactory) {
				((SessionFactory) ds).close();
			}
		}
		dataSources_.clear();
	}

	/**
	 * @param name a datasource name, or null or "" for the default datasource
	 * @return a <code>DataSource</code> or a <code>SessionFactory</code>
	 */
	public Object getDataSource(String name) throws NamingException {
		Object ds = dataSources_.get(StringUtils.isEmpty(name) ? defaultName_ : name);
		if (ds == null) {
			throw new NameNotFoundException("datasource " + name + " is unknown");
		}
		return ds;
	}

	/**
	 * @param name a JDBC datasource name, or null or "" for the first JDBC datasource
	 * @return a new connection, to be closed by the caller
	 */
	public Connection getConnection(String name) throws NamingException, SQLException {
		return ((DataSource) getDataSourceOfKind(name, DataSource.class)).getConnection();
	}

	/**
	 * @param name a datasource name, or null or "" for the default datasource
	 * @return a new <code>Connection</code> or <code>Session</code>, by the datasource's kind,
	 *         to be given back to closeConnection, and closed at the latest at the end of the
	 *         request (see releaseSessions)
	 */
	public Object getConnectionObject(String name) throws NamingException, SQLException {
		Object ds = getDataSource(name);
		if (ds instanceof SessionFactory) {
			return keepForRequest(((SessionFactory) ds).openSession());
		}
		return keepForRequest(((DataSource) ds).getConnection());
	}

	/**
	 * @return true for an open <code>Connection</code> or <code>Session</code>
	 */
	public boolean isConnectionValid(Object connection) throws SQLException {
		if (connection instanceof Connection) {
			return !((Connection) connection).isClosed();
		}
		return connection instanceof Session && ((Session) connection).isOpen();
	}

	/**
	 * Closes a <code>Connection</code> or <code>Session</code> from getConnectionObject.
	 */
	public void closeConnection(Object connection) throws SQLException {
		if (connection instanceof Connection) {
			((Connection) connection).close();
		} else if (connection instanceof Session && ((Session) connection).isOpen()) {
			((Session) connection).close();
		}
	}

	/**
	 * @return a session of the first Hibernate datasource, open until the end of the request
	 */
	public Session getHibernateSession() throws NamingException {
		return getHibernateSession(null);
	}

	/**
	 * @param name a Hibernate datasource name, or null or "" for the first Hibernate datasource
	 * @return a session open until the end of the request (see releaseSessions)
	 */
	public Session getHibernateSession(String name) throws NamingException {
		return keepForRequest(((SessionFactory) getDataSourceOfKind(name, SessionFactory.class)).openSession());
	}

	private static <T> T keepForRequest(T connection) {
		List<Object> connections = threadSessions_.get();
		if (connections == null) {
			connections = new ArrayList<Object>();
			threadSessions_.set(connections);
		}
		connections.add(connection);
		return connection;
	}

	/**
	 * Closes the sessions and connections that getHibernateSession and getConnectionObject opened
	 * in this thread; the program's start calls it at the end of each request.
	 */
	public static void releaseSessions() {
		List<Object> connections = threadSessions_.get();
		threadSessions_.remove();
		if (connections != null) {
			for (Object connection : connections) {
				try {
					instance_.closeConnection(connection);
				} catch (SQLException e) {
					logger_.warn("Unable to close a connection", e);
				}
			}
		}
	}

	private Object getDataSourceOfKind(String name, Class<?> kind) throws NamingException {
		if (!StringUtils.isEmpty(name)) {
			return getDataSource(name);
		}
		for (Object ds : dataSources_.values()) {
			if (kind.isInstance(ds)) {
				return ds;
			}
		}
		throw new NameNotFoundException("no datasource of kind " + kind.getName());
	}
}
