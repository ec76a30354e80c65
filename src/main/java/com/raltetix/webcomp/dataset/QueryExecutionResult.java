package com.raltetix.webcomp.dataset;

import java.io.Serializable;

/**
 * Represents the result of a query as executed by a DataSet.
 * 
 */
public class QueryExecutionResult implements Serializable
{
    private String[] columnNames;
	private Object[] rows;
	private int availableRows;
	
    public QueryExecutionResult( String[] columnNames, Object[] rows, int availableRows )
    {
        super();
        this.columnNames = columnNames;
        this.rows = rows;
        this.availableRows = availableRows;
    }

    /**
     * @return Returns the availableRows.
     */
    public int getAvailableRows()
    {
        return availableRows;
    }

    /**
     * @return Returns the columnNames.
     */
    public String[] getColumnNames()
    {
        return columnNames;
    }

    /**
     * @return Returns the rows.
     */
    public Object[] getRows()
    {
        return rows;
    }
}
