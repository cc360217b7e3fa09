/*
 * Constant holder for reward and offer settings: account identifiers, a user id and scenario name,
 * a country code list, per-item coin costs with matching string resources, and two fixed costs.
 * Being an interface, every field is implicitly public, static and final.
 */
package inapps;

import iec.mycatphotosticker.free.R;

public interface TapjoyMetapsParameters {
	String TAG = "In App Billing";

	public static final String sponsorPayId = "YOUR_SPONSORPAY_ID";
	public static final String sponsorPaySecurity = "YOUR_SPONSORPAY_SECURITY_TOKEN";

	public static final String endUserId = "DEFAULT";
	public static final String scenario = "REWARD01";

	public static final String tapjoyAppId = "YOUR_TAPJOY_APP_ID";
	public static final String tapjoyScrectKey = "YOUR_TAPJOY_SECRET_KEY";

	String METAPS_APP_ID = "YOUR_METAPS_APP_ID";
	String METAPS_APP_KEY = "YOUR_METAPS_APP_KEY";
	String METAPS_CLIENT_ID = "YOUR_METAPS_CLIENT_ID";

	int COIN_FREE = 0;

	public static final String[] metapsCountries = { "AT", "AU", "BE", "BO",
			"BR", "CA", "CH", "CZ", "DE", "DK", "ES", "FI", "FR", "GB", "HK",
			"HR", "ID", "IE", "IL", "IN", "IT", "JP", "KR", "MO", "MX", "MY",
			"NL", "NO", "NZ", "NZ ", "PH", "PK", "PT", "RO", "RU", "SE", "SG",
			"TH", "TW", "UK", "US", "VN", "CN" };

	/**
	 * Rows have different lengths: two, seven, six and four entries.
	 */
	public static final int[][] coinCost = new int[][] {
			new int[] { 10, 10 },
			new int[] { 8, 8, 8, 8, 8, 8, 8 },
			new int[] { 8, 8, 8, 8, 8, 8 },
			new int[] { 8, 8, 8, 8 } };

	/**
	 * Holds four rows, one string resource each, the same row count as coinCost.
	 */
	public static final int[][] stringA_id = new int[][]{
		new int[]{R.string.string_buy0_frame_1},
		new int[]{R.string.string_buy1_dokuyi_1},
		new int[]{R.string.string_buy2_com_1},
		new int[]{R.string.string_buy3_char_1}};

	int car_plane_unlock_cost = 18;
}
