/*
 * Deprecated tag that looks up a connection object by data source name at tag start and exposes it
 * through getConnection. A failed lookup is logged and the body is skipped. Errors thrown in the
 * body are logged by doCatch, and nothing is done after the body.
 */
package com.raltetix.webcomp.dataset;

import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;
import javax.servlet.jsp.tagext.TryCatchFinally;

import org.apache.log4j.Logger;

/**
 * @deprecated <code>Datasets</code> should be used to access data directly
 */
@Deprecated
public class DatasourceConnectionTag extends TagSupport implements TryCatchFinally{
	private static final long serialVersionUID = 548401230651L;
	private static final Logger logger_ = Logger.getLogger(DatasourceConnectionTag.class);
	private String dataSource_;
	private Object connection_;

	public int doStartTag() {
		try {
			// The connection is fetched once per start through DataSourcesManager's local
			// instance.
			connection_ = DataSourcesManager.getLocalInstance().getConnectionObject(dataSource_);
			return EVAL_BODY_INCLUDE;
		} catch (Exception exc) {
			logger_.error("Unable to retrieve connection from datasource '" + dataSource_ + "'", exc);
			// A lookup failure does not fail the page; only this tag's body is left out.
			return Tag.SKIP_BODY;
		}
	}

	public int doEndTag() {
		return Tag.EVAL_PAGE;
	}

	/**
	 * Gets the dataSource
	 * @return Returns a String
	 */
	public String getDataSource()
	{
		return dataSource_;
	}
	/**
	 * Sets the dataSource
	 * @param dataSource The dataSource to set
	 */
	public void setDataSource(String dataSource)
	{
		this.dataSource_ = dataSource;
	}

	/**
	 * Logs and does not rethrow, so exceptions from the body are swallowed and the page continues.
	 */
	public void doCatch(Throwable exc) throws Throwable {
		logger_.error("Error occurred in body of datasource tag", exc);
	}

	public void doFinally() {
		
	}
	
	/**
	 * Returns the object from the most recent successful lookup in doStartTag.
	 */
	public Object getConnection(){
		return connection_;
	}
}
