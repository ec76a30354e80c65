<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<jsp:useBean id="today" class="java.util.Date"/>
<html><head><title>Date picker</title><style>.error { background: #fcc; }</style></head><body>
<w:form id="trip">
  <p>Departure (from today, no week ends)
  <w:datePicker id="departure" pattern="dd/MM/yyyy" minDate="${today}" disableWeekEnd="true" clearButtonLabel="Clear"/></p>
  <p><input type="submit" value="Save"/></p>
</w:form>
<p>Saved: <c:out value="${trip.components.departure.stringValue}"/></p>
<ul><c:forEach var="e" items="${trip.errors}"><li><c:out value="${e.componentId}: ${e.message}"/></li></c:forEach></ul>
</body></html>
