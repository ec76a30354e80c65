<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Form</title><style>.error { background: #fcc; }</style></head><body>
<% pageContext.setAttribute("sizeList", java.util.Arrays.asList("Small", "Medium", "Large")); %>
<w:dataSet id="sizes" dataSource="${sizeList}"/>
<w:form id="person">
  <p>Name (required) <w:textInput id="name" required="true"/></p>
  <p>Age (0 to 150) <w:intInput id="age" minValue="0" maxValue="150"/></p>
  <p>Height in metres (0,5 to 2,5) <w:doubleInput id="height" decimalSeparator="," minValue="0.5" maxValue="2.5"/></p>
  <p>Size <w:selectDatasetCurrentRow dataset="sizes" labelField="." autoSubmit="true"/> (chosen: ${sizes.row})</p>
  <p><input type="submit" value="Save"/></p>
</w:form>
<ul><c:forEach var="e" items="${person.errors}"><li><c:out value="${e.componentId}: ${e.message}"/></li></c:forEach></ul>
</body></html>
