/*
 * apply sets the viewport to the full surface and a projection that spans the frustum, scaled by
 * zoom, around position. touchToWorld runs the same mapping backwards, so both rely on the same
 * position and zoom.
 */
package graphics;

import android.opengl.GLES10;

import framework.GlContext;
import geometry.Vector2;

/**
 * A 2D orthographic camera over a frustum of world units, looking at position. A zoom above 1
 * shows more of the world.
 */
public class Camera {
	public final Vector2 position;
	public float zoom = 1;
	public final float frustumWidth;
	public final float frustumHeight;
	final GlContext glContext;

	public Camera(GlContext glContext, float frustumWidth, float frustumHeight) {
		this.glContext = glContext;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
	}

	public void apply() {
		GLES10.glViewport(0, 0, glContext.getWidth(), glContext.getHeight());
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glOrthof(position.x - frustumWidth * zoom / 2,
				position.x + frustumWidth * zoom / 2,
				position.y - frustumHeight * zoom / 2,
				position.y + frustumHeight * zoom / 2,
				1, -1);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
	}

	// Turns a touch in view pixels (y down) into world units (y up), in place.
	public void touchToWorld(Vector2 touch) {
		// Worked example: on a 480 by 320 view with a 15 by 10 frustum, zoom 1 and position 7.5,
		// 5, a touch at 240, 80 becomes 7.5, 7.5. The y is flipped because pixel rows grow
		// downward.
		touch.x = (touch.x / glContext.getWidth()) * frustumWidth * zoom;
		touch.y = (1 - touch.y / glContext.getHeight()) * frustumHeight * zoom;
		touch.add(position).sub(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
	}
}
