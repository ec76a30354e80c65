<%@ page isELIgnored="true" %>
<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb-1.2" %>
[rows]<xweb:getXMLContent dataSource="jdbc" sqlString="select name from people order by id" offset="1" length="${param.n}"/>
[toolbar]<xweb:toolbar sql="select id from people" offset="0" length="${param.n}"/>
[end]
