/*
 * Decorates another DataSet so that its query runs at most once. All paging, filter, order,
 * connection and data-source calls are passed straight to the wrapped dataset. Rows, column names
 * and row counts are read from a QueryExecutionResult cached on first use. The page count is
 * worked out here from that cached count and the wrapped dataset's results per page.
 */
package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.dataset.filter.DatasetFilter;
import com.raltetix.webcomp.utils.ObjectUtils;

import java.util.Iterator;

import javax.naming.NamingException;

/**
 * A decorator for a dataset.  Stores the results of running query so that
 * that does not need to be re-run
 *
 */
public class PageCachedDataSet extends AbstractComponentStateBean
    implements DataSet
{
	private static final long serialVersionUID = 8794543164456544L;
	
	/**
	 * The wrapped dataset holds all paging, filter, order and connection state; this class only
	 * passes that state through.
	 */
	private DataSet dataset_;
    /**
     * Cached result of the wrapped dataset's query; it stays null until it is first requested.
     */
    private QueryExecutionResult result_;

    public PageCachedDataSet( DataSet dataset )
    {
        dataset_ = dataset;
        // The wrapper takes the wrapped dataset's id so that it can stand in for it; a null
        // dataset fails here.
        setId( dataset.getId() );
    }

    public Object[] getRows()
    {
        return getQueryExecutionResult().getRows();
    }


    public Object getRow()
    {
    	Object[] rows = getRows();
    	// The cache holds a single page, so the absolute current row becomes an index by
    	// subtracting the page's first row number: current row 23 with first row 20 gives rows[3].
    	// An empty page gives null.
    	if( rows.length > 0 )
    		return rows[getCurrentRow() - getFirstRowNumber()];
    	else
    		return null;
    }

    public String[] getColumnNames()
    {
        return getQueryExecutionResult().getColumnNames();
    }

    public int getAvailablePages()
    {
    	// Zero or negative results per page means no paging, so all rows count as one page.
    	if( getResultsPerPage() <= 0 ) return 1;
        // The double division rounds a partial last page up: 45 rows at 10 per page gives
        // ceil(4.5) = 5, where integer division would give 4.
        return (int)Math.ceil( getAvailableRows() / (double)getResultsPerPage() );
    }

    public int getAvailableRows()
    {
        return getQueryExecutionResult().getAvailableRows();
    }

    public int getCurrentPage()
    {
        return dataset_.getCurrentPage();
    }

    public int getCurrentRow()
    {
        return dataset_.getCurrentRow();
    }

    public String getFilter()
    {
        return dataset_.getFilter();
    }

    public int getFirstRowNumber()
    {
        return dataset_.getFirstRowNumber();
    }

    public String getOrderBy()
    {
        return dataset_.getOrderBy();
    }

    public OrderByClause getOrderByClause()
    {
        return dataset_.getOrderByClause();
    }

    public int getResultsPerPage()
    {
        return dataset_.getResultsPerPage();
    }

    public void setCurrentPage( int i )
    {
        dataset_.setCurrentPage( i );
    }

    public void setCurrentPage( String string )
    {
        dataset_.setCurrentPage( string );
    }

    public void setCurrentRow( int i )
    {
        dataset_.setCurrentRow( i );
    }

    public void setCurrentRow( String string )
    {
        dataset_.setCurrentRow( string );
    }

    public void setFilter( String string )
    {
        dataset_.setFilter( string );
    }

    public void setFilter( DatasetFilter filter )
    {
        dataset_.setFilter( filter );
    }

    public void setFilterAnd( String[] values )
    {
        dataset_.setFilterAnd( values );
    }

    public void setFilterOr( String[] values )
    {
        dataset_.setFilterOr( values );
    }

    public void setOrderBy( String string )
    {
        dataset_.setOrderBy( string );
    }

    public void setResultsPerPage( int i )
    {
        dataset_.setResultsPerPage( i );
    }

    public void setResultsPerPage( String string )
    {
        dataset_.setResultsPerPage( string );
    }
    
    public Object getField( int rowNumber, String fieldName ) throws Exception
    {
    	// rowNumber indexes the cached page array from 0 and is not an absolute row number; a
    	// value outside the page throws ArrayIndexOutOfBoundsException.
    	Object row = getRows()[rowNumber];
    	return ObjectUtils.getProperty( fieldName, row );
    }

	public QueryExecutionResult getQueryExecutionResult()
	{
        // The wrapped query runs at most once per instance. Nothing here clears result_, so later
        // calls such as setCurrentPage or setFilter change the wrapped dataset's state but not the
        // rows already cached.
        if( result_ == null )
            result_ = dataset_.getQueryExecutionResult();

        return result_;
	}

    /* (non-Javadoc)
     * @see com.raltetix.webcomp.dataset.DataSet#getDatasetFilter()
     */
    public DatasetFilter getDatasetFilter()
    {
        return dataset_.getDatasetFilter();
    }
    
    public Object getConnection()
    {
    	return dataset_.getConnection();
    }

    public void setConnection( Object providedConnection )
    {
    	dataset_.setConnection( providedConnection );
    }
    
	public DataSet getDataset()
	{
		return dataset_;
	}

    /**
     * @return The DataSource from which this DataSets Iterator will get
     *          data objects
     */
    public Object getDataSource() throws Exception
    {
        return dataset_.getDataSource();
    }

    /**
     * @return The iterator to be used for getting data for this DataSet
     * @param connection The connection to be used to get the iterator
     * @throws javax.naming.NamingException
     */
    public Iterator getIterator( Object connection ) throws NamingException
    {
        return dataset_.getIterator( connection );
    }
}
