/*
 * Builds a dataset state bean from the tag's attributes, prepares it on each pass and publishes it
 * to the page. initializeState asks DatasetFactory for a bean of the right kind for the datasource
 * value, may wrap it in a CachedDataSet, and applies query, size, order, filter and page.
 * doStartTag reapplies per-request state, clears parameters and attaches a connection looked up by
 * the bean's data source name. doEndTag stores the bean in page scope under the tag id. The two
 * nested forms fill the same outer fields: one evaluates raw attribute strings itself, the other
 * receives values directly.
 */
package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.exceptions.ComponentStateBeanNotFoundException;
import com.raltetix.xweb.cachemgr.CacheLifetime;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.util.Collection;

import javax.naming.NamingException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * {@link AbstractUIComponentTag} implementation for the dataset framework.
 */
public abstract class DataSetTag extends AbstractUIComponentTag implements AbstractDataSetTag{

	private static final long serialVersionUID = -5929683850409792453L;
	private static final Logger logger_ = Logger.getLogger(DataSetTag.class);
	/**
	 * Non-null only when a cache lifetime attribute was given. It then makes initializeState wrap
	 * the bean in a CachedDataSet, and doStartTag pushes its millisecond value to that wrapper.
	 */
	private CacheLifetime cacheLifeTime_;
	private String query_;
	/**
	 * Page 1 when the page attribute is absent, in both forms.
	 */
	private int pageNumber_ = 1;
	/**
	 * Default passed unchanged to the bean's setResultsPerPage when no results-per-page attribute
	 * is given.
	 */
	private int resultsPerPage_ = -1;
	/**
	 * May be a data source name, null or a Collection; DatasetFactory.buildDataset picks the bean
	 * type from which of these it is.
	 */
	private Object datasource_;
	private String orderBy_;
	private String filter_;
	
	

	/**
	 * Creates a new {@link DataSet} object
	 * 
	 * @return the newly created {@link DataSet}
	 */
	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		try {
			// A NamingException here means the value matched no known source kind; it is logged
			// and rethrown as a JspException below.
			DataSetStateBean bean = DatasetFactory.getInstance().buildDataset(datasource_);
			if (cacheLifeTime_ != null){
				// From here on the wrapper, not the inner bean, is configured and returned as the
				// state bean.
				bean = new CachedDataSet(bean, cacheLifeTime_.getMillis());
			}
			// The page comes last, and after the query, as the other setters return to page 1.
			bean.setQuery(query_);
			bean.setResultsPerPage(resultsPerPage_);
			bean.setOrderBy(orderBy_);
			bean.setFilter(filter_);
			bean.setCurrentPage(pageNumber_);
			return bean;
		} catch (NamingException exc1) {
			logger_.error("Exception instantiating DatasetStateBean", exc1);
			throw new JspException(exc1);
		}

	}

	/**
	 * Returns the dataset created by this tag
	 * 
	 * @return the dataset created by this tag
	 */
	public DataSet getDataSet()
			throws ComponentStateBeanNotFoundException {
		// Any ComponentStateBeanNotFoundException from getStateBean reaches the caller unchanged.
		return (DataSet) super.getStateBean();
	}

	/**
	 * Returns the query string
	 * 
	 * @return the query string
	 */
	public String getQuery() {
		return query_;
	}

	/**
	 * Sets a new parameter that will be used by the {@link DataSet} object
	 * 
	 * @param name
	 *            the name of the parameter
	 * @param value
	 *            the object value for the parameter
	 */
	public void setParam(String name, Object value) {
		try {
			// If no state bean is found, the error is logged and the value is dropped rather than
			// thrown.
			DataSetStateBean bean = (DataSetStateBean) getStateBean();
			// The bean receives only the value; the name is used only in the log message.
			bean.setParam(value);
		} catch (ComponentStateBeanNotFoundException exc2) {
			logger_.error("Error setting parameter " + name + " with value "
					+ value + " in dataset " + getId(), exc2);
		}
	}

	@Override
	public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
		DataSetStateBean bean = (DataSetStateBean) stateBean;
		// Runs on every start, including for a reused bean, so the current query attribute always
		// replaces the stored one.
		bean.setQuery(query_);
		if (bean instanceof CachedDataSet){
			CachedDataSet cachedDataSet = (CachedDataSet)bean;
			cachedDataSet.setLifeTime(cacheLifeTime_.getMillis());
		}
		if (bean instanceof CollectionDataset){
			CollectionDataset collectionDataset = (CollectionDataset)bean;
			// Hands a reused collection bean the collection from the current attribute value.
			collectionDataset.setCollection((Collection)datasource_);
		}
		// Parameters added through setParam during an earlier pass are dropped before this pass
		// runs.
		bean.getParams().clear();
		Object connection;
		try{
			// Any lookup failure becomes a JspException, so the tag fails instead of running with
			// no connection.
			connection = DataSourcesManager.getLocalInstance().getConnectionObject(bean.getDataSourceName());
		}catch(Exception e){
			throw new JspException("Unable to retrieve datasource", e);
		}
		bean.setConnection(connection);
		return IterationTag.EVAL_BODY_AGAIN;
	}

	@Override
	public int doEndTag(AbstractComponentStateBean stateBean) throws JspException {
		DataSetStateBean bean = (DataSetStateBean) stateBean;
		// A nested filter set on a new bean returns it to page 1, so the page is set again.
		if (isStateBeanNew()) {
			bean.setCurrentPage(pageNumber_);
		}
		// Navigation tags with no enclosing data table fetch this attribute by name and cast it to
		// DataSet.
		pageContext.setAttribute(getId(), new PageCachedDataSet(bean));
		return Tag.EVAL_PAGE;
	}

	/**
	 * Holds each attribute as a raw expression string and evaluates it in evaluateExpressions into
	 * the outer fields.
	 */
	public static class DataSetTag_12 extends DataSetTag{
		private String queryExpr_ = null;
		private String pageNumberExpr_ = null;
		private String resultsPerPageExpr_ = null;
		private String datasourceExpr_ = null;
		private String orderByExpr_;
		private String filterExpr_;
		private String cacheLifeTimeExpr_;
		
		private static final long serialVersionUID = 93845148851529578L;
		public DataSetTag_12() {
			super();
		}
		public void setPageNumber(String pageNumber) {
			pageNumberExpr_ = pageNumber;
		}

		public void setQuery(String query) {
			queryExpr_ = query;
		}

		public void setResultsPerPage(String resultsPerPage) {
			resultsPerPageExpr_ = resultsPerPage;
		}

		public void setDataSource(String dataSource) {
			datasourceExpr_ = dataSource;
		}
		public void setOrderBy(String orderBy) {
			orderByExpr_ = orderBy;
		}
		
		public void setFilter(String filter) {
			filterExpr_= filter;
		}
		
		public void setCacheLifeTime(String cacheLifeTime) {
			cacheLifeTimeExpr_ = cacheLifeTime;
		}
		
		public void setCacheName(String cacheName) {
			// TODO Implement cache names
		}
		
		@Override
		protected void evaluateExpressions() throws Exception {
			// Base evaluation runs first, before any of this tag's own fields are filled.
			super.evaluateExpressions();
			if(queryExpr_!=null)
				super.query_ = (String) ExpressionEvaluatorManager.evaluate("query",this.queryExpr_,String.class,this,pageContext);
			else super.query_ = null;
			if(pageNumberExpr_!=null)
				super.pageNumber_ = (Integer) ExpressionEvaluatorManager.evaluate("pageNumber",this.pageNumberExpr_,Integer.class,this,pageContext);
			else super.pageNumber_ = 1;
			if(resultsPerPageExpr_==null)super.resultsPerPage_ = -1;
			else  super.resultsPerPage_ = (Integer) ExpressionEvaluatorManager.evaluate("resultsPerPage",this.resultsPerPageExpr_,Integer.class,this,pageContext);
			if(datasourceExpr_ !=null)
				super.datasource_ = ExpressionEvaluatorManager.evaluate("datasource",this.datasourceExpr_,Object.class,this,pageContext);
			else super.datasource_ = null;
			if(orderByExpr_ !=null)
				super.orderBy_ = (String) ExpressionEvaluatorManager.evaluate("orderBy",this.orderByExpr_,String.class,this,pageContext);
			else super.orderBy_ = null;
			if(filterExpr_ !=null)
				super.filter_ = (String) ExpressionEvaluatorManager.evaluate("filter",this.filterExpr_,String.class,this,pageContext);
			else super.filter_ = null;
			if(cacheLifeTimeExpr_ !=null){
				// Evaluated as text, then parsed by the CacheLifetime constructor.
				String lifeTime = (String) ExpressionEvaluatorManager.evaluate("cacheLifeTime",cacheLifeTimeExpr_,String.class,this,pageContext);
				super.cacheLifeTime_ = new CacheLifetime(lifeTime);}
			else super.cacheLifeTime_ = null;
		}
	}
	/**
	 * The container supplies evaluated values. Setters write the fields directly, and fields never
	 * set keep their defaults (page 1, results -1).
	 */
	public static class DataSetTag_20 extends DataSetTag{
		private static final long serialVersionUID = 2119342189535002253L;
		
		public DataSetTag_20() 
		{
			super();
		}
	
		public void setPageNumber(Integer pageNumber) {
			// The Integer is unboxed into the int field.
			super.pageNumber_ = pageNumber;
		}
	
		public void setQuery(String query) {
			super.query_ = query;
		}
	
		public void setResultsPerPage(Integer resultsPerPage) {
			super.resultsPerPage_ = resultsPerPage;
		}
	
		public void setDataSource(Object dataSource) {
			super.datasource_ = dataSource;
		}
		public void setOrderBy(String orderBy) {
			super.orderBy_ = orderBy;
		}
		
		public void setFilter(String filter) {
			super.filter_= filter;
		}
		
		public void setCacheLifeTime(String cacheLifeTime) {
			// The text is parsed into a CacheLifetime when the attribute is set, not when it is
			// evaluated.
			super.cacheLifeTime_ =  new CacheLifetime(cacheLifeTime);
		}
		
		public void setCacheName(String cacheName) {
			// TODO Implement cache names
		}
		
		protected void evaluateExpressions() throws Exception {
			// Only the base evaluation is needed, because the setters already store final values.
			super.evaluateExpressions();
		}
	}

}
