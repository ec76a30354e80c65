<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %><x:generalTrackingStats/>
<x:monthVisits/>
<x:generalTrackingStats xslSource="/tracking/stats.xsl"/>
<x:monthVisits month="${param.m}" xslSource="/tracking/stats.xsl"/>
