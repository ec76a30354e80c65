<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
<xweb:profilerTag tagName="appnap" scope="application" report="${not empty param.report}"><xweb:sleep sleepTime="1"/></xweb:profilerTag>
