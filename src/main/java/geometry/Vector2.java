/*
 * A mutable 2D float vector; every operation changes the receiver in place and returns it, so
 * calls can be chained.
 */
package geometry;

public class Vector2 {
        public float x;
        public float y;
        /**
         * About π/180, the factor rotate uses to turn degrees into radians.
         */
        static public float DEG_TO_RAD = 0.017453294F;

        public Vector2() {
        }

        public Vector2(float x, float y) {
                this.x = x;
                this.y = y;
        }

        public Vector2 translate(float dX, float dY) {
                this.x += dX;
                this.y += dY;
                return this;
        }

        public Vector2 add(Vector2 param){
                this.x += param.x;
                this.y += param.y;
                return this;
        }

        // Rotates the vector by the given angle in degrees.
        public Vector2 rotate(float angle) {
                float rad = angle * DEG_TO_RAD;
                float cosA = (float) Math.cos(rad);
                float sinA = (float) Math.sin(rad);
                // Both new components are computed from the old x and y before either is stored;
                // positive angles turn counter-clockwise, so (1, 0) rotated by 90 gives roughly
                // (0, 1).
                float x = this.x * cosA - this.y * sinA;
                float y = this.x * sinA + this.y * cosA;
                this.x = x;
                this.y = y;
                return this;
        }

        public Vector2 set(float x, float y) {
                this.x = x;
                this.y = y;
                return this;
        }
        /**
         * Copies v's values instead of sharing v, so later changes to v do not affect this vector.
         */
        public Vector2 copy(Vector2 v) {
                this.x = v.x;
                this.y = v.y;
                return this;
        }
        public Vector2 sub(float x, float y) {
                this.x -= x;
                this.y -= y;
                return this;
        }
}
