/*
 * Collects quads in a float array between beginBatch and endBatch, then copies them into a direct
 * buffer and issues one indexed draw with the texture that begin bound. Each sprite adds four
 * vertices of eight floats. A shared index buffer, built once, turns each group of four vertices
 * into two triangles. Calls go in order: begin binds and resets the counts, the draw calls append,
 * and end draws.
 */
package graphics;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import framework.GlContext;

/**
 * Gathers the sprites of one texture and draws them in a single call. Each vertex is x, y, r, g,
 * b, a, u, v; sprites past maxSprites are dropped.
 */
public class SpriteBatch {
	static final int VERTEX_SIZE = 8;
	/**
	 * Each sprite takes 32 floats: four corners of eight floats each.
	 */
	static final int SPRITE_SIZE = 4 * VERTEX_SIZE;

	GlContext glContext;
	int maxSprites;
	float[] verticesArray;
	FloatBuffer vertices;
	ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatch(GlContext glContext, int maxSprites) {
		this.glContext = glContext;
		this.maxSprites = maxSprites;
		this.verticesArray = new float[maxSprites * SPRITE_SIZE];
		// GL needs direct buffers in native byte order. Each float takes 4 bytes, and each sprite
		// takes 6 index shorts of 2 bytes.
		this.vertices = ByteBuffer.allocateDirect(maxSprites * SPRITE_SIZE * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();

		// Two triangles per sprite: bottom-left, bottom-right, top-right and top-left.
		short[] indicesArray = new short[maxSprites * 6];
		// Sprite k uses vertices 4k to 4k+3, so the indices for sprite 1 are 4, 5, 6, 6, 7, 4.
		for (int i = 0, j = 0; i < indicesArray.length; i += 6, j += 4) {
			indicesArray[i] = (short) j;
			indicesArray[i + 1] = (short) (j + 1);
			indicesArray[i + 2] = (short) (j + 2);
			indicesArray[i + 3] = (short) (j + 2);
			indicesArray[i + 4] = (short) (j + 3);
			indicesArray[i + 5] = (short) j;
		}
		this.indices.put(indicesArray);
		this.indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		if (numSprites == 0) {
			return;
		}
		// Only bufferIndex floats are copied, so the buffer's limit marks exactly the sprites
		// written in this batch.
		vertices.clear();
		vertices.put(verticesArray, 0, bufferIndex);
		vertices.flip();

		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		// The three pointers share one interleaved buffer with a 32-byte stride. Positions 0, 2
		// and 6 are the float offsets of position, colour and texture coordinates within each
		// vertex.
		vertices.position(0);
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		vertices.position(2);
		GLES10.glColorPointer(4, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		vertices.position(6);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertices);
		indices.position(0);
		GLES10.glDrawElements(GLES10.GL_TRIANGLES, numSprites * 6, GLES10.GL_UNSIGNED_SHORT, indices);
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
	}

	public void drawSprite(float x, float y, float width, float height, Sprite region) {
		quad(x, y, width, height, 0, region, 1);
	}

	public void drawSpriteAlpha(float x, float y, float width, float height, Sprite region,
			float alpha) {
		quad(x, y, width, height, 0, region, alpha);
	}

	public void drawSpriteRotated(float x, float y, float width, float height, float angle,
			Sprite region) {
		quad(x, y, width, height, angle, region, 1);
	}

	public void drawSpriteRotatedAlpha(float x, float y, float width, float height, float angle,
			Sprite region, float alpha) {
		quad(x, y, width, height, angle, region, alpha);
	}

	/**
	 * Writes one sprite centred on x, y and turned by angle degrees anticlockwise. A negative width
	 * or height swaps the sides, which flips the sprite.
	 */
	private void quad(float x, float y, float width, float height, float angle, Sprite region,
			float alpha) {
		if (numSprites == maxSprites) {
			return;
		}
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);

		// The region's v1 is its top row in the PNG, so it goes on the upper corners.
		vertex(x, y, -halfWidth, -halfHeight, cos, sin, region.u1, region.v2, alpha);
		vertex(x, y, halfWidth, -halfHeight, cos, sin, region.u2, region.v2, alpha);
		vertex(x, y, halfWidth, halfHeight, cos, sin, region.u2, region.v1, alpha);
		vertex(x, y, -halfWidth, halfHeight, cos, sin, region.u1, region.v1, alpha);
		numSprites++;
	}

	private void vertex(float x, float y, float dx, float dy, float cos, float sin, float u,
			float v, float alpha) {
		float[] array = verticesArray;
		// Rotates the corner's offset by the angle and adds the centre. At 90 degrees, a corner at
		// 1, 0 from the centre lands at 0, 1.
		array[bufferIndex++] = x + dx * cos - dy * sin;
		array[bufferIndex++] = y + dx * sin + dy * cos;
		// The colour is always white, so the texture is drawn unchanged apart from its alpha.
		array[bufferIndex++] = 1;
		array[bufferIndex++] = 1;
		array[bufferIndex++] = 1;
		array[bufferIndex++] = alpha;
		array[bufferIndex++] = u;
		array[bufferIndex++] = v;
	}
}
