package com.raltetix.documents.xweb.documentdataset;

import com.raltetix.webcomp.dataset.DataSetStateBean;

/**
 * A dataset whose rows are documents; LoadComponentsTag exposes it wrapped in a
 * {@link PageCachedDocument}.
 */
public abstract class DocumentDataSetStateBean extends DataSetStateBean {

	private static final long serialVersionUID = 1L;

	/**
	 * @param datasource Datasource name
	 */
	public DocumentDataSetStateBean(String datasource) {
		super(datasource);
	}
}
