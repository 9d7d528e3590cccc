// Stand-in for the store billing service (no real billing): it answers unpaid. A purchase request
// buys nothing, and no product counts as bought unless a test marked it so.
package com.sytera.inapp;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class AVInAppManager {

	private static final Set<String> purchasedForTest = new HashSet<String>();

	public AVInAppManager(Activity activity) {
	}

	public void requestPurchase(String productId) {
		AVUtility.DebugOut("AVInAppManager", "purchase requested, nothing bought: " + productId);
	}

	public boolean hasPurchasedManaged(String productId) {
		return purchasedForTest.contains(productId);
	}

	public void onDestroy() {
	}

	/**
	 * Test-only: marks a product bought or not bought. Nothing in the app calls it.
	 */
	public static void markPurchasedForTest(String productId, boolean purchased) {
		if (purchased) {
			purchasedForTest.add(productId);
		} else {
			purchasedForTest.remove(productId);
		}
	}
}
