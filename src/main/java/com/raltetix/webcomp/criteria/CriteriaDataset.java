/*
 * Builds and runs a Hibernate Criteria query over the entity named by getQuery(), from pieces
 * collected by nested tags. Aliases, criteria and projections are appended through the add methods
 * and only turned into a Criteria when a query runs. executeQuery pages the results and picks a
 * total count, while getIterator returns every row unpaged. clearFilters empties the collected
 * pieces so that a new set can be added.
 */
package com.raltetix.webcomp.criteria;

import com.raltetix.webcomp.dataset.DataSetStateBean;
import com.raltetix.webcomp.dataset.OrderByClause;
import com.raltetix.webcomp.dataset.QueryExecutionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;

public class CriteriaDataset extends DataSetStateBean{
	
	private Logger logger_ = Logger.getLogger(CriteriaDataset.class);
	
	private static final long serialVersionUID = 6150605847920054064L;
	/**
	 * Optional root alias; when it is empty the root is created without one.
	 */
	private String alias_;
	private List aliasList_ = new ArrayList();
	private List criteriaList_ = new ArrayList();
	private ProjectionList projectionList_ = Projections.projectionList();
	/**
	 * Number of PropertyProjectionTag projections added, compared with the projection list length
	 * to choose how the total is counted.
	 */
	private int countProjectionCounter_;
	
	public CriteriaDataset(String datasource) {
		super(datasource);
	}

	protected QueryExecutionResult executeQuery(int startRow, int results, Object connection) throws Exception {
		// Only a Hibernate Session is accepted; anything else fails with a NamingException.
		if (!(connection instanceof Session)) {
			throw new NamingException("Connection is not a hibernate Session, " + connection);
		}
		Session session = (Session)connection;
		
		Criteria criteria = createCriteria(session);
		Criteria countCriteria = createCountCriteria(session);
		// Zero or a negative number of results means no paging, so every matching row is fetched.
		if (results > 0) {
			criteria.setFirstResult(startRow).setMaxResults(results);
		}
		int count = 0;
		//work out best way to determine set size based on projection count
		List resultList =  criteria.list();
		// When every projection is a property projection, or there are none (0 == 0), the separate
		// row-count query gives the total. For example, one property projection plus one other
		// gives 1 != 2, so the total is the size of the returned list, which with paging is at
		// most results.
		if(countProjectionCounter_ == projectionList_.getLength()){
			count = ((Number)countCriteria.uniqueResult()).intValue();
		}else{
			count = resultList.size();
		}
		
		return new QueryExecutionResult(new String[]{}, resultList.toArray(), count);
		
	}
	
	public Iterator getIterator(Object connection) throws NamingException {
		if (!(connection instanceof Session)) {
			throw new NamingException("Connection is not a hibernate Session, " + connection);
		}
		Session session = (Session)connection;
		Criteria criteria = createCriteria(session);
		
		
		
		return criteria.list().iterator();
	}
	
	/**
	 * Create Criteria object
	 * @param session
	 * @return the criteria with ordering, aliases, criteria and projections applied
	 */
	private Criteria createCriteria(Session session){
		Criteria criteria;
		// StringUtils.isEmpty treats null and the empty string alike.
		if(StringUtils.isEmpty(alias_)){
			criteria = session.createCriteria(getQuery());
		}else{
			criteria = session.createCriteria(getQuery(), alias_);
		}
		OrderByClause orderByClause = getOrderByClause();
		// Orderings are applied only to the result query; the count query has none.
		if (orderByClause != null){	
			Iterator iterator = orderByClause.getFields().iterator();
			while (iterator.hasNext()) {
				OrderByClause.OrderField orderField = (OrderByClause.OrderField) iterator.next();
				if (orderField.isAscending()) {
					criteria.addOrder(Order.asc(orderField.getName()));
				} else {
					criteria.addOrder(Order.desc(orderField.getName()));
				}
			}	
		}
		
		
		//Add deferred creating of aliases
		for (int i=0; i < aliasList_.size(); i++) {
			Alias alias = (Alias) aliasList_.get(i);
			// A value of -1 marks an unset or unrecognised join type, so the two-argument form
			// with Hibernate's default inner join is used.
			if (alias.getJoinType() != -1) {
				criteria.createAlias(alias.getAssociationPath(), alias.getName(), alias.getJoinType());
			} else {
				criteria.createAlias(alias.getAssociationPath(), alias.getName());
			}
			// NB - assumes lazy is the default for fetch modes - need to handle this
			if (alias.getLazy() != null) {
				if (alias.getLazy().booleanValue()) {
					criteria.setFetchMode(alias.getAssociationPath(), FetchMode.SELECT);
				}
				else {
					criteria.setFetchMode(alias.getAssociationPath(), FetchMode.JOIN);
				}
			}
		}

		
		//Add deferred creating of hibernate criterion
		for (int i =0; i< criteriaList_.size(); i++) {
			Criterion criterion = (Criterion)criteriaList_.get(i);
			// Null entries in the list are skipped.
			if (criterion != null) {
				criteria.add(criterion);
				logger_.debug("Added criterion " + criterion.toString() + " to criteria dataset " + this.getId());
			}
		}
		
		//Check for Projections list
		if (projectionList_.getLength() > 0) {
			criteria.setProjection(projectionList_);
		}

		return criteria;
	}
	
	/**
	 * Create Criteria object just for count query
	 * @param session
	 * @return the row count criteria with aliases and criteria applied
	 */
	private Criteria createCountCriteria(Session session){
		
		Criteria countCriteria;
		if(StringUtils.isEmpty(alias_)){
			// The count query shares the root, aliases and criteria with the result query but
			// projects only the row count.
			countCriteria =  session.createCriteria(getQuery()).setProjection(Projections.rowCount());
		}else{
			countCriteria = session.createCriteria(getQuery(), alias_).setProjection(Projections.rowCount());
		}
		//Add deferred creating of aliases
		for (int i=0; i < aliasList_.size(); i++) {
			Alias alias = (Alias) aliasList_.get(i);
			if (alias.getJoinType() != -1) {
				countCriteria.createAlias(alias.getAssociationPath(), alias.getName(), alias.getJoinType());
			} else {
				countCriteria.createAlias(alias.getAssociationPath(), alias.getName());
			}
			// NB - assumes lazy is the default for fetch modes - need to handle this
			if (alias.getLazy() != null) {
				if (alias.getLazy().booleanValue()) {
					countCriteria.setFetchMode(alias.getAssociationPath(), FetchMode.SELECT);
				}
				else {
					countCriteria.setFetchMode(alias.getAssociationPath(), FetchMode.JOIN);
				}
			}
		}

		
		//Add deferred creating of hibernate criterion
		for (int i =0; i< criteriaList_.size(); i++) {
			Criterion criterion = (Criterion)criteriaList_.get(i);
			if (criterion != null) {
				countCriteria.add(criterion);
				logger_.debug("Added criterion " + criterion.toString() + " to criteria dataset " + this.getId());
			}
		}
		
		return countCriteria;
	}
	
	
	public void addCriterion(Criterion criterion) {
		criteriaList_.add(criterion);
	}
	
	public void addProjection(Projection projection){
		projectionList_.add(projection);
	}
	
	public void addAlias(Alias alias){
		aliasList_.add(alias);
	}

	public void clearFilters() {
		criteriaList_.clear();
		// Resets the aliases, criteria, projections and the counter; the root alias is kept.
		projectionList_ = Projections.projectionList();
		aliasList_.clear();
		countProjectionCounter_ = 0;
	}
	
	/**
	 * @return Returns the alias.
	 */
	public String getAlias() {
		return alias_;
	}
	/**
	 * @param alias The alias to set.
	 */
	public void setAlias(String alias) {
		alias_ = alias;
	}
	
	public void increaseCountProjectionCounter() {
		this.countProjectionCounter_++;
		
	}
}
