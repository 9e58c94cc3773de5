/*
 * A rectangle stored as its smallest corner plus width and height, the layout Collision.contains
 * tests against.
 */
package geometry;

public class Rect {
        public final Vector2 origin;
        public float width;
        public float height;

        public Rect(float x, float y, float width, float height) {
                this.origin = new Vector2(x, y);
                this.width = width;
                this.height = height;
        }
}
