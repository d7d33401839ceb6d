package jp.co.evvatec.oyajikit.util;

import java.util.ArrayList;
import java.util.List;

/** What a query found: the owned purchases and the details of the products asked for. */
public class Inventory {
	final List<Purchase> mPurchases = new ArrayList<Purchase>();
	final List<SkuDetails> mSkuDetails = new ArrayList<SkuDetails>();

	/**
	 * The list is copied, so callers can change it without changing this inventory.
	 */
	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases);
	}

	public List<SkuDetails> getAllSkuDetails() {
		return new ArrayList<SkuDetails>(mSkuDetails);
	}
}
