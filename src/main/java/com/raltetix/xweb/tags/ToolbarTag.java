package com.raltetix.xweb.tags;

import com.raltetix.utils.XmlUtils;
import com.raltetix.utils.jdbc.QueryParser;
import com.raltetix.xweb.initialization.initializers.DataSourcesManager;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * Genera i dati per una toolbar per una paginazione statica
 * La toolbar così creata viene generata analizzando dinamicamente il resultset di una query
 * e prevede i seguenti parametri
 * <ul>
 * <li> sql : la query da analizzare
 * <li> datasource : eventuale user_defined datasource diverso da quello di default
 * <li> offset : la posizione di partenza (si comincia a contare da 0)
 * <li> length : il conteggio di record per riga
 * <li> moreparameter : uno speciale parametro che viene ignorato come cella a parte ma viene inserito
 * nella stringa di redirezionamento perch&egrave; si suppone sia un parametro associato ad un tag di select
 * 
 * </ul>
 */

abstract public class ToolbarTag extends BodyTagSupport{

	private static final long serialVersionUID = 5437315195143906035L;

	public static final String TOOLBAR="toolbar";
	public static final String RECORDCOUNT="recordcount";
	public static final String FIRSTPAGE="firstpage";
	public static final String PREVIOUSPAGE="previouspage";
	public static final String CURRENTPAGE="currentpage";
	public static final String NEXTPAGE="nextpage";
	public static final String LASTPAGE="lastpage";
	public static final String LENGTH="length";
	public static final String SQL="sqlstring";
	public static final String ENCODEDSQL="encodedsql";	
	public static final String MOREPARAMETER="moreparameter";
	public static final String REDIRECT="redirect";
	public static final String SQLPARAMNAME="sqlparamname";


	public static final String OPEN_START="<";
	public static final String OPEN_END="</";
	public static final String CLOSE=">";
	public static final String SPACE="    ";
	public static final String NEW_LINE="\n";

	public static final int DEFAULT_LENGTH=15;
	public static final int DEFAULT_OFFSET=1;

	private String sqlString_="";
	private String datasource_="";
	private int length_=DEFAULT_LENGTH;
	private int offset_=DEFAULT_OFFSET;
	private String moreparameter_="";
	private String redirect_="";
	private String sqlParamName_="";

	private static final Logger logger_=Logger.getLogger(ToolbarTag.class.getName());

	/**
	 *  Esegue la query asociata alla toolbar per conteggiare i
	 *  record 
	 *
	 * @return     int intero positivo rappresentante il conteggio del resultset
	 */
	private int getResultSetLength(String sqlString) throws Exception{

		int length=0;
		Connection conn = DataSourcesManager.getLocalInstance().getConnection(datasource_);
		logger_.debug(sqlString);
		sqlString="select count(*) from ("+sqlString+")";
		
		QueryParser parser=new QueryParser(sqlString);

		/* Genera l'array dei segnaposti nella query */
		try{
			PreparedStatement stmt= parser.createStatement(conn, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs=stmt.executeQuery();
			logger_.debug("Query executed normally");
			if(rs.next()){
				length=rs.getInt(1);
			}
			rs.close();
			stmt.close();
		}
		finally{
			conn.close();
		}
		return length;
	}

	/**
	 * metodo privato per ricavare la stringa XML di toolbar da una lunghezza di resultset
	 * @param recordCount la lunghezza del resultset
	 * @return una stringa XML che rappresenta al toolbar
	 */
	private String createXmlString(int recordCount) throws Exception{
		StringBuffer xml=new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		xml.append(OPEN_START).append(TOOLBAR).append(CLOSE);

		/*Calcola i parametri a partire dalla lunghezza della query*/

		int currentPage=recordCount<offset_?offset_/length_-1:offset_/length_;
		int firstPage=0;
		int previousPage=currentPage>firstPage?currentPage-1:firstPage;
		int lastPage=recordCount%length_>0?recordCount/length_:recordCount/length_-1;
		int nextPage=currentPage<lastPage?currentPage+1:lastPage;


		/* Genera il resto dell'XML*/

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(RECORDCOUNT).append(CLOSE).append(recordCount).append(OPEN_END).append(RECORDCOUNT).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(FIRSTPAGE).append(CLOSE).append(firstPage).append(OPEN_END).append(FIRSTPAGE).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(PREVIOUSPAGE).append(CLOSE).append(previousPage).append(OPEN_END).append(PREVIOUSPAGE).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(CURRENTPAGE).append(CLOSE).append(currentPage).append(OPEN_END).append(CURRENTPAGE).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(NEXTPAGE).append(CLOSE).append(nextPage).append(OPEN_END).append(NEXTPAGE).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(LASTPAGE).append(CLOSE).append(lastPage).append(OPEN_END).append(LASTPAGE).append(CLOSE);


		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(SQL).append(CLOSE);
		if (!sqlParamName_.equals("")){

			/* string codfica il testo sql */

			xml.append(XmlUtils.encodeXMLSpecialCharacter(sqlString_));
		}
		xml.append(OPEN_END).append(SQL).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(ENCODEDSQL).append(CLOSE);
		if (!sqlParamName_.equals("")){

			/* string codfica il testo sql */

			xml.append(URLEncoder.encode(sqlString_,"UTF-8"));
		}

		xml.append(OPEN_END).append(ENCODEDSQL).append(CLOSE);


		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(LENGTH).append(CLOSE).append(length_).append(OPEN_END).append(LENGTH).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(MOREPARAMETER).append(CLOSE).append(XmlUtils.encodeXMLSpecialCharacter(moreparameter_)).append(OPEN_END).append(MOREPARAMETER).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(REDIRECT).append(CLOSE).append(XmlUtils.encodeXMLSpecialCharacter(redirect_)).append(OPEN_END).append(REDIRECT).append(CLOSE);

		xml.append(NEW_LINE);
		xml.append(NEW_LINE);
		xml.append(SPACE);
		xml.append(OPEN_START).append(SQLPARAMNAME).append(CLOSE).append(XmlUtils.encodeXMLSpecialCharacter(sqlParamName_)).append(OPEN_END).append(SQLPARAMNAME).append(CLOSE);

		xml.append(NEW_LINE);


		xml.append(OPEN_END).append(TOOLBAR).append(CLOSE);
		logger_.debug(xml.toString());
		return xml.toString();
	}

	/**
	 * @jsp.tag name = "toolbar"
	 * @jsp.variable scope = "AT_END"
	 */
	public static class ToolbarTag_12 extends ToolbarTag{


		private static final long serialVersionUID = -6718838012202140264L;

		private String sqlExpr_="";
		private String offSetExpr_="";
		private String lengthExpr_="";
		private String datasourceExpr_="";
		private String moreparameterExpr_="";
		private String redirectExpr_="";
		private String sqlParamNameExpr_="";

		/** 
		 * @jsp.attribute required = "false"
		 * rtexprvalue = "true"
		 */
		public void setDatasource(String val){
			datasourceExpr_=val;
		}

		/** 
		 * @jsp.attribute required = "true"
		 * rtexprvalue = "true"
		 */
		public void setSql(String val){
			sqlExpr_=val;
		}

		/** 
		 * @jsp.attribute required = "false"
		 * rtexprvalue = "true"
		 */
		public void setLength(String val) throws NumberFormatException{
			lengthExpr_=val;
		}

		/** 
		 * @jsp.attribute required = "true"
		 * rtexprvalue = "true"
		 */
		public void setOffset(String val) throws NumberFormatException{
			offSetExpr_=val;
		}

		/** 
		 * @jsp.attribute required = "false"
		 * rtexprvalue = "true"
		 */
		public void setMoreparameter(String val){
			moreparameterExpr_=val;
		}


		/** 
		 * @jsp.attribute required = "false"
		 * rtexprvalue = "true"
		 */
		public void setRedirect(String val){
			redirectExpr_=val;
		}

		/** 
		 * @jsp.attribute required = "false"
		 * rtexprvalue = "true"
		 */
		public void setSqlParamName(String val){
			sqlParamNameExpr_=val;
		}

		/**
		 * Metodo privato per valutare le parti dinamiche
		 */
		private void evaluateExpressions() throws JspException {
			String error="";

			super.sqlString_ = (String) ExpressionEvaluatorManager.evaluate("sqlString", sqlExpr_, String.class, this, pageContext);
			super.datasource_ = (String) ExpressionEvaluatorManager.evaluate("datasource", datasourceExpr_, String.class, this, pageContext);
			offSetExpr_ = (String) ExpressionEvaluatorManager.evaluate("offset", offSetExpr_, String.class, this, pageContext);
			lengthExpr_ = (String) ExpressionEvaluatorManager.evaluate("length", lengthExpr_, String.class, this, pageContext);
			super.moreparameter_  = (String) ExpressionEvaluatorManager.evaluate("moreparameter", moreparameterExpr_, String.class, this, pageContext);
			super.redirect_  = (String) ExpressionEvaluatorManager.evaluate("redirect", redirectExpr_, String.class, this, pageContext);
			super.sqlParamName_  = (String) ExpressionEvaluatorManager.evaluate("sqlParamName", sqlParamNameExpr_, String.class, this, pageContext);



			try{
				error="Offset non \u00e9 un valore numerico ("+offSetExpr_+")";
				if(!offSetExpr_.equals("")){
					super.offset_ = Integer.valueOf(offSetExpr_);
				}else{
					super.offset_ = DEFAULT_OFFSET;
				}


				error="Length non \u00e9 un valore numerico ("+lengthExpr_+"). Default = "+super.length_;
				if(!lengthExpr_.equalsIgnoreCase("")){
					super.length_ = Integer.valueOf(lengthExpr_);
				}else{
					super.length_ = DEFAULT_LENGTH;
				}
			}catch(NumberFormatException e){
				logger_.error(error,e);
			}
		}

		public int doStartTag() throws JspException {

			evaluateExpressions();

			try{
				int resultSetLength=super.getResultSetLength(super.sqlString_);
				String xmlString=super.createXmlString(resultSetLength);
				pageContext.getOut().print(xmlString);
			}catch(Exception e){
				logger_.error("",e);
			}
			return TagSupport.SKIP_BODY;

		}
	}

	/**
	 * @jsp.tag name = "toolbar"
	 */
	public static class ToolbarTag_20 extends ToolbarTag{


		private static final long serialVersionUID = -5590544537946749331L;

		/** 
		 * @jsp.attribute required = "false"
		 */
		public void setDatasource(String val){
			super.datasource_=val;
		}

		/** 
		 * @jsp.attribute required = "true"
		 */
		public void setSql(String val){
			super.sqlString_=val;
		}

		/** 
		 * @jsp.attribute required = "false"
		 */
		public void setLength(Integer val) throws NumberFormatException{
			super.length_=val;
		}

		/** 
		 * @jsp.attribute required = "true"
		 */
		public void setOffset(Integer val) throws NumberFormatException{
			super.offset_=val;
		}

		/** 
		 * @jsp.attribute required = "false"
		 */
		public void setMoreparameter(String val){
			super.moreparameter_=val;
		}


		/** 
		 * @jsp.attribute required = "false"
		 */
		public void setRedirect(String val){
			super.redirect_=val;
		}

		/** 
		 * @jsp.attribute required = "false"
		 */
		public void setSqlParamName(String val){
			super.sqlParamName_=val;
		}

		public int doStartTag() throws JspException {

			try{
				int resultSetLength=super.getResultSetLength(super.sqlString_);
				String xmlString=super.createXmlString(resultSetLength);
				pageContext.getOut().print(xmlString);
			}catch(Exception e){
				logger_.error("",e);
			}
			return TagSupport.SKIP_BODY;

		}


	}


}
