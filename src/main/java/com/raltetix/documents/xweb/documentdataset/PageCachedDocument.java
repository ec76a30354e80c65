package com.raltetix.documents.xweb.documentdataset;

import com.raltetix.webcomp.dataset.PageCachedDataSet;

/**
 * A document dataset whose query results are kept for the rest of the page.
 */
public class PageCachedDocument extends PageCachedDataSet {

	private static final long serialVersionUID = 1L;

	/**
	 * @param dataset the document dataset to wrap
	 */
	public PageCachedDocument(DocumentDataSetStateBean dataset) {
		super(dataset);
	}
}
