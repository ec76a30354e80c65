<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
[list]<x:GetCacheTag xslSource="${param.xsl}"/>
[detail]<x:GetCacheDetailTag cacheName="c7" xslSource="${param.xsl}"/>
[end]
