/*
 * Cuts a texture into 96 equal glyph sprites and draws strings one glyph per character, moving
 * right by the glyph width after each one.
 */
package graphics;

/**
 * A bitmap font: the 96 characters 32 to 127, in cells laid out row by row from the offset.
 */
public class AnimatedSprite {
	public final Sprite[] glyphs = new Sprite[96];

	public AnimatedSprite(Texture texture, int offsetX, int offsetY, int glyphsPerRow,
			int glyphWidth, int glyphHeight) {
		for (int i = 0; i < 96; i++) {
			// Cell i sits at column i mod glyphsPerRow and row i / glyphsPerRow. With 16 per row,
			// 'A' (65, index 33) is column 1, row 2.
			int x = offsetX + (i % glyphsPerRow) * glyphWidth;
			int y = offsetY + (i / glyphsPerRow) * glyphHeight;
			glyphs[i] = new Sprite(texture, x, y, glyphWidth, glyphHeight);
		}
	}

	// Each glyph is centred on x, y. A character outside 32 to 127 is not drawn but still takes
	// its place.
	public void drawText(SpriteBatch batch, String text, float x, float y, float glyphWidth,
			float glyphHeight) {
		drawTextAlpha(batch, text, x, y, glyphWidth, glyphHeight, 1);
	}

	public void drawTextAlpha(SpriteBatch batch, String text, float x, float y, float glyphWidth,
			float glyphHeight, float alpha) {
		for (int i = 0; i < text.length(); i++) {
			Sprite glyph = glyph(text.charAt(i));
			if (glyph != null) {
				batch.drawSpriteAlpha(x, y, glyphWidth, glyphHeight, glyph, alpha);
			}
			x += glyphWidth;
		}
	}

	Sprite glyph(char c) {
		// Character 127 is index 95, the last cell. Anything outside the range gives null, so the
		// caller skips it.
		if (c < 32 || c > 127) {
			return null;
		}
		return glyphs[c - 32];
	}
}
