package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.dataset.filter.AndListDatasetFilter;
import com.raltetix.webcomp.dataset.filter.DatasetFilter;
import com.raltetix.webcomp.dataset.filter.OrListDatasetFilter;
import com.raltetix.webcomp.dataset.filter.SimpleDatasetFilter;
import com.raltetix.webcomp.utils.HashCodeUtil;
import com.raltetix.webcomp.utils.ObjectUtils;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Bean storing the state of a data set and the pagination that has to be used.
 * Every data set that is located on a page is defined as a data set
 * state bean, and it is used by the filters
 * 
 * @see AndListDatasetFilter
 * @see SimpleDatasetFilter
 * @see OrListDatasetFilter
 */
public abstract class DataSetStateBean extends AbstractComponentStateBean implements DataSet, Cloneable 
{
	/** Logger */
	private static final Logger logger_ = Logger.getLogger(DataSetStateBean.class);
	
	/** Internal query to execute */
	private String query_;
	
    /**  Data source for the search */
    private String dataSourceName_;
    
    /** Provided connection */
    private Object providedConnection_;

    /** Current page of the pagination */
    private int currentPage_;
    
    /** Current row of the pagination */
    private int currentRow_;
    
    /** Results obtained per page */
    private int resultsPerPage_;
    
    /** Order of the dataset */
    private OrderByClause orderBy_;
    
    /** Filter applied to the parameter */
    private DatasetFilter filter_;
    
    /** List of parameters that will be used in the execution of the query */
    private List queryParameters_ = new ArrayList();
    
    /** Indicator showing that the connection provided by components was used */
    private boolean externalConnectionUsed_;
    
 	/**
	* Constructor of the state bean. The query starts empty
	* @param datasource Datasource name
	*/
    public DataSetStateBean(String datasource)
    {
        // Page and row are one-based. -1 results per page means all rows on one page. query_
        // starts non-null so setQuery can call equals on it.
        dataSourceName_ = datasource;
        currentPage_ = 1;
        currentRow_ = 1;
        resultsPerPage_ = -1;
        query_ = "";
    }
    
    /**
     * @param query The query to set.
     */
    public void setQuery(String query)
    {
        // Only a different query resets the position to the first page and row. No query is "".
        if (query == null)
            query = "";
        if (!query_.equals(query))
        {
	        query_ = query;
            currentPage_ = 1;
            currentRow_ = 1;
        }
    }
    
    /**
     * @return Returns the query.
     */
    public String getQuery()
    {
        return query_;
    }

	/**
	 * @return Returns the currentPage.
	 */
	public int getCurrentPage()
	{
		return currentPage_;
	}

	/**
	 * @param pageNumber The pageNumber to set.
	 */
	public void setCurrentPage(int pageNumber)
	{
		if (currentPage_ != pageNumber)
		{
			currentPage_ = pageNumber;
			// Row follows page: page 3 at 10 per page gives row 21. With -1 per page, page 1 gives
			// row 1.
			currentRow_ = (pageNumber - 1) * resultsPerPage_ + 1;
		}
	}

	/**
	 * @param pageNumber The pageNumber to set.
	 */
	public void setCurrentPage(String pageNumber)
	{
		setCurrentPage(Integer.valueOf(pageNumber).intValue());
	}

	/**
	 * @return Returns the currentRow.
	 */
	public int getCurrentRow()
	{
		return currentRow_;
	}

	/**
	 * @param currentRow The currentRow to set.
	 */
	public void setCurrentRow(int currentRow)
	{
		currentRow_ = currentRow;
		// Page follows row when paging is on: row 21 at 10 per page gives page 3.
		if (resultsPerPage_ > 0)
			currentPage_ = (currentRow - 1) / resultsPerPage_ + 1;
	}

	/**
	 * @param currentRow The currentRow to set.
	 */
	public void setCurrentRow(String currentRow)
	{
		setCurrentRow(Integer.valueOf(currentRow).intValue());
	}

	/**
	 * @return Returns the filter.
	 */
	public String getFilter()
	{
		if (filter_ != null)
			return filter_.toString();
		return "";
	}

	/**
	 * @return Returns the filter.
	 */
	public DatasetFilter getDatasetFilter()
	{
		return filter_;
	}

	/**
	 * @return Returns the Order By fields.
	 */
	public String getOrderBy()
	{
	    return orderBy_ != null ? orderBy_.toString() : null;
	}
	
	/**
	 * @return Returns the Order By fields.
	 */
	public OrderByClause getOrderByClause()
	{
	    return orderBy_;
	}
	
    /**
     * @param values The values to set to the filter.
     */
    public void setFilterAnd(String[] values)
    {
        // Null or empty input clears the filter directly and leaves the current page and row as
        // they are.
        if (values == null || values.length == 0)
        {
            filter_ = null;
            return;
        }
		setFilter(new AndListDatasetFilter(values));
    }

    /**
     * @param values The values to set to the filter.
     */
    public void setFilterOr(String[] values)
    {
        if (values == null || values.length == 0)
        {
            filter_ = null;
            return;
        }
		setFilter(new OrListDatasetFilter(values));
    }

    /**
     * @param filter The filter to set.
     */
    public void setFilter(String filter)
    {
        // A null string is ignored and keeps the current filter.
        if (filter != null)
            setFilter(new SimpleDatasetFilter(filter));
    }

    /**
     * @param newFilter The filter to set.
     */
    public void setFilter(DatasetFilter newFilter)
    {
        // Filters count as equal when both filter string and parameters match. Only a real change
        // replaces the filter and returns to the first page.
        boolean changed = true;
        if (filter_ == null && newFilter == null)
            changed = false;
        else if (filter_ == null && newFilter != null)
            changed = true;
        else if (filter_ != null && newFilter == null)
            changed = true;
        else if (filter_.getFilterString().equals(newFilter.getFilterString())
                	&& filter_.getFilterParams().equals(newFilter.getFilterParams()))
            changed = false;
                    
        if (changed)
        {
            filter_ = newFilter;
            currentPage_ = 1;
            currentRow_ = 1;
        }
    }

    /**
     * @param fieldNames The orderBy to set.
     */
    public void setOrderBy(String fieldNames)
    {
        // Empty text means no ordering.
        if ("".equals(fieldNames))
            fieldNames = null;
        OrderByClause newOrdering;
        if (fieldNames == null)
            newOrdering = null;
        else
            newOrdering = new OrderByClause(fieldNames);

        // Asking again for the same fields flips the sort direction instead of replacing the
        // ordering. Every call returns to the first page.
        if (orderBy_ != null && orderBy_.equalsIgnoreDirection(newOrdering))
        {
            orderBy_.reverseDirection();
        }
        else
            orderBy_ = newOrdering;
        currentPage_ = 1;
        currentRow_ = 1;
    }

    /**
     * @return Returns the resultsPerPage.
     */
    public int getResultsPerPage()
    {
        return resultsPerPage_;
    }

    /**
     * @param resultsPerPage The resultsPerPage to set.
     */
    public void setResultsPerPage(int resultsPerPage)
    {
        resultsPerPage_ = resultsPerPage;
        // Keeps the current row on screen: row 21 at 20 per page gives page 2. All rows (-1 or
        // 0 per page) are one page.
        currentPage_ = resultsPerPage_ > 0 ? (currentRow_ - 1) / resultsPerPage_ + 1 : 1;
    }

    /**
     * @param resultsPerPage The resultsPerPage to set.
     */
    public void setResultsPerPage(String resultsPerPage)
    {
        // Empty text, or "all" in any case, means every row on one page. Other text must parse as
        // an integer, or NumberFormatException is thrown.
        if (resultsPerPage.length() == 0 || resultsPerPage.equalsIgnoreCase("all"))
        {
            setResultsPerPage(-1);
            return;
        }
        setResultsPerPage(Integer.valueOf(resultsPerPage).intValue());
    }


    /**
     * @return Returns all the rows of the query.
     */
    public Object[] getRows()
    {
    	return getQueryExecutionResult().getRows();
    } 
        
    /**
     * @return Returns the columns defined in the dataset for this query.
     */
    public String[] getColumnNames()
    {
    	return getQueryExecutionResult().getColumnNames();
    }

	/**
	 * Get the current row 
	 * @return Returns the current row.
	 */
	public Object getRow()
	{
		return getRows()[currentRow_ - getFirstRowNumber()];
	} 

    /**
     * Get the value of a field
     * @return Returns the value of the field in the given row.
     */
    public Object getField(int rowNumber, String fieldName) throws Exception
    {
    	// rowNumber is a zero-based index into the rows returned for the current page.
    	Object row = getRows()[rowNumber];
    	return ObjectUtils.getProperty(fieldName, row);
    }
    
	    /**
	     * Get the first row on the results of the current page
	     * @return Returns the first row number for the page.
	     */
	    public int getFirstRowNumber()
	    {
	        // One-based first row: page 3 at 10 per page gives 21.
	        return (currentPage_ - 1) * resultsPerPage_ + 1;
	    }

	    /**
	     * Number of available pages
	     * @return Returns all the available pages for the query.
	     */
	    public int getAvailablePages()
	    {
	    	if (getResultsPerPage() <= 0)
	    		return 1;
	    	// Rounds up: 25 rows at 10 per page gives 3 pages.
	    	return (int)Math.ceil((double)getAvailableRows() / getResultsPerPage());
	    }

	    /**
	     * Number of available rows
	     * @return Returns all the available rows for the query.
	     */
	    public int getAvailableRows()
	    {
	    	return getQueryExecutionResult().getAvailableRows(); 
	    }

	/**
	 * @return Returns the name of the data source.
	 */
	public String getDataSourceName()
	{
		return dataSourceName_;
	}

    /**
     * Method that adds a parameter to the execution of an executable query of a
     * statement
     * @param value Parameter to be added
     */
    public void setParam(Object value)
    {
        // Each call appends; values are used in the order they were added.
        queryParameters_.add(value);
    }

    /**
     * Method that adds a parameters to the execution of an executable query of a
     * statement
     * @param values Parameters to be added
     */
    public void setParams(String[] values)
    {
        for (int i=0; i<values.length; i++)
            queryParameters_.add(values[i]);
    }
    
    /**
     * Method that returns the list of parameters
     * @return List of parameters
     */
    public List getParams()
    {
        return queryParameters_;
    }

    /**
     * Method that executes the query for the current page and adjusts
     * the pagination to the available results
     * @return Query execution.
     */
    public QueryExecutionResult getQueryExecutionResult()
    {
    	// Executing
    	int startRow = getResultsPerPage() * (getCurrentPage() - 1);
    	// startRow is zero-based, unlike currentRow_: page 3 at 10 per page starts at 20.
    	// Non-positive page sizes or pages start at 0.
    	if (startRow < 0)
            startRow = 0;
    	if (getResultsPerPage() <= 0)
            startRow = 0;
    	QueryExecutionResult result = null;
    	
		try 
		{
			// getDataSource sets externalConnectionUsed_, which the finally block reads, so it
			// must run before the query.
			Object connection = getDataSource();
			try
			{
				result = executeQuery(startRow, getResultsPerPage(), connection);
				int availablePages;
				if (getResultsPerPage() > 0)
		        	availablePages = (int)Math.ceil((double)result.getAvailableRows() / getResultsPerPage());
		        else
		        	availablePages = 1;
				// After the query runs, the page is clamped to the available pages. A page past
				// the end is moved to the last one and the query is rerun, so the returned rows
				// belong to a page that exists.
				if (getCurrentPage() < 1)
		        	setCurrentPage(1);
		        else if (getCurrentPage() > availablePages)
		        {
		        	setCurrentPage(availablePages);
		            return getQueryExecutionResult();
		        }
		        if (getCurrentRow() < 1)
		            setCurrentRow(1);
		        // A current row past the end is pulled back to the last available row.
		        if (getCurrentRow() > result.getAvailableRows())
		            setCurrentRow(result.getAvailableRows());
			}
			finally
			{
				// An external connection belongs to whoever provided it and is left open; only a
				// pooled connection is closed here.
				if (!externalConnectionUsed_)
					DataSourcesManager.getInstance().closeConnection(connection);
			}
		} 
		catch (Exception exc)
		{
			// Any failure is logged, and null is returned instead of throwing.
			logger_.error("Exception executing query", exc);
		}
		return result;
    }

    /**
     * This method returns the connection that will be used by the components.
     * It can return a connection object from a provided external connection or 
     * from a pool of connections. 
     * @return Connection object
     * @throws Exception 
     */
    public Object getDataSource() throws Exception
    {
        Object connection;
        boolean connectionValid;
        DataSourcesManager dataSourcesManager = DataSourcesManager.getInstance();
        try 
        {
			// A validity check that throws counts as invalid, so the pooled connection for the
			// data source name is used instead.
			connectionValid = dataSourcesManager.isConnectionValid(providedConnection_);
		} 
        catch (Exception exc) 
		{
        	connectionValid = false;
		}
		if (connectionValid)
        {
        	connection = providedConnection_;
        	externalConnectionUsed_ = true;
        }
	    else 
        {
            connection = dataSourcesManager.getConnectionObject(getDataSourceName());
            externalConnectionUsed_ = false;
        }
		return connection;
    }
    
    /**
     * Abstract method that executes a query and applies the filter.
     * This method has to be implemented by every dataset implementation.
     * @param startRow First row to be used
     * @param results Number of results
     * @param connection Connection to be used
     * @return Query execution.
     * @throws Exception The implementation of this method is driver dependent, so 
     * the underlying exception is not known and this kind of exception is propagated
     */
    protected abstract QueryExecutionResult executeQuery(int startRow, int results, Object connection) throws Exception;

    /**
     * Overloading of method <code>hashCode()</code>. The hash value is
     * calculated based on the id, the query and the parameters of the object
     * @return Hashcode of the object
     * @see Object#hashCode()
     */
    public int hashCode()
    {
        // Uses the same fields as equals: id, query and parameters. Filter, ordering and paging
        // state do not take part.
        int result = 23;
        result = HashCodeUtil.hash(result, getId());
        result = HashCodeUtil.hash(result, getQuery());
        result = HashCodeUtil.hash(result, getParams());
        return result;
    }

    /**
     * Overloading of method <code>equals()</code>. 
     * <quoted>Two objects derives of <code>DataSetStateBean</code> 
     * are equal if both have the same id, the same query and the same
     * parameters.</quoted>
     * @param obj Object to be compared
     * @return True if both objects are considered to be the same object
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof DataSetStateBean)
        {
            DataSetStateBean other = (DataSetStateBean)obj;
            boolean result = true;
            result &= getId() == null ? other.getId() == null : getId().equals(other.getId());
            result &= getQuery() == null ? other.getQuery() == null : getQuery().equals(other.getQuery());
            result &= getParams() == null ? other.getParams() == null : getParams().equals(other.getParams());
            return result;
        }
        else
        {
            return super.equals(obj);
        }
    }
    
	/**
	 *	@return a string representation of the object.
	 */
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		if (getId() != null)
			result.append(getId());
		else
			result.append("<stateless>");
		result.append(" - ");
		result.append(getQuery());
		result.append(" - ");
		result.append(getParams());
		return result.toString();
	} 

	/**
	 * This is the external connection used for executing the query when the statement
	 * is not a component, but an external query
	 * @return the externalConnection_.
	 */
	public Object getConnection()
	{
		return providedConnection_;
	}

	/**
	 * This is the external connection used for executing the query when the statement
	 * is not a component, but an external query
	 * @param providedConnection The externalConnection to set.
	 */
	public void setConnection(Object providedConnection)
	{
		this.providedConnection_ = providedConnection;
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
