<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
<% pageContext.setAttribute("show_profiler", request.getParameter("show") != null); %>
<xweb:profilerTag tagName="nap" scope="${true}"><xweb:sleep sleepTime="300"/></xweb:profilerTag>
<xweb:profilerTag tagName="report" report="true" scope="${true}"/>
