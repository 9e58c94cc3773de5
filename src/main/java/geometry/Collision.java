package geometry;

public class Collision {
        // True when the point lies inside the rectangle, edges included.
        public static boolean contains(Rect bounds, Vector2 point) {
                // A negative width or height makes these tests fail for every point, and NaN
                // coordinates fail too.
                if (bounds.origin.x <= point.x && bounds.origin.x + bounds.width >= point.x) {
                        if (bounds.origin.y <= point.y && bounds.origin.y + bounds.height >= point.y) {
                                return true;
                        }
                }
                return false;
        }
}
