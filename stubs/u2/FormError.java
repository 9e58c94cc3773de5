// Stand-in for UMP's form error (shrunk name u2.FormError); the stand-ins never fail, so none is made.
package u2;

public class FormError {
}
