package com.raltetix;

import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Runs the real webapp (src/main/webapp with its web.xml and TLDs, plus the test pages under
 * src/test/webapp) in-process on a free localhost port, once for all the tests of a run.
 */
public final class TestServer {

	private static Server server_;

	private static String base_;

	private TestServer() {
	}

	/**
	 * @return the webapp's base URL, such as http://127.0.0.1:PORT/app, starting it on first use
	 */
	public static synchronized String baseUrl() throws Exception {
		if (server_ == null) {
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			WebAppContext context = new WebAppContext();
			context.setContextPath("/app");
			context.setBaseResource(new ResourceCollection(Resource.newResource("src/main/webapp"),
					Resource.newResource("src/test/webapp")));
			context.setInitParameter("xweb.settings", "/WEB-INF/xweb-test.properties");
			context.setParentLoaderPriority(true);
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/standard-[^/]*\\.jar$");
			context.setAttribute("org.eclipse.jetty.containerInitializers",
					Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			context.addBean(new ServletContainerInitializersStarter(context), true);
			context.setThrowUnavailableOnStartupException(true);
			server.setHandler(context);
			server.start();
			server_ = server;
			base_ = "http://127.0.0.1:" + connector.getLocalPort() + "/app";
		}
		return base_;
	}
}
