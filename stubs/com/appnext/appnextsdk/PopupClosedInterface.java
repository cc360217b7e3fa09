package com.appnext.appnextsdk;

/**
 * Stand-in for the Appnext SDK's PopupClosedInterface: told when the bubble closes (never, here).
 */
public interface PopupClosedInterface {
	void popupClosed();
}
