<%@ page isELIgnored="true" %>
<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb-1.2" %>
[rows]<xweb:getXMLContent dataSource="jdbc" sqlString="select name from issue9_people order by id" offset="1" length="${param.n}"/>
[toolbar]<xweb:toolbar sql="select id from issue9_people" offset="0" length="${param.n}"/>
[end]
