package iec.google.inappbilling_v3;

/**
 * Stand-in for the in-app billing helper's Purchase: a bought SKU. The stand-in IabHelper never
 * makes one; only a test builds one to drive GoogleIAB_V3's listeners.
 */
public class Purchase {
	String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public int getPurchaseState() {
		return 0;
	}
}
