/*
 * Creates the item rows once, fetches charts.jsp once for the tests that share it, and checks the
 * chart markup by substring: ChartServlet URL parameters, applet param elements, and the
 * empty-dataset and 1.2 variants fetched from their own pages. One test also fetches the image
 * itself and decodes it.
 */
package com.raltetix.webcomp.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.raltetix.TestClient;
import com.raltetix.TestServer;
import com.raltetix.webcomp.dataset.Items;

import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chart tags over the dataset of DS_ITEM (prices 10 ... 70): charts.jsp holds a stateless image
 * chart with an overlay, styles, colours, labels and ranges, an applet plotter chart and a
 * datasetChart; chart12.jsp an overlay of the 1.2 form; empty.jsp a chart over a dataset without rows.
 */
public class ChartTagTest {

	/**
	 * The seven prices 10 to 70 joined by commas, with each comma percent-encoded as %2C the way
	 * it appears in the URLs.
	 */
	private static final String PRICES = "10%2C20%2C30%2C40%2C50%2C60%2C70";

	/**
	 * Filled once in setUp and only read by the tests, so they must not depend on running in any
	 * order.
	 */
	private static String page_;

	@BeforeClass
	public static void setUp() throws Exception {
		// Runs before the page is fetched, so the charts on charts.jsp have the item rows to draw
		// from.
		Items.create();
		page_ = new TestClient().get("/charts/charts.jsp");
	}

	@Test
	public void imageChartCarriesTheDatasetValuesAndIsDrawnAsPng() throws Exception {
		int start = page_.indexOf("<img src='/app/ChartServlet?");
		assertTrue(page_, start >= 0 && page_.contains("&chart=bar&seriesCount=1&")
				&& page_.contains("&seriesRange_0=0&sampleValues_0=" + PRICES + "&"));
		TestClient client = new TestClient();
		// Adding 10 skips the ten characters <img src=' so src starts at /app/ChartServlet?, and
		// it ends just before the closing '/>.
		String src = page_.substring(start + 10, page_.indexOf("'/>", start));
		// baseUrl already ends in /app, so that prefix is cut from src to avoid doubling it;
		// request takes the full address including the query.
		client.request(TestServer.baseUrl() + src.substring("/app".length()), null, null);
		assertEquals(200, client.status);
		// ImageIO.read returns null for bytes it cannot decode, so a non-null result shows that a
		// readable image came back.
		assertNotNull(ImageIO.read(new ByteArrayInputStream(client.bytes)));
	}

	@Test
	public void overlaysFollowTheChartWithTheirOwnSeries() {
		assertTrue(page_, page_.contains("&overlay1=line&overlay1_seriesCount=2&")
				&& page_.contains("&overlay1_seriesRange_0=0&overlay1_sampleValues_0=1%2C2%2C3%2C4%2C5%2C6%2C7&")
				&& page_.contains("&overlay1_seriesRange_1=2&"));
	}

	@Test
	public void stylesColoursLabelsAndRangesReachTheParametersEncoded() {
		assertTrue(page_, page_.contains("valueLabelsOn=true&label_0=top&labelPosition_0=10%2C20&")
				&& page_.contains("label_1=low&") && page_.contains("&range=100&") && page_.contains("&range_2=5&")
				&& page_.contains("&chartTitle=A%26B&") && page_.contains("&overlay1_seriesColors=%23FF0000%2C%2300FF00&")
				&& page_.contains("&overlay1_lineWidth_1=3&"));
	}

	@Test
	public void appletModeWritesParamElementsAndPlotterPairs() {
		assertTrue(page_, page_.contains("<applet code='com.objectplanet.chart.ChartApplet' archive = '/app/applet/chart.ext.jar' "
				+ "width = \"400\" height = \"300\" ><param name=\"chart\" value=\"plotter\">")
				&& page_.contains("<param name=\"XUpperRange\" value=\"80\">")
				&& page_.contains("<param name=\"plots_0\" value=\"10|1,20|2,30|3,40|4,50|5,60|6,70|7\"></applet>]"));
	}

	@Test
	public void datasetChartWritesLabelsAndValuesOfItsColumns() {
		assertTrue(page_, page_.contains("[<img src=\"/app/ChartServlet?chart=bar&")
				&& page_.contains("&height=200&") && page_.contains("&chartTitle=Prices&")
				&& page_.contains("&sampleLabels=Apple%2CBanana%2CCherry%2CDate%2CElder%2CFig%2CGrape&sampleValues=" + PRICES + "\"/>]"));
	}

	@Test
	public void datasetWithoutRowsGivesAnEmptySeries() throws Exception {
		String html = new TestClient().get("/charts/empty.jsp?type=bar");
		// With no rows the value list is empty, so sampleValues_0= is followed directly by & and
		// the closing '/>.
		assertTrue(html, html.contains("&sampleValues_0=&'/>]"));
	}

	@Test
	public void datasetWithoutRowsGivesAnEmptyPlot() throws Exception {
		String html = new TestClient().get("/charts/empty.jsp?type=plotter");
		assertTrue(html, html.contains("&plots_0=&'/>]"));
	}

	@Test
	public void overlayOfThe12FormEvaluatesItsDataset() throws Exception {
		String html = new TestClient().get("/charts/chart12.jsp?ds=items");
		assertTrue(html, html.contains("?chart=bar&seriesCount=1&seriesRange_0=0&sampleValues_0=" + PRICES + "&'/>"));
	}
}
