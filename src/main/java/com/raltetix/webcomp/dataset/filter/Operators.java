/*
 * Turns a field name and an operator into a filter expression text, using a mapping loaded once
 * from operatorsMapping.properties beside this class. If that resource cannot be read, the map
 * stays empty and every operator is used unchanged.
 */
package com.raltetix.webcomp.dataset.filter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Operators {
	
	private static Properties operatorsMap_ = new Properties();
	
	final private static Logger logger_ = Logger.getLogger(Operators.class);
	
	static {
		try (InputStream in = Operators.class.getResourceAsStream("operatorsMapping.properties")) {
			if (in == null) {
				// A missing resource is raised as an IOException so the same catch logs the
				// warning.
				throw new FileNotFoundException();
			}
			operatorsMap_.load(in);
		} catch (IOException exc) {
			logger_.warn("No operators mapping defined, resource com/raltetix/webcomp/dataset/filter/operatorsMapping.properties not found");
			//No mapping define
		}
	}
	
	public static String getExpression(String fieldName, String operator, boolean emptyAsNull) {
		String mappedOperator = operatorsMap_.getProperty(operator);
		
		if (mappedOperator == null) {
			logger_.warn("operator " + operator + " was not mapped, using it as it is");
			mappedOperator = operator;
		}
		
		// Each $fieldName placeholder in the mapped text is replaced by the field name; for
		// example, a mapping "$fieldName < ?" with field "age" gives "age < ?".
		mappedOperator = mappedOperator.replaceAll("\\$fieldName", fieldName);
		
		return mappedOperator;
	}
}
