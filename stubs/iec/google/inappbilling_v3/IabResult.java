package iec.google.inappbilling_v3;

/**
 * Stand-in for the in-app billing helper's IabResult: a response code (0 is success, as in Google
 * Play billing) and a message.
 */
public class IabResult {
	int response;
	String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
