<%@ page isELIgnored="true" %><%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb-1.2" %><x:tracking printInfo="${param.p}"/>
<x:generalTrackingStats datasourceName="${param.ds}" xslSource="${param.xsl}"/>
<x:monthVisits month="${param.m}" datasourceName="${param.ds}" encoding="${param.e}"/>
