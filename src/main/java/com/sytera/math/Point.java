/*
 * Mutable 2D coordinate in float; the double constructor narrows both values to float.
 */
package com.sytera.math;

public class Point {
	
	public float x;
	public float y;

	public Point(double x, double y) {
		this.x = (float) x;
		this.y = (float) y;
	}

	public Point() {
		this.x = 0;
		this.y = 0;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

}
