/*
 * STAND-IN for the sign-in service, which is outside this code. It checks NO password: anyone may
 * sign in as any user of the database. GET or POST /signin?userId=ID loads that user and puts it
 * in the session as LOGGED_USER; /signin?signOut removes it.
 */
package com.raltetix.stubs;

import com.raltetix.xweb.initialization.initializers.DataSourcesManager;
import com.raltetix.xweb.users.LoggedUser;

import java.io.IOException;

import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Signs a user of the database in (no password) or out.
 */
public class SignInServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Signs in the user of the <code>userId</code> parameter, or signs out with <code>signOut</code>.
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/plain");
		if (request.getParameter("signOut") != null) {
			request.getSession().removeAttribute("LOGGED_USER");
			response.getWriter().println("signed out");
			return;
		}
		String id = request.getParameter("userId");
		LoggedUser user;
		try {
			user = id == null ? null : DataSourcesManager.getInstance().getHibernateSession().get(LoggedUser.class, id);
		} catch (NamingException e) {
			throw new ServletException(e);
		}
		if (user == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "no user " + id);
			return;
		}
		request.getSession().setAttribute("LOGGED_USER", user);
		response.getWriter().println("signed in as " + user.getId());
	}
}
