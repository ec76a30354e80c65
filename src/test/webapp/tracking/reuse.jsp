<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>[stats]<x:generalTrackingStats xslSource="${param.xsl}"/>
[month]<x:monthVisits xslSource="${param.xsl}"/>
[end]
