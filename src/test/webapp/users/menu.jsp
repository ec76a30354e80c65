<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
all:<x:getMenuAdmin/>
type2:<x:getMenuAdmin modulesType="2"/>
