<%@ page isELIgnored="true" import="javax.servlet.jsp.jstl.core.Config" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<%-- fmt: the JSTL formatting locale as a String, as a context parameter gives it --%>
<% if (request.getParameter("fmt") != null) Config.set(pageContext, Config.FMT_LOCALE, request.getParameter("fmt"), PageContext.PAGE_SCOPE); %>
<w:form id="dp12">
<w:datePicker id="day" pattern="dd/MM/yyyy" minDate="${param.min}" locale="${param.loc}"/>
</w:form>
