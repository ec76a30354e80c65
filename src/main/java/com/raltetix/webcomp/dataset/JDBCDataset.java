/*
 * Runs a dataset's SQL query over a JDBC connection and turns one page of it into a
 * QueryExecutionResult. executeQuery builds the full SQL from getCompleteQuery, binds the query
 * parameters and then the filter parameters, and runs it. A second count statement over the same
 * base query and filter gives the total row count. The cursor is moved past the rows before the
 * requested page, and each row on the page is copied into a case-insensitive map. Both statements
 * are closed in a finally block.
 */
package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.dataset.filter.DatasetFilter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * An implementation of DataSet whose source is a JDBC connection
 *
 */
public class JDBCDataset extends DataSetStateBean 
{
	private static final long serialVersionUID = 45641233743598L;

	private static final Logger logger_ = Logger.getLogger( JDBCDataset.class );
	
	public JDBCDataset( String datasource )
	{
		super( datasource );
	}
	

	/** 
	 * Execute the query
	 */
	protected QueryExecutionResult executeQuery( int startRow, int results, Object connection ) throws java.sql.SQLException, NamingException
	{
		// Only a java.sql.Connection is accepted; anything else, including null, is reported as a
		// NamingException rather than a ClassCastException.
		if( !( connection instanceof Connection ) )
			throw new NamingException( "Connection is not a JDBC connection, " + connection );
		
		Connection conn = (Connection)connection;
		
		String completeQuery = getCompleteQuery();
		
		logger_.debug( completeQuery );
		
		// This is prepared before the try block, so a failure here leaves nothing to close;
		// countStat starts null so the finally block can tell whether it was ever prepared.
		PreparedStatement stat = conn.prepareStatement( completeQuery );
		PreparedStatement countStat = null;
		// Closing the statements in finally closes their result sets too, also when a query fails
		try {
		
		// Bind positions are 1-based and shared: query params take 1..n, then filter params
		// continue from n+1, matching getCompleteQuery's text where the filter's where clause
		// follows the wrapped query.
		Iterator params = getParams().iterator();
		int i = 1;
		while( params.hasNext() )
		{
            Object value = params.next();
            logger_.debug( "setting param " + i + ": '" + value + "'" );
            setParam( stat, i, value );
			
			i++;
		}

		DatasetFilter filter = getDatasetFilter();
        // The filter counts only when its string is non-empty; getCompleteQuery uses the same test
        // to decide whether to add a where clause, so the bound values and the SQL stay in step.
        if( ( filter != null ) && ( filter.getFilterString().length() > 0 ) )
        {
            Iterator iter = filter.getFilterParams().iterator();
            while( iter.hasNext() )
            {
                Object param = iter.next();
                logger_.debug( "setting filter param " + i + ": '" + param + "'" );
                
                setParam( stat, i, param );
                
                i++;
            }
        }

		ResultSet rs = stat.executeQuery();
		
	    // The total is counted over the base query plus the filter but without the order by, so
	    // availableRows covers every matching row, not just the page read below.
	    String countQuery = "select count(*) as countRows from (" + getQuery() + ") countTable";

        if( ( filter != null ) && ( filter.getFilterString().length() > 0 ) )
        {
            countQuery += " where " + filter.getFilterString();
        }
	    countStat = conn.prepareStatement( countQuery );

	    // Binding restarts at position 1 because the count statement has the same placeholders in
	    // the same order as the main statement.
	    params = getParams().iterator();
	    i = 1;
	    while( params.hasNext() )
	    {
            Object value = params.next();
            logger_.debug( "setting param " + i + ": '" + value + "'" );
            setParam( countStat, i, value );
	        
	        i++;
	    }

        if( ( filter != null ) && ( filter.getFilterString().length() > 0 ) )
        {
            Iterator iter = filter.getFilterParams().iterator();
            while( iter.hasNext() )
            {
                Object param = iter.next();
                logger_.debug( "setting filter param " + i + ": '" + param + "'" );

                setParam( countStat, i, param );
                
                i++;
            }
        }
	    
	    
	    ResultSet countRS = countStat.executeQuery();
		
	    // A count query returns one row, so getting no row at all is treated as a failure.
	    if( !countRS.next() )
	        throw new SQLException( "Query " + getQuery() + " returned no result" );
	    
	    int availableRows = countRS.getInt( "countRows" );
	    
		ResultSetMetaData metaData = rs.getMetaData();
		
		String[] columnNames = new String[metaData.getColumnCount()];
		for( int j = 0; j < columnNames.length; j++ )
		{
			columnNames[j] = metaData.getColumnName( j+1 );
		}
		
		for( int j = 0; j< startRow; j++ )
		{
			rs.next();
		}

        
        // Page number was "beyond" last page, so we have to actually go
        // back from '0' to the last page
        if( startRow > availableRows )
        {
            startRow = availableRows;
        }
		
		// Example: availableRows 45, startRow 40 and results 10 give min(10, 5) = 5 rows; results
		// of 0 or less means no page limit, which also gives 5 here. After the clamp above the
		// count is never negative.
		int numberOfRows = results > 0 ? Math.min( results, availableRows - startRow ) : availableRows - startRow;
		Map[] data = new Map[numberOfRows];
		
		// The loop also stops if the result set runs out first, and any trailing entries of data
		// then stay null.
		for( int j = 0; ( j < data.length ) && ( rs.next() ); j++ )
		{
			// With case-insensitive keys a column can be looked up as NAME or name; columns whose
			// names differ only in case end up under one key, and the later column wins.
			Map row = new TreeMap( String.CASE_INSENSITIVE_ORDER );
			for( int k = 0; k < columnNames.length; k++ )
			{
				int columnType = metaData.getColumnType( k+1 );
				// Date, time and timestamp columns are all read as a Timestamp and stored as a
				// plain java.util.Date with the same millisecond value; SQL NULL stays null.
				if( ( columnType == Types.TIMESTAMP ) || ( columnType == Types.DATE ) || ( columnType == Types.TIME ) )
				{
					Timestamp timestamp = rs.getTimestamp( k+1 );
					if( timestamp != null )
					    row.put( columnNames[k], new Date( timestamp.getTime() ) );
					else
					    row.put( columnNames[k], null );
				}
				else
				{
					row.put( columnNames[k], rs.getObject( k+1 ) );
				}
			}
			
			data[j] = row;
		}
		
		return new QueryExecutionResult( columnNames, data, availableRows );
		} finally {
			stat.close();
			if( countStat != null )
				countStat.close();
		}
	}

	/**
	 * Chooses the typed setter from the value's runtime class. java.sql.Date and Timestamp are
	 * also Dates, so they go through setTimestamp. Any other class is bound with setString of its
	 * toString(), and a null value reaches that call and throws NullPointerException.
	 */
	private void setParam( PreparedStatement stat, int position, Object value ) throws SQLException
	{
        if( value instanceof Date )
        {
        	Date dateValue = (Date)value;
            stat.setTimestamp( position, new Timestamp( dateValue.getTime() ) );
        }
        else if( value instanceof Integer )
        {
            Integer intValue = (Integer)value;
            stat.setInt( position, intValue.intValue() );
        }
        else if( value instanceof Double )
        {
            Double doubleValue = (Double)value;
            stat.setDouble( position, doubleValue.doubleValue() );                            
        }
        else if( value instanceof Float )
        {
            Float floatValue = (Float)value;
            stat.setFloat( position, floatValue.floatValue() );
        }
        else if( value instanceof Long )
        {
        	Long longValue = (Long)value;
        	stat.setLong( position, longValue.longValue() );
        }
        else if( value instanceof Boolean )
        {
        	Boolean booleanValue = (Boolean)value;
        	stat.setBoolean( position, booleanValue.booleanValue() );
        }
        else
        {
            stat.setString( position, value.toString() );
        }
	}

    /**
     * Wraps the base query in a derived table only when there is a non-empty filter or an order
     * by. Example: query select * from t, filter a = ? and order name DESC give select * from
     * (select * from t) completeQueryTable where a = ? order by name DESC. With neither, the base
     * query is returned unchanged.
     */
    public String getCompleteQuery()
    {
        String completeQuery = getQuery();

        DatasetFilter filter = getDatasetFilter();
        OrderByClause orderBy = getOrderByClause();

        if( ( (filter != null) && ( filter.getFilterString().length() > 0 ) ) || ( orderBy != null ) )
        {
            completeQuery = "select * from ("
                + completeQuery
                + ") completeQueryTable";

            if( ( filter != null ) && ( filter.getFilterString().length() > 0 )) 
            {
                completeQuery += " where "  + filter.getFilterString();
            }

            if( orderBy != null ) 
            {
                completeQuery += " order by "  + orderBy;
            }

        }
        return completeQuery;
    }

    public Iterator getIterator( Object connection ) throws NamingException
    {
        return null;
    }
}
