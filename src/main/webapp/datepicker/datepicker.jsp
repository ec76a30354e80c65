<%@ page import="java.text.DateFormatSymbols,java.util.Locale" %><%
	// The picker names its days from the locale's first day of the week: find that weekday by the first name.
	int firstDay = 0;
	String day0 = request.getParameter("day0");
	for (Locale l : Locale.getAvailableLocales()) {
		String[] days = new DateFormatSymbols(l).getWeekdays();
		for (int i = 1; i < days.length; i++)
			if (days[i].equals(day0))
				firstDay = i - 1;
	}
%><html><head><title>Date</title>
<style>td, th { text-align: center; } a { text-decoration: none; } .off { color: #bbb; }</style>
</head><body><table id="month"></table>
<script type="text/javascript">
// The popup of the date picker: it shows a month, keeps to the picker's minDate, maxDate and
// disableWeekEnd and writes the picked date, in the picker's pattern, into the opener's input.
var firstDay = <%= firstDay %>;
var input = opener.document.getElementById(new URLSearchParams(location.search).get('id'));
var cfg = input.datepicker;
var fields = /y+|M+|d+|H+|m+|s+/g;

function pad(n, w) {
	n = String(n);
	while (n.length < w) n = '0' + n;
	return n;
}

// The numeric letters of a SimpleDateFormat pattern; MMM and longer give the month's name.
function format(d) {
	return cfg.pattern.replace(fields, function (t) {
		switch (t.charAt(0)) {
			case 'y': return t.length == 2 ? pad(d.getFullYear() % 100, 2) : pad(d.getFullYear(), t.length);
			case 'M': return t.length > 2 ? cfg.monthNames[d.getMonth()] : pad(d.getMonth() + 1, t.length);
			case 'd': return pad(d.getDate(), t.length);
			case 'H': return pad(d.getHours(), t.length);
			case 'm': return pad(d.getMinutes(), t.length);
			default: return pad(d.getSeconds(), t.length);
		}
	});
}

// The day of a text in the pattern, or null.
function parse(s) {
	var order = [];
	var re = cfg.pattern.replace(/(y+|M+|d+|H+|m+|s+)|([^A-Za-z0-9])/g, function (t, f, c) {
		if (f) { order.push(f.charAt(0)); return '(\\d+)'; }
		return '\\' + c;
	});
	var m = new RegExp('^' + re + '$').exec(s);
	if (!m) return null;
	var v = {y: 1970, M: 1, d: 1};
	for (var i = 0; i < order.length; i++) v[order[i]] = parseInt(m[i + 1], 10);
	return new Date(v.y < 100 ? v.y + 2000 : v.y, v.M - 1, v.d);
}

var min = parse(cfg.minDate), max = parse(cfg.maxDate);
var shown = parse(input.value) || new Date();
shown = new Date(shown.getFullYear(), shown.getMonth(), 1);

function allowed(d) {
	return !(min && d < min) && !(max && d > max) && !(cfg.disableWeekEnd && (d.getDay() == 0 || d.getDay() == 6));
}

function show(months) {
	shown.setMonth(shown.getMonth() + months);
	var h = '<tr><th><a href="javascript:show(-1)">&lt;</a></th><th colspan="5">' + cfg.monthNames[shown.getMonth()]
		+ ' ' + shown.getFullYear() + '</th><th><a href="javascript:show(1)">&gt;</a></th></tr><tr>';
	for (var i = 0; i < 7; i++) h += '<th>' + cfg.dayNames[i].substring(0, 2) + '</th>';
	var d = new Date(shown.getFullYear(), shown.getMonth(), 1 - (shown.getDay() - firstDay + 7) % 7);
	for (var w = 0; w < 6; w++) {
		h += '</tr><tr>';
		for (i = 0; i < 7; i++, d.setDate(d.getDate() + 1)) {
			if (d.getMonth() == shown.getMonth() && allowed(d))
				h += '<td><a href="javascript:pick(' + d.getDate() + ')">' + d.getDate() + '</a></td>';
			else
				h += '<td class="off">' + d.getDate() + '</td>';
		}
	}
	document.getElementById('month').innerHTML = h + '</tr>';
}

function pick(day) {
	input.value = format(new Date(shown.getFullYear(), shown.getMonth(), day));
	window.close();
}

show(0);
</script></body></html>
