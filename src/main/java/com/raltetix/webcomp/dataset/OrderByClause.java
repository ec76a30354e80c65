package com.raltetix.webcomp.dataset;

import com.raltetix.webcomp.utils.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Represents the fields and order by which a DataSet should be ordered.
 *
 * This is typically contained within a original query used to create a DataSet, but for
 * display purposes it might be different.
 */
public class OrderByClause implements Serializable, Comparator
{
	private static final long serialVersionUID = 546498456050L;

	private static final Logger logger_ = Logger.getLogger( OrderByClause.class );
	
	public static final String DESC = "DESC"; 
	public static final String ASC = "ASC"; 
	
	
	public class OrderField implements Serializable
	{
		private static final long serialVersionUID = 5464980450L;

		public OrderField( String name, String direction )
		{
			this.name_ = name;
			this.direction_ = direction;
		}
		
		public boolean equals( Object obj )
		{
			OrderField otherField = (OrderField)obj;
			
			if( ( name_.equals( otherField.name_ ) ) 
					&& ( direction_.equals( otherField.direction_ ) ) )
				return true;
			else
				return false;
		}
		
		public boolean isInverse( OrderField anotherField )
		{
			if( ( name_.equals( anotherField.name_ ) ) 
					&&( !direction_.equals( anotherField.direction_ ) ) )
				return true;
			else
				return false;
		}

		public boolean equalsIgnoreDirection( OrderField anotherField )
		{
			return( name_.equals( anotherField.name_ ) );
		}
		
		public void reverseDirection()
		{
			if( direction_.equalsIgnoreCase( ASC ) ) 
			{
				direction_ = DESC;
			}
			else
			{
				direction_ = ASC;
			}
		}
		
		public String toString()
		{
			return name_ + " " + direction_;
		}
		
		public String getDirection()
        {
        
            return direction_;
        }
    
		public boolean isAscending()
		{
			return ( getDirection().equalsIgnoreCase( "ASC" ) );
		}

		public boolean isDescending()
		{
			return ( getDirection().equalsIgnoreCase( "DESC" ) );
		}

    
        public void setDirection(String string)
        {
            direction_ = string;
        }
    
		public String getName()
        {
        
            return name_;
        }
    
        public void setName(String string)
        {
            name_ = string;
        }
    
        private String name_;
		private String direction_;
	}
	
	private List fields_;
	
	public OrderByClause( String clause )
	{
		fields_ = parseOrderByString( clause );
	}
	
	/**
	 * Split the order by string into each individual field and direction
	 * @param orderByString The order by clause as a string
	 * @return The list of OrderField containing all the fields involved
	 */
	private List parseOrderByString( String orderByString )
	{
		List list = new ArrayList();
		
		// need to be careful here because we don't want to split
		// the spec statement into weird chunks, e.g. 
		// "substring( name, 1, 4 ASC ) ASC" should not be split into "substring( name, 1"
		// and ' 4 ASC ) ASC', but "substring( name, 1, 4 ASC) ASC" into two tokens
		//
		// parentheses always balance so we can do our own splitting
		List tokens = new LinkedList();
		int pCount = 0;
		StringBuffer token = new StringBuffer();
		for( int i = 0; i < orderByString.length(); i++ )
		{
			char c = orderByString.charAt( i );
			if( c == '(' )
			{
				pCount++;
				token.append( c );
			}
			else if( c == ')' )
			{
				pCount--;
				token.append( c );
			}
			else if( c == ',' && pCount == 0 )
			{
				tokens.add( token.toString() );
				token = new StringBuffer();
			}
			else
			{
				token.append( c );
			}
		}
		tokens.add( token.toString() );
		
		
		Iterator toks = tokens.iterator();
		while( toks.hasNext() )
		{
			String field = (String)toks.next();
			field = field.trim();
			
			// If the operator is not supplied, or incorrect, assume 'ASC'
			String fieldName;
			String direction;
			Pattern ascPattern = Pattern.compile( "(?i)(.*?)\\s+ASC\\s*" );
			Pattern descPattern = Pattern.compile( "(?i)(.*?)\\s+DESC\\s*" );
			
			Matcher ascMatcher = ascPattern.matcher( field );
			Matcher descMatcher = descPattern.matcher( field );
			
			if( ascMatcher.matches() )
			{
				fieldName = ascMatcher.group( 1 ).trim();
				direction = ASC;
			}
			else if( descMatcher.matches() )
			{
				fieldName = descMatcher.group( 1 ).trim();
				direction = DESC;
			}
			else
			{
				fieldName = field.trim();
				direction = ASC;
			}
			
			list.add( new OrderField( fieldName, direction ) );
		}
		
		return list;
	}

	public List getFields()
	{
		return fields_;
	}
	
	public boolean equalsIgnoreDirection( OrderByClause anotherOrdering )
	{
		if( anotherOrdering == null ) return false;

		if( anotherOrdering.fields_.size() != fields_.size() )
			return false;

		boolean result = true;
		
		Iterator otherObjectFields = anotherOrdering.fields_.iterator();
		Iterator myFields = fields_.iterator();
		
		while( otherObjectFields.hasNext() && myFields.hasNext() && result )
		{
			OrderField otherObjectfield = (OrderField)otherObjectFields.next();
			OrderField myField = (OrderField)myFields.next();
		
			if( !myField.equalsIgnoreDirection( otherObjectfield ) )
			{
				result = false;
			}
		}

		return result;
	}
	
	public boolean equals( Object obj )
	{
		if( obj == null ) return false;

		OrderByClause anotherOrdering = (OrderByClause)obj;

		if( anotherOrdering.fields_.size() != fields_.size() )
			return false;

		boolean result = true;
		
		Iterator otherObjectFields = anotherOrdering.fields_.iterator();
		Iterator myFields = fields_.iterator();
		
		while( otherObjectFields.hasNext() && myFields.hasNext() && result )
		{
			OrderField otherObjectfield = (OrderField)otherObjectFields.next();
			OrderField myField = (OrderField)myFields.next();
		
			if( !myField.equals( otherObjectfield ) )
			{
				result = false;
			}
		}

		return result;
	}

	/**
	 * Compares with another ordering and returns true if and only the ordering in this
	 * OrderByClause is the inverse of the other ordering
	 * @param anotherOrdering The other OrderByClause to be compared to this
	 * @return True if one ordering is the exact inverse of another
	 */
	public boolean isInverse( OrderByClause anotherOrdering )
	{
		if( anotherOrdering == null ) return false;

		boolean result = true;
		
		if( anotherOrdering.fields_.size() != fields_.size() )
			return false;
		
		Iterator otherObjectFields = anotherOrdering.fields_.iterator();
		Iterator myFields = fields_.iterator();
		
		while( otherObjectFields.hasNext() && myFields.hasNext() && result )
		{
			OrderField otherObjectfield = (OrderField)otherObjectFields.next();
			OrderField myField = (OrderField)myFields.next();
		
			if( !myField.isInverse( otherObjectfield ) )
			{
				result = false;
			}
		}

		return result;
	}

	/**
	 * Changes the order so that ascending fields are descending, and vice-versa
	 */
	public void reverseDirection()
	{
		Iterator iter = fields_.iterator();
		while( iter.hasNext() )
		{
			OrderField field = (OrderField)iter.next();
			field.reverseDirection();
		}
	}
	
	public String toString()
	{
		StringBuffer result = new StringBuffer();
		
		Iterator iter = fields_.iterator();
		while( iter.hasNext() )
		{
			OrderField entry = (OrderField)iter.next();
			result.append( entry );
			if( iter.hasNext() )
			{
				result.append( ", " );
			}
		}
		
		return result.toString();
	}
	
	public static void main( String[] args )
	{
		
		OrderByClause clause1 = new OrderByClause( " field1 ASC,field2 ASC" );
		OrderByClause clause2 = new OrderByClause( "field1 ASC, field2 ASC" );
		
		System.out.println( "equals ignoring direction:\t" + clause1.equalsIgnoreDirection( clause2 ) );
		System.out.println( "equals:\t\t\t\t" + clause1.equals( clause2 ) );
		System.out.println( "inverse:\t\t\t" + clause1.isInverse( clause2 ) );
	}

public int compare( Object o1, Object o2 )
{
	try
	{
		for( Iterator fields = fields_.iterator(); fields.hasNext(); )
		{
			OrderField field = (OrderField)fields.next();
		
			// Get the field_.fieldName_ value of o1 and o2
			Object value1 = ObjectUtils.getProperty( field.name_, o1 );
			Object value2 = ObjectUtils.getProperty( field.name_, o2 );
			
			int result;
			
			if( value1 == null )
				result = value2 == null ? 0 : -1;
			else if( value2 == null )
				result = value1 == null ? 0 : 1;
			else if( value1 instanceof Comparable )
			{
				Comparable c1 = (Comparable)value1;
				result = c1.compareTo( value2 );
			}
			else
				// Not possible to compare two values that cannot be compared, 
				// so assume they are equal
				result = 0;
			
			if( result == 0 )
				continue;
			
			if( field.isAscending() )
				return result;
			else
				return -result;
		}
	}
	catch( Exception exc )
	{
		logger_.error( "Exception during compare", exc );
		throw new RuntimeException( exc );
	}
	return 0;
}
}
