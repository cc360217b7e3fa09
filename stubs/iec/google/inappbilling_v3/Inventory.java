package iec.google.inappbilling_v3;

/**
 * Stand-in for the in-app billing helper's Inventory: it holds no purchase.
 */
public class Inventory {
	public boolean hasPurchase(String sku) {
		return false;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
