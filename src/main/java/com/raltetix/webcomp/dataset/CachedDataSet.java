package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.dataset.filter.DatasetFilter;
import com.raltetix.xweb.cachemgr.Cache;
import com.raltetix.xweb.cachemgr.CacheManager;
import com.raltetix.xweb.cachemgr.CacheManagerInitializer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * Special DataSetStateBean that use a cache
 */
public class CachedDataSet extends DataSetStateBean
{
	private static final long serialVersionUID = -3152692339398562563L;


	/** Logger */
	private static final Logger logger_ = Logger.getLogger(CachedDataSet.class);

	/** Dataset to be used */
	private DataSetStateBean dataset_;
	
	/** Lifetime of the cached version */
	private long lifeTime_;
	
	/**
	 * Wraps another dataset and serves its rows from a cache. The wrapped dataset's data source
	 * name is reused, so the inherited getDataSource opens a connection to the same source.
	 * lifeTime_ is in milliseconds and is added to the current time to set when an entry expires.
	 */
	public CachedDataSet(DataSetStateBean dataset, long lifeTime_)
	{
		super(dataset.getDataSourceName());
		this.dataset_ = dataset;
		this.lifeTime_ = lifeTime_;
	}

	/* (non-Javadoc)
	 * @see com.raltetix.webcomp.dataset.DataSetStateBean#executeQuery(int, int, java.lang.Object)
	 */
	protected QueryExecutionResult executeQuery(int startRow, int results, Object connection) throws Exception
	{
		CacheManager cacheManager = CacheManagerInitializer.getCacheManager();
		// There is one cache per dataset id. The key within it covers only id, query and
		// parameters, because filtering, ordering and paging are applied afterwards to the cached
		// full row set.
		Cache cache = cacheManager.addCache(getId());
		String objectKey = calculateHashCode();
		
		QueryExecutionResult executionResult = (QueryExecutionResult)cache.get(objectKey, true);
		if (executionResult == null)
		{
			// Execute it to get all the rows
			executionResult = dataset_.executeQuery(0, -1, connection);
			cache.put(objectKey, executionResult, System.currentTimeMillis()+lifeTime_);
		}
		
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
			// A start at or past the end moves to the start of the last page. With 25 rows, 10 per
			// page and start 40, this gives 20, and results then shrinks to 5; with 30 rows and
			// start 30 it gives 20.
			if (startRow >= rows.size() && startRow > 0)
				startRow = ((rows.size() - 1) / results * results);
			else if (startRow < 0)
				startRow = 0;
			if (results > rows.size() - startRow)
				results = rows.size() - startRow;
		}
		if (getOrderByClause() != null)
			Collections.sort(rows, getOrderByClause());
		// The third argument is the filtered row count, not the page size; page counts are
		// computed from it.
		return new QueryExecutionResult(executionResult.getColumnNames(), rows.subList(startRow, startRow + results).toArray(), rows.size());
	}
	
	/* (non-Javadoc)
	 * @see com.raltetix.webcomp.dataset.DataSetStateBean#getParams()
	 */
	public List getParams()
	{
		// Query and parameters come from the wrapped dataset, so the cache key follows its state.
		// setParam and setParams append to the wrapped dataset's list.
		return dataset_.getParams();
	}

	/* (non-Javadoc)
	 * @see com.raltetix.webcomp.dataset.DataSetStateBean#getQuery()
	 */
	public String getQuery()
	{
		return dataset_.getQuery();
	}

	/* (non-Javadoc)
	 * @see com.raltetix.webcomp.dataset.DataSetStateBean#setParam(java.lang.Object)
	 */
	public void setParam(Object value)
	{
		dataset_.setParam(value);
	}

	/* (non-Javadoc)
	 * @see com.raltetix.webcomp.dataset.DataSetStateBean#setParams(java.lang.String[])
	 */
	public void setParams(String[] values)
	{
		dataset_.setParams(values);
	}

	/* (non-Javadoc)
	 * @see com.raltetix.webcomp.dataset.DataSetStateBean#setQuery(java.lang.String)
	 */
	public void setQuery(String query)
	{
		dataset_.setQuery(query);
	}


	/**
	 * @return lifeTime_
	 */
	public long getLifeTime()
	{
		return lifeTime_;
	}
	
	/**
	 * @param lifeTime_ lifeTime_ to set
	 */
	public void setLifeTime(long lifeTime_)
	{
		this.lifeTime_ = lifeTime_;
	}

	/**
	 * Method that calculates the hashcode of the dataset state object
	 * @return String with the hashcode
	 */
	private String calculateHashCode()
	{
		try 
		{
			MessageDigest sha = MessageDigest.getInstance("SHA");
			sha.update(getId().getBytes());
			sha.update(getQuery().getBytes());
			sha.update(getParams().toString().getBytes());
			byte[] hash = sha.digest();
			return new String(Base64.encodeBase64(hash));
		}
		catch (NoSuchAlgorithmException exc)
		{
			logger_.fatal(exc);
		}
		return null;
	}

	/**
	 * Returns an iterator over the data source provided by the dataset.
	 * @param connection Connection to be used
	 * 
	 * @return Always null
	 */
	public Iterator getIterator(Object connection)
	{
		// TODO return an iterator
		return null;
	}

	/**
	 * @return Returns the dataset_.
	 */
	public DataSetStateBean getDataset()
	{
		return dataset_;
	}

}
