package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.dataset.filter.DatasetFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class <code>CollectionDataset</code>: Dataset implementation that uses
 * a collection
 */
public class CollectionDataset extends DataSetStateBean
{
	
	private static final long serialVersionUID = 47283019431294135L;

	/** Collection to be used */
	private Collection collection_;
	
	/**
	 * There is no data source name: rows come only from the collection, and executeQuery ignores
	 * the connection.
	 */
	public CollectionDataset(Collection datasource)
	{
		super(null);
		collection_ = datasource;
	}

	/* (non-Javadoc)
	 * @see com.raltetix.webcomp.dataset.DataSetStateBean#executeQuery(int, int, java.lang.Object)
	 */
	protected QueryExecutionResult executeQuery(int startRow, int results, Object connection) throws Exception
	{
		// No column names are reported. Each row is a collection element, and the available row
		// count becomes the filtered count.
		QueryExecutionResult executionResult = new QueryExecutionResult(new String[0], collection_.toArray(), collection_.size());
		
		// Now calculate the real one
		Object[] allRows = executionResult.getRows();
		List rows = new LinkedList();
		DatasetFilter filter = getDatasetFilter();
		for (int i=0; i<allRows.length; i++)
		{
			if (filter == null || filter.applyFilter(allRows[i]))
				rows.add(allRows[i]);
		}
		// Determines the real starting position
		if (results < 0)
		{
			results = rows.size();
			startRow = 0;
		}
		else
		{
			// Same clamping as the cached dataset: 7 elements, 5 per page and start 10 give start
			// 5, then 2 results; 10 elements and start 10 give start 5, then 5 results.
			if (startRow >= rows.size() && startRow > 0)
				startRow = ((rows.size() - 1) / results * results);
			else if (startRow < 0)
				startRow = 0;
			if (results > rows.size() - startRow)
				results = rows.size() - startRow;
		}
		if (getOrderByClause() != null)
			Collections.sort(rows, getOrderByClause());
		return new QueryExecutionResult(executionResult.getColumnNames(), rows.subList(startRow, startRow + results).toArray(), rows.size());
	}

	
	/**
	 * @return collection_
	 */
	public Collection getCollection()
	{
		return collection_;
	}
	
	/**
	 * @param collection_ collection_ to set
	 */
	public void setCollection(Collection collection_)
	{
		this.collection_ = collection_;
	}

	/**
	 * Returns an iterator over the collection provided by the dataset.
	 * @param connection Connection to be used (ignored)
	 * 
	 * @return An iterator for all elements of the collection
	 */
	public Iterator getIterator(Object connection)
	{
		// Iterates the whole collection, unfiltered and unpaged.
		return collection_.iterator();
	}

}
