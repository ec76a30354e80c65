/*
 * STAND-IN for the chart renderer behind /ChartServlet, which is outside this code. It draws only
 * the values, as a PNG of width x height (300 x 300 when not given): for the chart (type in
 * "chart") and each overlay (type in "overlay<n>", parameters prefixed "overlay<n>_"), every
 * series of sampleValues or sampleValues_<i> as bars, or as lines for a "line" type, and the x|y
 * pairs of plots_<i> as points for a "plotter"; seriesColors colours the series, sampleLabels are
 * written under the samples (every other one a row lower). All other parameters (styles, ranges,
 * titles, free labels, 3D...) are ignored.
 */
package com.raltetix.stubs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Draws the values of the chart parameters as a PNG image.
 */
public class ChartServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Color[] PALETTE = { new Color(0x3366CC), new Color(0xDC3912), new Color(0xFF9900),
			new Color(0x109618), new Color(0x990099) };
	private static final int MARGIN = 40;

	/** The chart or one overlay: its type, its series colours and its series (plots as x,y,x,y...). */
	private static class Layer {
		String type_;
		String[] colors_;
		List<double[]> series_ = new ArrayList<double[]>();
	}

	/**
	 * Answers the chart's parameters with a PNG, or 400 where a value, colour or size is not a number.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		BufferedImage image;
		try {
			image = draw(request);
		} catch (NumberFormatException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "not a number: " + e.getMessage());
			return;
		}
		response.setContentType("image/png");
		ImageIO.write(image, "png", response.getOutputStream());
	}

	private static BufferedImage draw(HttpServletRequest request) {
		int width = size(request.getParameter("width"));
		int height = size(request.getParameter("height"));
		List<Layer> layers = new ArrayList<Layer>();
		for (int n = 0; n == 0 || request.getParameter("overlay" + n) != null; n++) {
			Layer layer = new Layer();
			String prefix = n == 0 ? "" : "overlay" + n + "_";
			layer.type_ = String.valueOf(request.getParameter(n == 0 ? "chart" : "overlay" + n));
			layer.colors_ = split(request.getParameter(prefix + "seriesColors"));
			String name = prefix + (layer.type_.equalsIgnoreCase("plotter") ? "plots" : "sampleValues");
			if (request.getParameter(name) != null) {
				layer.series_.add(numbers(request.getParameter(name)));
			}
			for (int i = 0; request.getParameter(name + "_" + i) != null; i++) {
				layer.series_.add(numbers(request.getParameter(name + "_" + i)));
			}
			layers.add(layer);
		}

		// one value scale for all series; plots have their own x scale
		double low = 0, high = 0, left = Double.MAX_VALUE, right = -Double.MAX_VALUE;
		int samples = 1;
		for (Layer layer : layers) {
			boolean plotter = layer.type_.equalsIgnoreCase("plotter");
			for (double[] values : layer.series_) {
				samples = plotter ? samples : Math.max(samples, values.length);
				for (int k = 0; k < values.length; k++) {
					if (plotter && k % 2 == 0) {
						left = Math.min(left, values[k]);
						right = Math.max(right, values[k]);
					} else {
						low = Math.min(low, values[k]);
						high = Math.max(high, values[k]);
					}
				}
			}
		}
		high = high > low ? high : low + 1;
		right = right > left ? right : left + 1;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		int top = 10, w = width - MARGIN - 10, h = height - MARGIN - top;
		double slot = (double) w / samples;
		int zero = top + (int) (h * high / (high - low));
		g.setColor(Color.GRAY);
		g.drawLine(MARGIN, top, MARGIN, top + h);
		g.drawLine(MARGIN, zero, MARGIN + w, zero);
		DecimalFormat format = new DecimalFormat("0.##");
		g.drawString(format.format(high), 2, top + 10);
		g.drawString(format.format(low), 2, top + h);
		String[] labels = split(request.getParameter("sampleLabels"));
		for (int k = 0; k < labels.length; k++) {
			int x = MARGIN + (int) (k * slot + slot / 2) - g.getFontMetrics().stringWidth(labels[k]) / 2;
			g.drawString(labels[k], x, top + h + 15 + k % 2 * 14);
		}

		int color = 0;
		g.setStroke(new BasicStroke(2));
		for (Layer layer : layers) {
			int count = layer.series_.size();
			for (int j = 0; j < count; j++, color++) {
				double[] values = layer.series_.get(j);
				g.setColor(j < layer.colors_.length ? Color.decode(layer.colors_[j]) : PALETTE[color % PALETTE.length]);
				for (int k = 0; k < values.length; k++) {
					int y = top + (int) (h * (high - values[k]) / (high - low));
					if (layer.type_.equalsIgnoreCase("plotter")) {
						if (k % 2 == 1) {
							int x = MARGIN + (int) (w * (values[k - 1] - left) / (right - left));
							g.fillOval(x - 3, y - 3, 6, 6);
						}
					} else if (layer.type_.equalsIgnoreCase("line")) {
						int x = MARGIN + (int) (k * slot + slot / 2);
						if (k > 0) {
							g.drawLine(MARGIN + (int) ((k - 1) * slot + slot / 2),
									top + (int) (h * (high - values[k - 1]) / (high - low)), x, y);
						}
					} else {
						double bar = slot * 0.8 / count;
						g.fillRect(MARGIN + (int) (k * slot + slot * 0.1 + j * bar), Math.min(y, zero),
								Math.max(1, (int) bar), Math.abs(zero - y));
					}
				}
			}
		}
		g.dispose();
		return image;
	}

	private static int size(String value) {
		return value == null ? 300 : Integer.parseInt(value.trim());
	}

	private static String[] split(String list) {
		return list == null || list.isEmpty() ? new String[0] : list.split(",");
	}

	/** The numbers of a comma list, x|y pairs flattened to x,y. */
	private static double[] numbers(String list) {
		String[] parts = split(list.replace('|', ','));
		double[] values = new double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Double.parseDouble(parts[i].trim());
		}
		return values;
	}
}
