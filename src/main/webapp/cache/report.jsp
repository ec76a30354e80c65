<%@ page contentType="text/xml" %><%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %><x:GetCacheDetailTag cacheName="example"/>
