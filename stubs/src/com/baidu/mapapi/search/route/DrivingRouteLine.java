/* Stand-in for the Baidu search SDK's DrivingRouteLine: no route server here, so the route runs
 * straight from the start to the end in a few steps, each with its entrance point and an
 * instruction (direction and length of the leg). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each of the four steps starts at i/4 of the straight line between the ends and describes only
 * its own leg.
 */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	private static final int STEPS = 4;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	DrivingRouteLine(LatLng from, LatLng to) {
		super(RouteNode.location(from), RouteNode.location(to), steps(from, to));
	}

	public static class DrivingStep {
		private final RouteNode entrance;
		private final String instructions;

		DrivingStep(RouteNode entrance, String instructions) {
			this.entrance = entrance;
			this.instructions = instructions;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public String getInstructions() {
			return instructions;
		}
	}

	private static List<DrivingStep> steps(LatLng from, LatLng to) {
		List<DrivingStep> steps = new ArrayList<DrivingStep>();
		for (int i = 0; i < STEPS; i++) {
			LatLng a = between(from, to, (double) i / STEPS);
			LatLng b = between(from, to, (double) (i + 1) / STEPS);
			String text = (i == 0 ? "从起点出发，" : "继续") + "向" + direction(a, b) + "行驶" + length(meters(a, b))
					+ (i == STEPS - 1 ? "，到达终点" : "");
			steps.add(new DrivingStep(RouteNode.location(a), text));
		}
		return steps;
	}

	private static LatLng between(LatLng a, LatLng b, double f) {
		return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
	}

	private static String direction(LatLng a, LatLng b) {
		double x = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
		double y = b.latitude - a.latitude;
		// Gives the bearing clockwise from north, rounded to the nearest of eight names: 100°
		// gives round(2.22) = 2, which is east.
		double deg = (Math.toDegrees(Math.atan2(x, y)) + 360) % 360;
		return DIRECTIONS[(int) Math.round(deg / 45) % 8];
	}

	private static double meters(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	private static String length(double m) {
		// Under 1000 m the length is whole metres, otherwise kilometres with one decimal: 1534 m
		// gives 1.5公里.
		return m < 1000 ? Math.round(m) + "米" : String.format(Locale.US, "%.1f公里", m / 1000);
	}
}
