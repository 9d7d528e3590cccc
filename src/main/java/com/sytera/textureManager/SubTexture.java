package com.sytera.textureManager;

/**
 * One named rectangle of a texture atlas, as listed in the atlas's XML.
 */
public class SubTexture {

	/**
	 * Set once in the constructor and never changed, since there are no setters; a SubTexture
	 * keeps the rectangle it was built with.
	 */
	private int x;
	private int y;
	private int height;
	private int width;
	private String name;

	/**
	 * Height comes before width, as TextureManager passes them.
	 */
	public SubTexture(int x, int y, int height, int width, String name) {
		this.x = x;
		this.y = y;
		this.height = height;
		this.width = width;
		this.name = name;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getName() {
		return name;
	}
}
