package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.dataset.filter.DatasetFilter;

import java.util.Iterator;

import javax.naming.NamingException;

/**
 * Class <code>DataSet</code>: Interface to be implemented by dataset.  This interface defines the 
 * general behaviour expected from a dataset object. It is important to understand
 * that this class is not the implementation of the dataset, but it is a container to hold
 * the basic information about any dataset, as well as the logic to obtain the data from it.
 */
public interface DataSet
{

	/**
	 * Gets the current page
	 * @return Current page
	 */
	public int getCurrentPage();

	/**
	 * Sets the current page in the dataset
	 * @param pageNumber Th new page number
	 */
	public void setCurrentPage(int pageNumber);
	
	/**
	 * Sets the current page in the dataset
	 * @param pageNumber Th new page number
	 */
	public void setCurrentPage(String pageNumber);
	
	/**
	 * Gets the current row. The current row is related to the current page
	 * @return Current row in the current page
	 * @see #getCurrentPage() 
	 */
	public int getCurrentRow();

	/**
	 * Sets the current row. The current row is related to the current page
	 * @param currentRow The new current row in the current page
	 * @see #setCurrentPage(int)
	 */
	public void setCurrentRow(int currentRow);

	/**
	 * @param currentRow The currentRow to set.
	 */
	public void setCurrentRow(String currentRow);
	
	/**
	 * Gets the filter applied to the dataset
	 * @return Filter string
	 */
	public String getFilter();

	/**
	 * Gets the filter applied to the dataset
	 * @return Filter object
	 */
	public DatasetFilter getDatasetFilter();

	/**
	 * Sets a new filter for the dataset. <br>
	 * The filter is a sequence of SQL statements that are connected by an AND condition.
	 * @param filter The filter to set.
	 */
	public void setFilterAnd(String[] filter);

	/**
	 * Sets a new filter for the dataset. <br>
	 * The filter is a sequence of SQL statements that are connected by an OR condition.
	 * @param filter The filter to set.
	 */
	public void setFilterOr(String[] filter);
	
	/**
	 * Sets a new filter for the dataset.
	 * @param filter The filter to set.
	 */
	public void setFilter(String filter);
	
	/**
	 * Sets a new filter for the dataset.
	 * @param filter The filter to set.
	 */
	public void setFilter(DatasetFilter filter);
	
	/**
	 * Gets the order of the query
	 * @return Order of the query
	 */
	public String getOrderBy();
	
	/**
	 * Gets the order of the query
	 * @return Order of the query
	 */
	public OrderByClause getOrderByClause();
	
	/**
	 * Sets the order of the query
	 * @param orderBy Order of the query
	 */
	public void setOrderBy(String orderBy);
	
	/**
	 * Gets the number of the resuls at a time
	 * @return Number of datasets shown at each time
	 */
	public int getResultsPerPage();
	
	/**
	 * Sets the number of the resuls at a time
	 * @param resultsPerPage Number of datasets shown at each time
	 */
	public void setResultsPerPage(int resultsPerPage);

	/**
	 * Sets the number of the resuls at a time
	 * @param resultsPerPage Number of datasets shown at each time
	 */
	public void setResultsPerPage(String resultsPerPage);

	/**
	 * Gets the rows of the query
	 * @return Array of rows
	 */
	public Object[] getRows();
	
	/**
	 * Gets the columnd of the query
	 * @return Array of columns
	 */
	public String[] getColumnNames();

	/**
	 * Gets the current row
	 * @return Current row
	 * @see #getCurrentRow()
	 */
	public Object getRow();

	/**
	 * Gets the full execution results
	 * @return All the rows of the query as well the available rows
	 */
	public QueryExecutionResult getQueryExecutionResult();
	
	/**
	 * Get the first row on the results of the current page
	 * @return First row number
	 */
	public int getFirstRowNumber();
	
	/**
	 * Gets the number of available pages for the query
	 * @return Available pages
	 */
	public int getAvailablePages();
	
	/**
	 * Gets the number of available rows for the query
	 * @return Available rows
	 */
	public int getAvailableRows();

	/**
	 * Gets the id of the dataset
	 * @return Id
	 */
	public String getId();
	
	/**
	 * Gets the value in a field
	 * @param rowNumber Row number
	 * @param fieldName Name of the field
	 * @return Value of the field
	 */
	public Object getField(int rowNumber, String fieldName) throws Exception;
	
	/**
	 * Gets the external connection used
	 * @return External connection object
	 */
	public Object getConnection();
	
	/**
	 * Sets the external connection to be used
	 * @param providedConnection External connection
	 */
	public void setConnection(Object providedConnection);
	
	/**
	 * Returns an iterator over the data source provided by the dataset.
	 * @param connection Connection to be used
	 * 
	 * @return An iterator for all results or null if error
	 * @throws NamingException 
	 */
	public Iterator getIterator(Object connection) throws NamingException;
	
	/**
	 * Returns the data source provided by the dataset.
	 * @return Data source
	 * @throws Exception 
	 */
	public Object getDataSource() throws Exception;
}
