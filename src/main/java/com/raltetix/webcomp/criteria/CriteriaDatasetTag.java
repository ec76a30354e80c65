package com.raltetix.webcomp.criteria;

import com.raltetix.webcomp.AbstractComponentStateBean;
import com.raltetix.webcomp.AbstractUIComponentTag;
import com.raltetix.webcomp.dataset.PageCachedDataSet;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Component tag of a {@link CriteriaDataset}: a Hibernate criteria query over the entity named by
 * <code>currentClass</code>, built from the nested criterion, projection and alias tags, with the
 * paging and ordering of the other datasets.
 *
 * <pre>
 * &lt;criteria:criteria id="users" currentClass="com.test.TestClass" resultsPerPage="10" orderBy="name"&gt;
 * 		&lt;criteria:like propertyName="name" value="${param.name}" type="contains" /&gt;
 * &lt;/criteria:criteria&gt;
 * </pre>
 */
public abstract class CriteriaDatasetTag extends AbstractUIComponentTag {

	private static final long serialVersionUID = -2718306530163954271L;
	private String currentClass_;
	private String dataSource_;
	private String alias_;
	/**
	 * Page 1 and all the rows on one page when the attributes are absent, as in DataSetTag.
	 */
	private int pageNumber_ = 1;
	private int resultsPerPage_ = -1;
	private String orderBy_;

	/**
	 * Creates the {@link CriteriaDataset} on the datasource named by the tag (null for the
	 * default one).
	 */
	@Override
	public AbstractComponentStateBean initializeState() throws JspException {
		CriteriaDataset bean = new CriteriaDataset(dataSource_);
		// The page comes last, as the other setters return to page 1.
		bean.setQuery(currentClass_);
		bean.setResultsPerPage(resultsPerPage_);
		bean.setOrderBy(orderBy_);
		bean.setCurrentPage(pageNumber_);
		return bean;
	}

	/**
	 * The criteria, projections and aliases of an earlier request are dropped, so that the nested
	 * tags add this request's ones; the dataset gets a connection of its datasource.
	 */
	@Override
	public int doStartTag(AbstractComponentStateBean stateBean) throws JspException {
		CriteriaDataset bean = (CriteriaDataset) stateBean;
		bean.setQuery(currentClass_);
		bean.setAlias(alias_);
		bean.clearFilters();
		try {
			bean.setConnection(DataSourcesManager.getLocalInstance().getConnectionObject(bean.getDataSourceName()));
		} catch (Exception e) {
			throw new JspException("Unable to retrieve datasource", e);
		}
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Puts the dataset in the page under the tag id, as DataSetTag does.
	 */
	@Override
	public int doEndTag(AbstractComponentStateBean stateBean) throws JspException {
		pageContext.setAttribute(getId(), new PageCachedDataSet((CriteriaDataset) stateBean));
		return Tag.EVAL_PAGE;
	}

	/**
	 * Attributes arrive as expression strings and are evaluated in evaluateExpressions.
	 */
	public static class CriteriaDatasetTag_12 extends CriteriaDatasetTag {
		private static final long serialVersionUID = 5019383145327714920L;
		private String currentClassExpr_;
		private String dataSourceExpr_;
		private String aliasExpr_;
		private String pageNumberExpr_;
		private String resultsPerPageExpr_;
		private String orderByExpr_;

		/**
		 * @param currentClass the name of the entity queried
		 */
		public void setCurrentClass(String currentClass) {
			currentClassExpr_ = currentClass;
		}

		/**
		 * @param dataSource the name of a Hibernate datasource
		 */
		public void setDataSource(String dataSource) {
			dataSourceExpr_ = dataSource;
		}

		/**
		 * @param alias the alias of the queried entity
		 */
		public void setAlias(String alias) {
			aliasExpr_ = alias;
		}

		/**
		 * @param pageNumber the first page shown
		 */
		public void setPageNumber(String pageNumber) {
			pageNumberExpr_ = pageNumber;
		}

		/**
		 * @param resultsPerPage the rows of a page
		 */
		public void setResultsPerPage(String resultsPerPage) {
			resultsPerPageExpr_ = resultsPerPage;
		}

		/**
		 * @param orderBy the properties the rows are first ordered by
		 */
		public void setOrderBy(String orderBy) {
			orderByExpr_ = orderBy;
		}

		/**
		 * Every field is reassigned, so a reused handler keeps nothing of an earlier use.
		 */
		@Override
		protected void evaluateExpressions() throws Exception {
			super.evaluateExpressions();
			super.currentClass_ = (String) evaluate("currentClass", currentClassExpr_, String.class);
			super.dataSource_ = (String) evaluate("dataSource", dataSourceExpr_, String.class);
			super.alias_ = (String) evaluate("alias", aliasExpr_, String.class);
			super.orderBy_ = (String) evaluate("orderBy", orderByExpr_, String.class);
			super.pageNumber_ = pageNumberExpr_ == null ? 1 : (Integer) evaluate("pageNumber", pageNumberExpr_, Integer.class);
			super.resultsPerPage_ = resultsPerPageExpr_ == null ? -1 : (Integer) evaluate("resultsPerPage", resultsPerPageExpr_, Integer.class);
		}

		private Object evaluate(String name, String expr, Class type) throws JspException {
			return expr == null ? null : ExpressionEvaluatorManager.evaluate(name, expr, type, this, pageContext);
		}
	}

	/**
	 * The container supplies evaluated values.
	 */
	public static class CriteriaDatasetTag_20 extends CriteriaDatasetTag {
		private static final long serialVersionUID = -4270406962411519207L;

		/**
		 * @param currentClass the name of the entity queried
		 */
		public void setCurrentClass(String currentClass) {
			super.currentClass_ = currentClass;
		}

		/**
		 * @param dataSource the name of a Hibernate datasource
		 */
		public void setDataSource(String dataSource) {
			super.dataSource_ = dataSource;
		}

		/**
		 * @param alias the alias of the queried entity
		 */
		public void setAlias(String alias) {
			super.alias_ = alias;
		}

		/**
		 * @param pageNumber the first page shown
		 */
		public void setPageNumber(Integer pageNumber) {
			super.pageNumber_ = pageNumber;
		}

		/**
		 * @param resultsPerPage the rows of a page
		 */
		public void setResultsPerPage(Integer resultsPerPage) {
			super.resultsPerPage_ = resultsPerPage;
		}

		/**
		 * @param orderBy the properties the rows are first ordered by
		 */
		public void setOrderBy(String orderBy) {
			super.orderBy_ = orderBy;
		}
	}
}
