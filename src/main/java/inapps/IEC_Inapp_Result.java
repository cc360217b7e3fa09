/*
 * Receives purchase outcomes: success with two integer values, or failure with a message.
 */
package inapps;

public interface IEC_Inapp_Result {
	public void onPurchaseSuccess(int val_1, int val_2);
	
	public void onPurchaseFail(String msg);
	
}
