<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<w:clearForm form="f" clearErrors="true" clearValues="true"/>
