<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<w:form id="fw" goto="/forms/forward.jsp?sent=1"><w:textInput id="n"/></w:form>
<% ((com.raltetix.webcomp.commands.form.FormStateBean) pageContext.getAttribute("fw")).setDoRedirect(false); %>
FORWARDED=${param.sent};
