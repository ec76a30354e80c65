package com.raltetix.xweb.users;

import java.util.LinkedHashSet;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * Answers what a user may use, from the database: modules (entity GroupModule) and the functions
 * of a module (entity GroupFunction) are granted to groups, and a user has what any of its groups
 * has (mapped in Users.hbm.xml).
 */
public class UsersHelper {

	/**
	 * @return the modules granted to the user's groups, by id; every module for a RootUser
	 */
	public static Set getModulesForUser(User user, Session session) {
		if (user instanceof RootUser) {
			return new LinkedHashSet(session.createQuery("from Module m order by m.id").list());
		}
		if (user.getAssociatedGroups().isEmpty()) {
			return new LinkedHashSet();
		}
		Query query = session.createQuery("from Module m where m.id in (select g.moduleId from GroupModule g"
				+ " where g.groupName in (:groups)) order by m.id");
		query.setParameterList("groups", user.getAssociatedGroups());
		return new LinkedHashSet(query.list());
	}

	/**
	 * @return true when the module is granted to one of the user's groups
	 */
	public static boolean hasModule(User user, String moduleName, Session session) {
		return isGranted(user, "from GroupModule g where g.moduleId = :module", moduleName, null, session);
	}

	/**
	 * @return true when the function of the module is granted to one of the user's groups
	 */
	public static boolean hasFunction(User user, String moduleName, String functionName, Session session) {
		return isGranted(user, "from GroupFunction g where g.moduleId = :module and g.functionName = :function",
				moduleName, functionName, session);
	}

	private static boolean isGranted(User user, String from, String moduleName, String functionName, Session session) {
		if (user.getAssociatedGroups().isEmpty()) {
			return false;
		}
		Query query = session.createQuery("select count(*) " + from + " and g.groupName in (:groups)");
		query.setParameter("module", moduleName);
		if (functionName != null) {
			query.setParameter("function", functionName);
		}
		query.setParameterList("groups", user.getAssociatedGroups());
		return ((Number) query.uniqueResult()).longValue() > 0;
	}
}
