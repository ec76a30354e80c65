package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.dataset.filter.DatasetFilter;

import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.query.Query;
import org.hibernate.type.Type;

/**
 * An implementation of DataSet whose query is HQL run on a Hibernate session. Its rows are the
 * objects the query returns (the entities for a "from Entity" query).
 */
public class HibernateDataset extends DataSetStateBean
{
	private static final long serialVersionUID = 2840569937410482361L;

	private static final Logger logger_ = Logger.getLogger(HibernateDataset.class);

	/**
	 * @param datasource Hibernate datasource name, or null for the default datasource
	 */
	public HibernateDataset(String datasource)
	{
		super(datasource);
	}

	/**
	 * Runs the query with its filter and ordering for one page, and counts all its rows.
	 */
	protected QueryExecutionResult executeQuery(int startRow, int results, Object connection) throws Exception
	{
		Session session = getSession(connection);
		Query query = createQuery(session, true);
		if (results > 0)
			query.setFirstResult(startRow).setMaxResults(results);
		List rows = query.list();

		// The count runs the same query without ordering and reads the number of its last row.
		int availableRows = 0;
		ScrollableResults scroll = createQuery(session, false).scroll(ScrollMode.SCROLL_INSENSITIVE);
		try
		{
			if (scroll.last())
				availableRows = scroll.getRowNumber() + 1;
		}
		finally
		{
			scroll.close();
		}
		return new QueryExecutionResult(new String[0], rows.toArray(), availableRows);
	}

	/**
	 * @return an iterator over all the rows of the filtered and ordered query
	 */
	public Iterator getIterator(Object connection) throws NamingException
	{
		return createQuery(getSession(connection), true).list().iterator();
	}

	private Session getSession(Object connection) throws NamingException
	{
		if (!(connection instanceof Session))
			throw new NamingException("Connection is not a hibernate Session, " + connection);
		return (Session) connection;
	}

	/**
	 * The filter is added as a where clause (or to the query's own one) and the order by clause
	 * at the end; the query's params come first, then the filter's, bound from position 0.
	 */
	private Query createQuery(Session session, boolean ordered)
	{
		String hql = getQuery();
		DatasetFilter filter = getDatasetFilter();
		boolean filtered = filter != null && filter.getFilterString().length() > 0;
		if (filtered)
			hql += (hql.toLowerCase().matches("(?s).*\\swhere\\s.*") ? " and (" : " where (") + filter.getFilterString() + ")";
		if (ordered && getOrderByClause() != null)
			hql += " order by " + getOrderByClause();
		logger_.debug(hql);

		Query query = session.createQuery(hql);
		int position = 0;
		for (Iterator params = getParams().iterator(); params.hasNext();)
			setParam(session, query, position++, params.next());
		if (filtered)
		{
			for (Iterator params = filter.getFilterParams().iterator(); params.hasNext();)
				setParam(session, query, position++, params.next());
		}
		return query;
	}

	/**
	 * Binds a value of a basic type (such as the text of a request parameter) by its own type, as
	 * JDBCDataset does; other values, such as entities, by the type the query expects.
	 */
	private void setParam(Session session, Query query, int position, Object value)
	{
		Type type = value == null ? null : session.getSessionFactory().getTypeHelper().basic(value.getClass());
		if (type != null)
			query.setParameter(position, value, type);
		else
			query.setParameter(position, value);
	}
}
