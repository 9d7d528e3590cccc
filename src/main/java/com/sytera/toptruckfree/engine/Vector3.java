package com.sytera.toptruckfree.engine;

/**
 * A point of the level's ground chain; Level keeps the ground friction in z.
 */
public class Vector3 {

	public float x;
	public float y;
	public float z;

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Euclidean distance over all three components.
	 */
	public float distance(Vector3 other) {
		float dx = x - other.x;
		float dy = y - other.y;
		// z counts too, so points that differ only in z are not at distance zero.
		float dz = z - other.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
