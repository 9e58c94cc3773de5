/*
 * Divides the pixel region by the texture's size to get coordinates from 0 to 1. A 32 by 32 region
 * at 64, 0 in a 256 by 256 texture gives u from 0.25 to 0.375 and v from 0 to 0.125.
 */
package graphics;

/**
 * A region of a texture, given in pixels from the PNG's top-left corner. The texture must be
 * loaded first: its size turns the region into texture coordinates.
 */
public class Sprite {
	public final float u1, v1;
	public final float u2, v2;

	public Sprite(Texture texture, float x, float y, float width, float height) {
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = this.u1 + width / texture.width;
		this.v2 = this.v1 + height / texture.height;
	}
}
