package inapps;

import iec.google.inappbilling_v3.IabResult;
import iec.google.inappbilling_v3.Purchase;

import net.metaps.sdk.Offer;

/** Test-only paid answers (the stand-ins never pay) and the coin dialog's button positions. */
public class Paid {
	/** Google Play ends the purchase flow with the full version bought. */
	public static void google(GoogleIAB_V3 g) {
		g.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Success"),
				new Purchase(GoogleIAB_V3.SKU_USED));
	}

	/** The Metaps offer wall pays coins. */
	public static void metaps(TapjoyMetapsIAB t, int coins) {
		t.metapsReceiver.retrieve(coins, new Offer());
	}

	/** Centre of the coin dialog's button i (0 buy with coins, 1 free coins, 2 full version). */
	public static float[] button(TapjoyMetapsIAB t, int i) {
		float w = t.button_1.getWidth(), h = t.button_1.getHeight();
		float x = (t.Width - t.back.getWidth()) / 2 + (t.back.getWidth() - w) / 2 - w - w / 12 + i * (w + w / 12);
		float y = (t.Height - t.back.getHeight()) / 2 + 0.73111784f * t.back.getHeight();
		return new float[] { x + w / 2, y + h / 2 };
	}

	/** Centre of the diamonds intro's "Got it" button, once the intro is drawn. */
	public static float[] gotIt(TapjoyMetapsIAB t) {
		return new float[] { t.Width / 2, t.inter_button_Y + t.button_1.getHeight() / 2 };
	}
}
