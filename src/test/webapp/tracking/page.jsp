<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %><x:tracking printInfo="${param.p}"/>
