// Stand-in for UMP's consent request parameters (shrunk name u2.ConsentRequestParameters); the stand-in needs none.
package u2;

public class ConsentRequestParameters {
	private ConsentRequestParameters() {
	}

	public static class Builder {
		public Builder b(boolean tagForUnderAgeOfConsent) {
			return this;
		}

		public ConsentRequestParameters a() {
			return new ConsentRequestParameters();
		}
	}
}
