package com.raltetix.xweb.tags;

import com.raltetix.xweb.cachemgr.CacheManager;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Caches the evaluated body under (name_, key_). Expiry comes from cacheLifeTime_, expiresOn_, or
 * the earlier of the two.
 */
public abstract class ApplicationCacheTag extends BodyTagSupport 
{	

	// Days of week (Italian)
	static final String LU="LU";
	static final String MA="MA";
	static final String ME="ME";
	static final String GI="GI";
	static final String VE="VE";
	static final String SA="SA";
	static final String DO="DO";
	
	// Days of week (English)
	static final String MO="MO";
	static final String TU="TU";
	static final String WE="WE";
	static final String TH="TH";
	static final String FR="FR";
	static final String SU="SU";	

	/**
	 * Separates the expiresOn tokens, e.g. "18:00:00|MO 08:00:00".
	 */
	static final String divisore = "|";
	/**
	 * 60*60*1000 = 3,600,000 ms, i.e. one hour.
	 */
	final static long DEFAULT_CACHE_DURATION = 60*60*1000;		// default cache duration, milliseconds
	String name_; 			// cache context (expiration, delete, and invalidate operation) 
					// apply to this cache id
	String key_ = ""; 			// key of object to cache
	
	long cacheLifeTime_=DEFAULT_CACHE_DURATION; 	// milliseconds
	
	String expiresOn_="";
	Timestamp expirationTime_=null;
	
	CacheManager cmgr_=null;				// cache manager
	
	private static final Logger logger_ = Logger.getLogger(ApplicationCacheTag.class.getName());

	/**
	 * Runs only after a cache miss. It writes the trimmed body out, then stores it with its
	 * expiry, so a failure to store does not lose it. Any failure is only logged, and SKIP_BODY
	 * evaluates the body once.
	 */
	public int doAfterBody() throws JspException {
		JspWriter out = null;
		try 
		{	
			out=getPreviousOut();
			String body;
			// Get the evaluated tag body
			if ((bodyContent!=null) && (bodyContent.getString()!=null)) 
				body = bodyContent.getString().trim();
			else 
				body = "";
			
			// The buffered body reaches the page only through this write to the enclosing writer.
			out.write(body); // write body back to the jsp before continuing
			
			expirationTime_ = calculateExpirationTime();
			cmgr_.addtoCache(name_, key_, body,expirationTime_);
			
		}
		catch(Exception e)
		{
			logger_.error("Error in cache tag",e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException 
	{
		return EVAL_PAGE;
	}

	
	/**
	 * expiresOn_ is "" when not given. With neither value set the expiry is now plus one hour.
	 * With both set the earlier one wins: a 30 min lifetime against an expiresOn two hours ahead
	 * gives 30 min.
	 */
	private Timestamp calculateExpirationTime()
	{
		if (expiresOn_.equals("") && cacheLifeTime_==0)
			return new Timestamp(System.currentTimeMillis()+DEFAULT_CACHE_DURATION);
		else if ((!expiresOn_.equals("")) && cacheLifeTime_==0)
			return new Timestamp (calculateExpiresOn());
		else if (expiresOn_.equals("") && cacheLifeTime_!=0)
			return new Timestamp (System.currentTimeMillis()+cacheLifeTime_);
		else{
			long expiresOn = calculateExpiresOn();
			long cacheLife = System.currentTimeMillis()+cacheLifeTime_;
			return new Timestamp (Math.min(expiresOn, cacheLife));
		}
	}
	
	/**
	 * Returns the earliest time among the tokens. 0 marks "no value yet", and an expiresOn with no
	 * tokens returns 0.
	 */
	private long calculateExpiresOn()
	{
			StringTokenizer expires = new StringTokenizer(expiresOn_,divisore);
			String expiresToken = ""; 
			long minimunExpTime=0;
			long expiresTimeTemp=0;
			
			// find the min covering all tokens passed	
			while(expires.hasMoreTokens())
			{
				expiresToken = expires.nextToken();
				expiresTimeTemp = calculateTimestamp(expiresToken.trim());
				if (minimunExpTime==0)
					minimunExpTime = expiresTimeTemp;
				if(expiresTimeTemp<minimunExpTime)
				{
					minimunExpTime = expiresTimeTemp;
				}
			}
			return minimunExpTime;
	}
	
	/**
	 * Accepts "HH:MM:SS" (today, or tomorrow if already past) or "XX HH:MM:SS". XX is an Italian
	 * or English weekday code or a day of month. Non-numeric fields throw NumberFormatException.
	 */
	private long calculateTimestamp(String expires) throws NumberFormatException
	{
		Calendar today = Calendar.getInstance();
		Calendar expiresTimestamp = Calendar.getInstance();
		
		int expirationDayofWeek=0;
		int expirationDayofMonth=0;

		int dayOfMonth=0;
		int dayOfWeek=0;
		
		int dateDay=0;
		int dateMonth=0;
		int dateYear=0;
		
		int hours=0;
		int minutes=0;
		int seconds=0;
		
		if (expires.length()==8)
		{
			//quindi e' del tipo HH:MM:SS
			hours=Integer.valueOf(expires.substring(0,2));
			minutes=Integer.valueOf(expires.substring(3,5));
			seconds=Integer.valueOf(expires.substring(6,8));
			dateDay = today.get(Calendar.DAY_OF_MONTH);
			dateMonth = today.get(Calendar.MONTH);
			dateYear = today.get(Calendar.YEAR);
			expiresTimestamp.set(dateYear,dateMonth,dateDay,hours,minutes,seconds);
			// The time has already passed today, so move the expiry to the next day.
			if (expiresTimestamp.getTimeInMillis()<today.getTimeInMillis())
			{
				// aggiorniamo a domani
				if(dateDay == today.getActualMaximum(Calendar.DAY_OF_MONTH))
				{
					// se e' ultimo mese lo resetta
					dateMonth = today.get(Calendar.MONTH);
					// The actual maximum of MONTH is December, so a last-day rollover there also
					// moves to the next year.
					if(dateMonth == today.getActualMaximum(Calendar.MONTH))
						dateYear = today.get(Calendar.YEAR)+1;
					else
						dateYear = today.get(Calendar.YEAR);
					
					today.add(Calendar.MONTH,1); // domani e' un altro mese
					dateMonth = today.get(Calendar.MONTH);
					//domani e' il 1 del nuovo mese
					dateDay = 1;	
					expiresTimestamp.set(dateYear,dateMonth,dateDay,hours,minutes,seconds);
					return expiresTimestamp.getTimeInMillis();
				
				}
				else
				{
					dateYear = today.get(Calendar.YEAR);
					dateMonth = today.get(Calendar.MONTH);
					// domani
					dateDay = today.get(Calendar.DAY_OF_MONTH)+1;
					
					expiresTimestamp.set(dateYear,dateMonth,dateDay,hours,minutes,seconds);
					return expiresTimestamp.getTimeInMillis();
				}
			}
			else
				return expiresTimestamp.getTimeInMillis();	
		}
		else
		{
			String day=expires.substring(0,2);
			hours=Integer.valueOf(expires.substring(3,5));
			minutes=Integer.valueOf(expires.substring(6,8));
			seconds=Integer.valueOf(expires.substring(9,11));
			
			if(day.equals(LU) || day.equals(MO))
				expirationDayofWeek =  Calendar.MONDAY;
			else if(day.equals(MA) || day.equals(TU))
				expirationDayofWeek =  Calendar.TUESDAY;
			else if(day.equals(ME) || day.equals(WE))
				expirationDayofWeek =  Calendar.WEDNESDAY;
			else if(day.equals(GI) || day.equals(TH))
				expirationDayofWeek =  Calendar.THURSDAY;
			else if(day.equals(VE) || day.equals(FR))
				expirationDayofWeek =  Calendar.FRIDAY;
			else if(day.equals(SA))
				expirationDayofWeek =  Calendar.SATURDAY;
			else if(day.equals(DO) || day.equals(SU))
				expirationDayofWeek =  Calendar.SUNDAY;
			else
			{
				// quindi e' un giorno del mese
				expirationDayofMonth = Integer.valueOf(day);
				// Out-of-range days are clamped: above 31 becomes this month's last day (45 in
				// April gives 30), and below 1 becomes 1.
				if (expirationDayofMonth>today.getMaximum(Calendar.DAY_OF_MONTH))
					expirationDayofMonth = today.getActualMaximum(Calendar.DAY_OF_MONTH);
				else if (expirationDayofMonth<1)
					expirationDayofMonth = today.getActualMinimum(Calendar.DAY_OF_MONTH);
			}
		
//	 	find the week day of week and month
			if (expirationDayofWeek>0)
			{
				// SUNDAY=1 to SATURDAY=7. From Wednesday (4) to Monday (2) the shift is (7-4)+2 =
				// 5 days.
				dayOfWeek = today.get(Calendar.DAY_OF_WEEK);
				if(expirationDayofWeek > dayOfWeek)
					expiresTimestamp.add(Calendar.DAY_OF_MONTH,expirationDayofWeek-dayOfWeek);
				else if (expirationDayofWeek < dayOfWeek)
					expiresTimestamp.add(Calendar.DAY_OF_MONTH,(7 - dayOfWeek) + expirationDayofWeek);
				else{
					// e' questo e' oggi per sicurezza verifichiamo l'ora
					
					boolean toolate = true;
					// Only hour and minute are compared. If they equal now, it counts as too late
					// and moves a week ahead.
					int hNow = today.get(Calendar.HOUR_OF_DAY);
					int mNow = today.get(Calendar.MINUTE);
					if (hNow<hours)
						toolate = false;
					else if (hNow==hours && mNow<minutes)
						toolate = false;
					
					if (toolate)
						expiresTimestamp.add(Calendar.DAY_OF_MONTH,(7-dayOfWeek) + expirationDayofWeek);
					else
						expiresTimestamp.add(Calendar.DAY_OF_MONTH,expirationDayofWeek-dayOfWeek);
				}
				// The date is taken from the shifted calendar, and the time is applied by the
				// final set.
				dateYear = expiresTimestamp.get(Calendar.YEAR);
				dateMonth = expiresTimestamp.get(Calendar.MONTH);
				dateDay = expiresTimestamp.get(Calendar.DAY_OF_MONTH);
			}
			else
			{
				dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
				dateDay = expirationDayofMonth;
				
				// That day has already passed this month, so use next month.
				if(expirationDayofMonth < dayOfMonth)
					expiresTimestamp.add(Calendar.MONTH,1);
				else if (expirationDayofMonth == dayOfMonth){
					// e' questo e' oggi per sicurezza verifichiamo l'ora
					
					boolean toolate = true;
					int hNow = today.get(Calendar.HOUR_OF_DAY);
					int mNow = today.get(Calendar.MINUTE);
					if (hNow<hours)
						toolate = false;
					else if (hNow==hours && mNow<minutes)
						toolate = false;
					
					if (toolate)
						expiresTimestamp.add(Calendar.MONTH,1);
				}
				
				dateMonth = expiresTimestamp.get(Calendar.MONTH);
				dateYear = expiresTimestamp.get(Calendar.YEAR);
			}
			
		}
			
		// today is reused to build the result, and its milliseconds are not reset by set.
		today.set(dateYear,dateMonth,dateDay,hours,minutes,seconds);

		return today.getTimeInMillis();
	}


	/**
	 * The attributes are expression strings evaluated at each start tag. cacheLifeTime is given in
	 * minutes, default "0" means unset.
	 */
	public static class ApplicationCacheTag_12 extends ApplicationCacheTag {
		private static final long serialVersionUID = -6242795219421634437L;
		String nameExpr_="";
		String keyExpr_="";
		String expiresOnExpr_="";
		String cacheLifeTimeExpr_="0";


		public void setName(String nameExpr)
		{
			nameExpr_ = nameExpr;
		}
			
		public void setKey(String keyExpr)  {
			keyExpr_ = keyExpr;
		}
		
		public void setCacheLifeTime(String value)  {
			cacheLifeTimeExpr_ = value;
		}
		
		public void setExpiresOn(String value)  {
			expiresOnExpr_ = value;
		}
				
		private void evaluateExpressions() throws JspException
		{
			super.name_ = (String) ExpressionEvaluatorManager.evaluate("name", nameExpr_, String.class, this, pageContext);
			super.key_ = (String) ExpressionEvaluatorManager.evaluate("key", keyExpr_, String.class, this, pageContext);
			super.expiresOn_ = (String) ExpressionEvaluatorManager.evaluate("expiresOn", expiresOnExpr_, String.class, this, pageContext);
			cacheLifeTimeExpr_ = (String) ExpressionEvaluatorManager.evaluate("cacheLifeTime", cacheLifeTimeExpr_, String.class, this, pageContext);
			try{
				// Minutes to milliseconds: "30" gives 1,800,000. An unparsable value falls back to
				// one hour.
				super.cacheLifeTime_ = Integer.valueOf(cacheLifeTimeExpr_).longValue()*60*1000;
			}
			catch (Exception ex)
			{
				logger_.error("Invalid attribute 'cacheLifeTime'", ex);
				cacheLifeTime_ = DEFAULT_CACHE_DURATION;
				logger_.debug("Attribute 'cacheLifeTime' set to default [" + cacheLifeTime_ + "]");
			}
		}

		public int doStartTag() throws JspException {
			
			evaluateExpressions();
			
			// CACHE_MGR must be found in some scope, or the lookup below fails on null.
			cmgr_ = (CacheManager)pageContext.findAttribute("CACHE_MGR");
			// get  cached body for this key, for this cache context
			String bodyCached = (String)cmgr_.getCachedObject(name_, key_);
			// On a hit the cached text is written and the body is skipped. On a miss the body is
			// buffered so doAfterBody can store it.
			if (bodyCached!=null) {
				try{
					pageContext.getOut().write(bodyCached);
				}
				catch(Exception ex)
				{
					logger_.error("Error in cache tag", ex);
				}
				// set Tag execution = true, not evaluate body, acquire from cache		
				return SKIP_BODY;
			}
			
			// set Tag execution = false, evaluate body	
			return EVAL_BODY_BUFFERED;
		} 
	}
	
	// XML 2.0 Tag	
	public static class ApplicationCacheTag_20 extends ApplicationCacheTag {
		private static final long serialVersionUID = -9143779630122549369L;

		public void setName(String name)
		{
			super.name_ = name;
		}
		public void setKey(String key)  {
			super.key_ = key;
		}
		
		/**
		 * The value is in minutes and is converted in evaluateExpressions.
		 */
		public void setCacheLifeTime(Long value)  {
			super.cacheLifeTime_ = value;
		}
		
		public void setExpiresOn(String value)  {
			expiresOn_ = value;
		}
		
		private void evaluateExpressions() throws JspException
		{
			// 0 and 3,600,000 are left as they are, and 3,600,000 equals the default in
			// milliseconds. Any other value is in minutes: 15 gives 900,000.
			if (super.cacheLifeTime_==0 || super.cacheLifeTime_==DEFAULT_CACHE_DURATION)	// default is 1 hour
				;
			else super.cacheLifeTime_ = super.cacheLifeTime_*60*1000;
		}

		public int doStartTag() throws JspException {
			
			evaluateExpressions();
			
			cmgr_ = (CacheManager)pageContext.findAttribute("CACHE_MGR");
			// get  cached body for this key, for this cache context
			String bodyCached = (String)cmgr_.getCachedObject(name_, key_);
			if (bodyCached!=null) {
				try{
					pageContext.getOut().write(bodyCached);
				}
				catch(Exception ex)
				{
					logger_.error("Error in cache tag", ex);
				}
				// set Tag execution = true, not evaluate body, acquire from cache		
				return SKIP_BODY;
			}
			
			// set Tag execution = false, evaluate body	
			return EVAL_BODY_BUFFERED;
		}	
	}
}
