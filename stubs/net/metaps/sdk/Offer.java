package net.metaps.sdk;

/**
 * Stand-in for the Metaps offer wall's Offer: only its status, which the error toast shows.
 */
public class Offer {
	public int getStatus() {
		return 0;
	}
}
