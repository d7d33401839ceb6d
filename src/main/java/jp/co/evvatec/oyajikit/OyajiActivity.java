/*
 * Runs a Unity player inside a plain Activity and sends it lifecycle, configuration, focus and key
 * events. It also gives public methods that open URIs, extract a zip archive into the app's files
 * directory, and drive the ad and purchase managers. onCreate creates the player and fetches both
 * manager singletons, so every other method relies on onCreate having run first. Every intent
 * launched from here goes through the overridden startActivity, which drops some intents and
 * passes the rest on. Most ad calls and the product-info request are posted to the UI thread; the
 * other calls run on the caller's thread.
 */
package jp.co.evvatec.oyajikit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class OyajiActivity extends Activity
{
	//-------------------------------------------------------------------------
	// PRIVATE MEMBERS
	//-------------------------------------------------------------------------
	private 	UnityPlayer		mUnityPlayer;
	/**
	 * Singleton from AdManager.getInstance(), set in onCreate; it is null before then, so no ad
	 * method may be called earlier.
	 */
	private		AdManager		adManager;
	/**
	 * Singleton from PurchaseManager.getInstance(), set in onCreate; onDestroy and
	 * onActivityResult both dereference it.
	 */
	private		PurchaseManager	purchaseManager;


	//-------------------------------------------------------------------------
	// startActivity()
	//  送信・パス付き URI・market スキームの intent は起動しない
	//-------------------------------------------------------------------------
    @Override
    public void startActivity(Intent intent)
    {
        // A null intent is dropped without calling super, so nothing is launched and no exception
        // is thrown.
        if (intent != null) {
            Uri uri = intent.getData();

            String action = intent.getAction();
            // The intent is dropped when its action is ACTION_SEND, when its data URI has a
            // non-empty path, or when the scheme contains "market" anywhere. For example, a market
            // details URI is dropped by its scheme alone. A VIEW URI with only a scheme and host
            // is passed on, and so is a non-SEND intent with no data.
            if ((action != null && action.equals(android.content.Intent.ACTION_SEND))
                || (uri != null && (!TextUtils.isEmpty(uri.getPath())
                                || (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().contains("market"))))
                ) {
                // 起動せずに無視する
            } else {
                // Each intent that passes the filter is logged at error level under the tag "WWW"
                // before it is launched.
                Log.e("WWW", "intent:"+intent);
                super.startActivity(intent);
            }
        }
    }


	//-------------------------------------------------------------------------
	// onCreate()
	//  * タイトルバーの削除
	//  * ステータスバーの非表示
	//-------------------------------------------------------------------------
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature below must run before setContentView further down, because Android
        // throws once content has been added.
        super.onCreate(savedInstanceState);

        // タイトルバー削除
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Unity Player の生成
		mUnityPlayer = new UnityPlayer(this);

		// ステータスバーの非表示
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
        {
            // "hide_status_bar" defaults to true, so the window is fullscreen unless the player
            // settings turn it off.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

		// 初期化
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        // "gles_mode" falls back to 1 when absent, and this flag is always passed as false to
        // init.
        boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

        View playerView = mUnityPlayer.getView();
        // The player's view becomes the whole content view. It takes focus so that key events
        // reach it.
        setContentView(playerView);
        playerView.requestFocus();

        adManager = AdManager.getInstance();
        purchaseManager = PurchaseManager.getInstance();
    }


	//-------------------------------------------------------------------------
	// onDestroy()
	//-------------------------------------------------------------------------
	@Override
	protected void onDestroy ()
	{
	    // The managers are released first, then the framework's onDestroy runs, and the player is
	    // quit last.
	    purchaseManager.destroy();
	    adManager.destroy();

	    super.onDestroy();
	    mUnityPlayer.quit();
	}


	//-------------------------------------------------------------------------
	// onPause()
	//-------------------------------------------------------------------------
	@Override
	protected void onPause()
	{
	    super.onPause();
	    // The player is paused on every pause. When the activity is finishing it is also quit
	    // here, before onDestroy quits it again.
	    mUnityPlayer.pause();
        if (isFinishing())
            mUnityPlayer.quit();
	}


	//-------------------------------------------------------------------------
	// onResume()
	//-------------------------------------------------------------------------
	@Override
	protected void onResume()
	{
	    super.onResume();
	    mUnityPlayer.resume();
	}


	//-------------------------------------------------------------------------
	// onConfigurationChanged()
	//-------------------------------------------------------------------------
	@Override
	public void onConfigurationChanged(Configuration _newConfig)
	{
	    super.onConfigurationChanged(_newConfig);
	    mUnityPlayer.configurationChanged(_newConfig);
	}


	//-------------------------------------------------------------------------
	// onWindowFocusChanged()
	//-------------------------------------------------------------------------
	@Override
	public void onWindowFocusChanged(boolean _hasFocus)
	{
	    super.onWindowFocusChanged(_hasFocus);
	    mUnityPlayer.windowFocusChanged(_hasFocus);
	}

	// Pass key events straight to UnityPlayer
	@Override
	public boolean onKeyMultiple(int _keyCode, int _count, KeyEvent _event) { return mUnityPlayer.onKeyMultiple(_keyCode, _count, _event); }
	@Override
	public boolean onKeyDown(int _keyCode, KeyEvent _event) { return mUnityPlayer.onKeyDown(_keyCode, _event); }
	@Override
	public boolean onKeyUp(int _keyCode, KeyEvent _event) { return mUnityPlayer.onKeyUp(_keyCode, _event); }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase manager gets the result first; the default handling runs only when it
		// returns false.
		if (!purchaseManager.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// zip を files ディレクトリに解凍する
    public boolean decompress(String fullpath)
    {
            // Writes each entry of the archive at fullpath directly under the canonical files
            // directory. It returns true only if every entry is written without an exception.
            ZipInputStream zip = null;
            BufferedOutputStream out = null;
            boolean result = true;
            try {
                    zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(fullpath)));
                    ZipEntry entry = null;

                    // The canonical form is needed so the check below compares like paths. The
                    // trailing "/" in that check also rejects a sibling such as "files2". For
                    // example, an entry named "../x" resolves outside the directory and ends the
                    // loop with false.
                    String cpath = getFilesDir().getCanonicalPath();

                    // Parent directories are not created, so a directory entry, or an entry under
                    // a folder that does not exist yet, makes FileOutputStream throw and the
                    // method returns false. Entries already written stay on disk.
                    while ((entry = zip.getNextEntry()) != null) {
                            String outPath = cpath+"/"+entry.getName();
                            // files ディレクトリ外への書き出しを防ぐ
                            if (!new File(outPath).getCanonicalPath().startsWith(cpath+"/")) {
                                    throw new IOException("invalid zip entry: "+entry.getName());
                            }
                            // An existing file at the same path is overwritten.
                            out = new BufferedOutputStream(new FileOutputStream(outPath));
                            int val = 0;
                            // The copy reads one byte at a time. read returns -1 at the end of the
                            // current entry, not of the archive.
                            while ((val = zip.read()) != -1) {
                                    out.write(val);
                            }
                            zip.closeEntry();
                            out.close();
                            // Clearing out means finally does not close it a second time. If an
                            // exception hits mid-entry, out is still set and finally closes it.
                            out = null;
                    }
            } catch (Exception e) {
                    result = false;
                    // Any exception, including the invalid-entry IOException above, stops
                    // extraction and gives false.
                    e.printStackTrace();
            } finally {
                    if (zip != null) {
                            try { zip.close(); } catch (Exception e) {}
                    }
                    if (out != null) {
                            try { out.close(); } catch (Exception e) {}
                    }
            }
            return result;
    }

	public void openBrowser(String cppText)
	{
		// The whole argument is parsed as the URI, and the launch goes through the startActivity
		// filter above.
		Uri uri = Uri.parse(cppText);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void openGooglePlayDetail(String cppText)
	{
		// The argument is appended to the URI unencoded. Because the scheme contains "market", the
		// filter in startActivity applies.
		Uri uri = Uri.parse("market://details?id="+cppText);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void openGooglePlayList(String cppText)
	{
		// The argument is appended unencoded after the "pub:" search prefix.
		Uri uri = Uri.parse("market://search?q=pub:"+cppText);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
    }

	public boolean sendLineMessage(String cppText)
	{
		boolean isAppInstall = false;

		// The argument becomes part of the URI path unencoded.
		Uri uri = Uri.parse("line://msg/text/" + cppText );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager pm = getPackageManager();

		// The intent is resolved with flags 0 to list every activity that can handle it.
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

		if (apps.isEmpty() == false)
		{
			for (ResolveInfo app : apps)
			{
				// The first resolver whose package name has this prefix triggers the launch. The
				// return value only says such an activity was found; the launch itself goes
				// through the startActivity filter.
				if (app.activityInfo.packageName.startsWith("jp.naver.line"))
				{
					startActivity(intent);
					isAppInstall = true;
					break;
				}
			}
		}

		return isAppInstall;
	}

	// --------------------------------------------------------------------------------
	// 広告関連処理
	// --------------------------------------------------------------------------------
	public void initAd()
	{
	    // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
	    // it; the activity is passed as the context.
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            adManager.initAd(OyajiActivity.this);
	        }
	    });
	}

	public void setBannerAdVisivliry(final boolean flag)
	{
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            // flag is final so the posted Runnable can capture it.
	            adManager.setBannerAdVisivliry(flag);
	        }
	    });
	}

	public void setTopIconAdVisivliry(final boolean flag)
	{
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            adManager.setTopIconAdVisivliry(flag);
	        }
	    });
	}

	public void setBottomIconAdVisivliry(final boolean flag)
	{
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            adManager.setBottomIconAdVisivliry(flag);
	        }
	    });
	}


	// --------------------------------------------------------------------------------
    // 課金関連処理
	// --------------------------------------------------------------------------------
	public void initPurchase()
	{
		// This runs on the caller's thread, not posted, with this activity as the argument.
		purchaseManager.initPurchase(this);
	}

	public boolean checkPurchaseFunction()
	{
		// The manager is queried synchronously on the caller's thread.
		return purchaseManager.canPurchase();
	}

	public void requestProductInfos(final String skusStr)
	{
	    // The request is posted to the UI thread. The SKU string is passed through unchanged.
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            purchaseManager.requestProductInfos(skusStr);
	        }
	    });
    }

	public void launchPurchaseFlow(final String skuStr)
	{
		// The purchase flow starts on the caller's thread, unlike the product-info request.
		purchaseManager.launchPurchaseFlow(skuStr);
    }

	// --------------------------------------------------------------------------------
    // アイドアード関連処理
	// --------------------------------------------------------------------------------
	public void _showAidAd()
	{
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	// Posted to the UI thread with this activity as the argument.
	        	adManager._showAidAd(OyajiActivity.this);
	        }
	    });
	}

	public boolean _isOpenAidAd()
	{
		// Read synchronously on the caller's thread, not posted.
		return adManager._isOpenAidAd();
	}

	public void _showAidAdBackKey()
	{
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	adManager._showAidAdBackKey(OyajiActivity.this);
	        }
	    });
	}
}
