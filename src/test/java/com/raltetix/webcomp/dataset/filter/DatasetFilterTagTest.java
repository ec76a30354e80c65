/*
 * Each check GETs filter.jsp in the given client's session and requires the same names in both
 * fj=[...] and fc=[...], so the SQL filter and the in-memory filter must agree. Besides the page
 * tests, AndListDatasetFilter is serialized directly, and an OR filter is set on ds1 through a
 * .bind request.
 */
package com.raltetix.webcomp.dataset.filter;

import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.webcomp.dataset.Items;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * filter.jsp filters the same rows in SQL (JDBC dataset fj) and in memory (Collection dataset
 * fc), ordered by PRICE DESC, 4 a page.
 */
public class DatasetFilterTagTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Items.create();
	}

	private static void check(TestClient client, String query, String names) throws Exception {
		String html = client.get("/datasets/filter.jsp?" + query);
		assertTrue(query + ": " + html, html.contains("fj=[" + names + "]") && html.contains("fc=[" + names + "]"));
	}

	@Test
	public void conditionsComeFromRequestParameters() throws Exception {
		TestClient client = new TestClient();
		check(client, "min=30&name=", "Grape Fig Elder Date ");
		check(client, "min=30&neg=true", "Cherry Banana Apple ");
		// NOTE is null on the odd ids, so Apple, Cherry, Elder and Grape remain, listed by price
		// descending.
		check(client, "nulls=1", "Grape Elder Cherry Apple ");
		check(client, "any=true&name=Apple&min=60", "Grape Apple ");
		// With no parameters nothing is filtered: seven rows by price descending put Grape Fig
		// Elder Date on page 1. After both datasets move to page 2, Cherry Banana Apple follow.
		check(client, "", "Grape Fig Elder Date ");
		client.get("/datasets/.bind?goto=%2Fdatasets%2Ffilter.jsp&fj.currentPage=2&fc.currentPage=2");
		assertTrue(client.bytes.length > 0);
		check(client, "", "Cherry Banana Apple ");
	}

	@Test
	public void caseInsensitiveConditionIgnoresCase() throws Exception {
		check(new TestClient(), "ci=true&name=apple", "Apple ");
	}

	@Test
	public void compositeFilterSerializes() throws Exception {
		// writeObject throws NotSerializableException if any field reached is not serializable, so
		// finishing is the check.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new AndListDatasetFilter(new String[] { "PRICE > 10" }));
	}

	@Test
	public void orListSkipsAnEmptyFirstCondition() throws Exception {
		TestClient client = new TestClient();
		client.get("/datasets/jdbc.jsp");
		// filterOr is sent twice, the first time empty; only PRICE > 50 applies, which leaves Fig
		// and Grape.
		String html = client.get("/datasets/.bind?goto=%2Fdatasets%2Fjdbc.jsp&ds1.filterOr=&ds1.filterOr=PRICE+%3E+50");
		assertTrue(html, html.contains("1/1:Fig") && html.contains("2/2:Grape") && !html.contains("Apple"));
	}
}
