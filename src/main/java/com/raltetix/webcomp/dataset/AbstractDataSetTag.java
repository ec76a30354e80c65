package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;

/**
 * Interface for special class of tags that uses the DataSet object as
 * a return value from content
 */
public interface AbstractDataSetTag
{	
	/**
	 * Throws when the tag cannot find its component state bean.
	 */
	public DataSet getDataSet() throws ComponentStateBeanNotFoundException;
}
