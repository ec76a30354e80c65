package com.raltetix.webcomp.criteria;

import org.hibernate.criterion.CriteriaSpecification;

public class Alias {
	
	private static final String INNER_JOIN="INNER_JOIN";
	private static final String LEFT_JOIN="LEFT_JOIN";
	private static final String FULL_JOIN="FULL_JOIN";
	
	private String associationPath_;
	private String name_;
	private String joinType_;
	private Boolean lazy_;
	
	
	public Alias(String associationPath, String name) {
		associationPath_ = associationPath;
		name_ = name;
	}
	/**
	 * @return Returns the associationPath.
	 */
	public String getAssociationPath() {
		return associationPath_;
	}
	/**
	 * @param associationPath The associationPath to set.
	 */
	public void setAssociationPath(String associationPath) {
		associationPath_ = associationPath;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name_;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		name_ = name;
	}
	

	/**
	 * @return Returns the joinType for this alias
	 */
	public int getJoinType() {
		// Returns -1 when no join type is set or when the text matches none of the three names.
		// CriteriaDataset then calls createAlias without a join type. Matching ignores case, so
		// "left_join" gives CriteriaSpecification.LEFT_JOIN.
		if (joinType_ == null) {
			return -1;
		}
		else if(joinType_.equalsIgnoreCase(INNER_JOIN)) {
			return CriteriaSpecification.INNER_JOIN;
		}
		else if(joinType_.equalsIgnoreCase(LEFT_JOIN)) {
			return CriteriaSpecification.LEFT_JOIN;
		}
		else if(joinType_.equalsIgnoreCase(FULL_JOIN)) {
			return CriteriaSpecification.FULL_JOIN;
		}
		else {
			return -1;
		}
	}
	/**
	 * @param joinType The joinType to set for this alias.
	 */
	public void setJoinType(String joinType) {
		joinType_ = joinType;
	}
	/**
	 * @param lazy Fetchmodes - false is set to immediate loading
	 */
	public void setLazy(Boolean lazy) {
		// In CriteriaDataset, null leaves the fetch mode unchanged, true maps to FetchMode.SELECT
		// and false maps to FetchMode.JOIN.
		lazy_ = lazy;		
	}
	/**
	 * @return Returns the property laziness
	 */
	public Boolean getLazy() {
		return lazy_;
	}
}
