/*
 * Wraps the billing service's binder: startSetup binds it and stores it in mService, which every
 * other call checks first, answering with code 3 when it is null. Inventory and consume work is
 * posted to a main-looper handler, so the remote calls and the listener both run later on the main
 * thread, never inside the caller's frame. A purchase takes two steps: launchPurchaseFlow stores a
 * request code and listener, then the activity must pass its activity results to
 * handleActivityResult, which answers that listener once. Each purchase JSON from the service must
 * pass verifyPurchase against the Base64 key before it becomes a Purchase. dispose unbinds and
 * drops the service and any pending purchase listener.
 */
package jp.co.evvatec.oyajikit.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3, item type "inapp").
 * Async calls return at once and answer their listener on the main thread. Every purchase must
 * carry the store's signature made with the key given here, or it is a failure.
 */
public class IabHelper {
	/**
	 * Codes 0 and 3 are passed on from the service; the negative codes below are raised only by
	 * this class, for failures on this side of the binder.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	private static final String TAG = "IabHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper whatever thread builds the helper; async results and a failed
	 * bind's setup answer are posted here.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	private ServiceConnection mServiceConn;
	/**
	 * Set on connect and cleared on disconnect or dispose; while it is null every public call
	 * answers with notSetUp.
	 */
	private IInAppBillingService mService;
	/**
	 * Only one purchase can be pending: a second launchPurchaseFlow overwrites this code and
	 * mPurchaseListener, so the first listener never hears.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context is kept, so the binding and later calls depend on it rather than
		// on the caller's activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}

	/** Binds the billing service; the listener hears whether it supports in-app items. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		// Android delivers these callbacks on the main thread, so the setup listener is called
		// there.
		mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				mService = IInAppBillingService.Stub.asInterface(binder);
				// asInterface gives null for a null binder; that case is reported as billing
				// unavailable.
				if (mService == null) {
					listener.onIabSetupFinished(notSetUp());
					return;
				}
				try {
					// The service's code is handed on as is, so setup counts as a success only for
					// code 0.
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Setup successful." : "In-app billing is not supported."));
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException during setup."));
				}
			}

			public void onServiceDisconnected(ComponentName name) {
				// Only the service is dropped; mServiceConn stays so dispose can still unbind.
				mService = null;
			}
		};
		// setPackage limits the bind to the store app's package.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When bindService fails no callback will come, so the failure is posted and the listener
		// still hears asynchronously, just as on success; mServiceConn is cleared so dispose does
		// not unbind a connection that was never bound.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			mMainHandler.post(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(notSetUp());
				}
			});
		}
	}

	/**
	 * Calling it again, or before setup, only clears fields, because mServiceConn is null then.
	 */
	public void dispose() {
		logDebug("Disposing.");
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/** The owned purchases and, when asked, the details of those and of moreSkus. */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
									final QueryInventoryFinishedListener listener) {
		// On any failure the listener gets a new empty Inventory, so purchases gathered before a
		// later error are dropped.
		mMainHandler.post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				IabResult result = queryInventory(inv, querySkuDetails, moreSkus);
				logDebug("Inventory query finished: " + result);
				listener.onQueryInventoryFinished(result, result.isSuccess() ? inv : new Inventory());
			}
		});
	}

	/**
	 * Fills inv in place and returns at the first service or parse failure; the caller decides
	 * what to hand out.
	 */
	private IabResult queryInventory(Inventory inv, boolean querySkuDetails, List<String> moreSkus) {
		if (mService == null) {
			return notSetUp();
		}
		try {
			// A bad signature does not stop the loop: that purchase is left out and the others are
			// still gathered, but the result becomes -1003 at the end.
			boolean verified = true;
			String continueToken = null;
			// Paged: the first call passes a null token and each page's continuation token asks
			// for the next; e.g. null gives page 1 with token "t1", "t1" gives page 2 with no
			// token, and the loop stops.
			do {
				Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
				int response = responseCode(owned);
				List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The service's code is checked before the lists, so an error code wins over a
				// missing list.
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "Error querying owned items.");
				}
				// The lists are parallel, the i-th signature signing the i-th JSON, so unequal
				// sizes cannot be paired.
				if (data == null || signatures == null || data.size() != signatures.size()) {
					return new IabResult(IABHELPER_BAD_RESPONSE, "Owned items came back incomplete.");
				}
				for (int i = 0; i < data.size(); i++) {
					if (verifyPurchase(data.get(i), signatures.get(i))) {
						// The Purchase constructor can throw JSONException, which the catch below
						// reports as a bad response.
						inv.mPurchases.add(new Purchase(data.get(i), signatures.get(i)));
					} else {
						verified = false;
					}
				}
				continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(continueToken));

			// Owned SKUs come first and moreSkus adds only new ones; owned ["a"] with moreSkus
			// ["b","a"] asks for ["a","b"]. moreSkus must not be null here, since the loop walks
			// it directly.
			if (querySkuDetails) {
				ArrayList<String> skus = new ArrayList<String>();
				for (Purchase p : inv.mPurchases) {
					skus.add(p.getSku());
				}
				for (String sku : moreSkus) {
					if (!skus.contains(sku)) {
						skus.add(sku);
					}
				}
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", skus);
				Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
				int response = responseCode(details);
				List<String> list = details.getStringArrayList("DETAILS_LIST");
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "Error querying product details.");
				}
				if (list == null) {
					return new IabResult(IABHELPER_BAD_RESPONSE, "Product details came back empty.");
				}
				for (String json : list) {
					inv.mSkuDetails.add(new SkuDetails(json));
				}
			}
			// verified is read last, so the details query still runs after a bad signature.
			return verified ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory query successful.")
					: new IabResult(IABHELPER_VERIFICATION_FAILED, "A purchase's signature did not verify.");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while querying the inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Bad JSON in the inventory: " + e.getMessage());
		}
	}

	/** Starts the store's buy screen; handleActivityResult hands its answer to the listener. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
								   OnIabPurchaseFinishedListener listener, String extraData) {
		// Unlike the async calls, this method's failures reach the listener inside the call
		// itself.
		if (mService == null) {
			listener.onIabPurchaseFinished(notSetUp(), null);
			return;
		}
		try {
			logDebug("Constructing buy intent for " + sku);
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = responseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// The code and listener are stored before the buy screen starts, so they are in place
			// when its result arrives.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (SendIntentException e) {
			// The stored listener is cleared so a later result with this request code is ignored.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the buy intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while asking to buy."), null);
		}
	}

	/** True when the result is the buy screen's answer to this helper's purchase flow. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity may pass every result here; false means another request code or no pending
		// purchase. Since each path below clears the listener, a second result with the same code
		// also returns false.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so a listener that starts a new flow keeps its new
		// registration.
		mPurchaseListener = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User cancelled."), null);
			return true;
		}
		// Any other result code, or RESULT_OK without an intent, is reported as unknown.
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase answer: " + resultCode), null);
			return true;
		}
		// Missing extras read as code 0, so such a result falls through to the null check and is
		// reported as a bad response.
		int response = responseCode(data.getExtras());
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (response != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		} else if (purchaseData == null || signature == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data or signature."), null);
		} else if (!verifyPurchase(purchaseData, signature)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
		} else {
			try {
				// The Purchase is built as an argument, so a parse failure becomes a bad-response
				// result and the listener is still called exactly once.
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), new Purchase(purchaseData, signature));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase JSON."), null);
			}
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mMainHandler.post(new Runnable() {
			public void run() {
				IabResult result;
				if (mService == null) {
					result = notSetUp();
				} else if (TextUtils.isEmpty(purchase.mToken)) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase token for " + purchase.getSku());
				} else {
					try {
						int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
						// The service's code is passed on unchanged; only the message depends on
						// success.
						result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
								? "Consumed " : "Error consuming ") + purchase.getSku());
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while consuming.");
					}
				}
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	private static IabResult notSetUp() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable.");
	}

	/** The service's RESPONSE_CODE: absent means OK; it may come as an Integer or a Long. */
	private static int responseCode(Bundle bundle) {
		// A null bundle and a missing key both read as OK; any Number is narrowed, e.g. a Long 0L
		// gives 0, and any other type gives -1002.
		Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		return o instanceof Number ? ((Number) o).intValue() : IABHELPER_BAD_RESPONSE;
	}

	/** SHA1withRSA over the purchase JSON, with the X.509 public key; both Base64. */
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			// The key is decoded and a Signature built on every call; nothing is cached between
			// purchases.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// getBytes uses the default charset, which on Android is UTF-8.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.w(TAG, "Purchase signature did not verify: " + e);
			return false;
		}
	}
}
