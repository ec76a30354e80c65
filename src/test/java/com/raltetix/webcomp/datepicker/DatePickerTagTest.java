/*
 * Exercises the date picker through its pages and the popup page, and calls
 * DateUtils.getCapitalizedDayNames directly. The form tests post to /dp.bind with goto and
 * referrer in one session and check the value the input shows afterwards, including after a
 * refused date. The locale tests look for month and day names in the script options the page
 * writes.
 */
package com.raltetix.webcomp.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.webcomp.utils.DateUtils;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

/**
 * The date picker in a form (src/test/webapp/datepicker/dp.jsp, dp12.jsp for the 1.2 form) and its
 * popup page.
 */
public class DatePickerTagTest {

	@Test
	public void pickedDateIsStoredAndWrongOneRefused() throws Exception {
		TestClient c = new TestClient();
		String page = c.get("/datepicker/dp.jsp");
		// The input starts at 05/03/2024, the options carry the dd/MM/yyyy pattern and minDate,
		// and the popup opens with the input's id.
		assertTrue(page.contains("id=\"dp_components_day\" name=\"day\" value=\"05/03/2024\""));
		assertTrue(page.contains("pattern: 'dd/MM/yyyy', minDate: '01/03/2024', maxDate: ''"));
		assertTrue(page.contains("window.open('/app/datepicker/datepicker.jsp?id=dp_components_day&amp;"));
		// A date in the page's pattern is stored and shown back, and the bracketed list stays
		// empty.
		page = c.post("/dp.bind", "goto", "/datepicker/dp.jsp", "referrer", "/datepicker/dp.jsp", "day", "20/03/2024");
		assertTrue(page.contains("name=\"day\" value=\"20/03/2024\""));
		assertTrue(page.contains("<p>[]</p>"));
		// A date in another pattern fails to parse. The client ends on the referrer, not on goto's
		// dp.jsp?ok, the parse message shows, and the input keeps 20/03/2024.
		page = c.post("/dp.bind", "goto", "/datepicker/dp.jsp?ok", "referrer", "/datepicker/dp.jsp", "day", "2024-03-21");
		assertTrue(c.url.endsWith("/datepicker/dp.jsp"));
		assertTrue(page.contains("Unparseable date: \"2024-03-21\""));
		assertTrue(page.contains("name=\"day\" value=\"20/03/2024\""));
		assertTrue(c.get("/datepicker/dp.jsp?clear=y").contains("name=\"day\" value=\"\""));
	}

	@Test
	public void refusedDateMarksTheInput() throws Exception {
		TestClient c = new TestClient();
		c.get("/datepicker/dp.jsp");
		String page = c.post("/dp.bind", "goto", "/datepicker/dp.jsp", "referrer", "/datepicker/dp.jsp", "day", "2024-03-21");
		// The refused input is written with the error class.
		assertTrue(page, page.contains("class=\" error\""));
	}

	@Test
	public void onlyThePickerWithoutClearButtonHidesIt() throws Exception {
		new TestClient().get("/datepicker/two.jsp");
		String page = new TestClient().get("/datepicker/two.jsp");
		// two.jsp has two pickers; splitting at "<!--<button" finds exactly one commented-out
		// clear button, and the other picker writes a real button.
		assertEquals(page, 1, page.split("<!--<button").length - 1);
		assertTrue(page, page.contains(">\n<button type=\"button\""));
	}

	@Test
	public void nullMinDateOfThe12FormSetsNoLimit() throws Exception {
		assertTrue(new TestClient().get("/datepicker/dp12.jsp").contains("minDate: '', maxDate: ''"));
	}

	@Test
	public void formattingLocaleGivenAsTextNamesTheMonths() throws Exception {
		String page = new TestClient().get("/datepicker/dp12.jsp?min=01%2F03%2F2024&fmt=de_DE");
		assertTrue(page, page.contains("monthNames: new Array('Januar',"));
	}

	@Test
	public void localeWithCountryOfThe12FormNamesTheMonths() throws Exception {
		String page = new TestClient().get("/datepicker/dp12.jsp?min=01%2F03%2F2024&loc=fr_FR");
		assertTrue(page, page.contains("monthNames: new Array('janvier',"));
	}

	@Test
	public void weekStartingOnSaturdayKeepsTheDaysInOrder() throws Exception {
		// en_EG starts the week on Saturday, so the day names begin there and wrap round to
		// Friday.
		String page = new TestClient().get("/datepicker/dp12.jsp?min=01%2F03%2F2024&loc=en_EG");
		assertTrue(page, page.contains("dayNames: new Array('Saturday','Sunday','Monday','Tuesday','Wednesday','Thursday','Friday')"));
	}

	@Test
	public void capitalizedDaysOfAWeekStartingOnSaturdayStayInOrder() {
		// fr_DZ gives capitalized French names in the same Saturday-first order.
		assertEquals("[Samedi, Dimanche, Lundi, Mardi, Mercredi, Jeudi, Vendredi]",
				Arrays.toString(DateUtils.getCapitalizedDayNames(new Locale("fr", "DZ"))));
	}

	@Test
	public void popupPageStartsTheWeekOnThePickersFirstDay() throws Exception {
		TestClient c = new TestClient();
		// day0 sets firstDay, 1 for Monday and 0 for Sunday, and the page answers with status 200.
		assertTrue(c.get("/datepicker/datepicker.jsp?id=x&day0=Monday").contains("var firstDay = 1;"));
		assertEquals(200, c.status);
		assertTrue(c.get("/datepicker/datepicker.jsp?id=x&day0=Sunday").contains("var firstDay = 0;"));
	}
}
