/*
 * Picks the dataset implementation for a datasource value through one lazily created shared
 * instance. A String or null is looked up by name in DataSourcesManager: a JDBC DataSource yields
 * JDBCDataset and a Hibernate SessionFactory yields HibernateDataset. A Collection yields
 * CollectionDataset. Any other case raises NamingException.
 */
package com.raltetix.webcomp.dataset;

import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.util.Collection;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.hibernate.SessionFactory;

public class DatasetFactory {
	private static DatasetFactory instance_;
	
	private DatasetFactory() {
	}
	
	public static DatasetFactory getInstance() {
		if (instance_ == null){
			instance_ = new DatasetFactory();
		}
		return instance_;
	}
	
	public DataSetStateBean buildDataset(Object datasource) throws NamingException{
			// Null takes the name path, so casting it to String is allowed and the manager is
			// asked for a null name.
			if (datasource instanceof String || datasource == null){
				String dsName = (String) datasource;
				Object ds = DataSourcesManager.getInstance().getDataSource(dsName);
				if (ds instanceof DataSource){
					return new JDBCDataset(dsName);
				} else if (ds instanceof SessionFactory){
					return new HibernateDataset(dsName);
				}
			} else if (datasource instanceof Collection){
				return new CollectionDataset(((Collection) datasource));
			}
			// Reached for a value of any other type, or for a name whose lookup returns neither a
			// DataSource nor a SessionFactory.
			throw new NamingException("datasource " + datasource + " is unknown");
	}
}
