package net.metaps.sdk;

/**
 * Stand-in for the Metaps offer wall's Receiver: the app's callbacks for paid coins. The
 * stand-in Factory never calls them.
 */
public interface Receiver {
	boolean finalizeOnError(Offer offer);

	boolean retrieve(int amount, Offer offer);
}
