<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:parseDate var="min" value="01/03/2024" pattern="dd/MM/yyyy" parseLocale="en"/>
<w:form id="dp">
<w:datePicker id="day" pattern="dd/MM/yyyy" value="05/03/2024" minDate="${min}" clearInput="${param.clear == 'y'}"/>
</w:form>
<p>${dp.errors}</p>
