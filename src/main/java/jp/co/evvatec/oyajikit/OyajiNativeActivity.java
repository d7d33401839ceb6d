/*
 * Runs a Unity player on top of a NativeActivity. onCreate gives up the native window surface,
 * applies a fullscreen no-title theme and an RGB_565 format, then installs the player's view as
 * the content. Lifecycle, configuration and focus events are sent to the player. Key events are
 * intercepted only for ACTION_MULTIPLE. Public methods open URIs, extract a zip archive into the
 * files directory, and drive the ad and purchase singletons fetched in onCreate; each launch
 * passes through the filtering startActivity override.
 */
package jp.co.evvatec.oyajikit;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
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

public class OyajiNativeActivity extends NativeActivity
{
	//-------------------------------------------------------------------------
	// PRIVATE MEMBERS
	//-------------------------------------------------------------------------
	protected 	UnityPlayer		mUnityPlayer;
	/**
	 * Fetched at the end of onCreate; ad methods must not run before then.
	 */
	private		AdManager		adManager;
	private		PurchaseManager	purchaseManager;


	//-------------------------------------------------------------------------
	// startActivity()
	//  送信・パス付き URI・market スキームの intent は起動しない
	//-------------------------------------------------------------------------
    @Override
    public void startActivity(Intent intent)
    {
        // A null intent is silently ignored.
        if (intent != null) {
            Uri uri = intent.getData();

            String action = intent.getAction();
            // The intent is dropped for ACTION_SEND, for a data URI with a non-empty path, or for
            // a scheme containing "market". For example, a URI with only a scheme and host is
            // passed on.
            if ((action != null && action.equals(android.content.Intent.ACTION_SEND))
                || (uri != null && (!TextUtils.isEmpty(uri.getPath())
                                || (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().contains("market"))))
                ) {
                // 起動せずに無視する
            } else {
                // Each intent that passes the filter is logged under tag "WWW" at error level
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
		// The player is created before the window feature request and before super.onCreate.
		mUnityPlayer = new UnityPlayer(this);

		// タイトルバー削除
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature above must come before super.onCreate and before content is set.
        super.onCreate(savedInstanceState);

        // Passing null releases the window surface that NativeActivity takes in onCreate, so the
        // player view set below can draw instead.
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGB_565);

        // ステータスバーの非表示
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
        {
            // "hide_status_bar" defaults to true when absent.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

		// 初期化
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        // Passed to init as false, with "gles_mode" falling back to 1.
        boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

        View playerView = mUnityPlayer.getView();
        setContentView(playerView);
        // Focus lets key events reach the player's view.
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
	    // The managers are released before the framework's onDestroy, and the player is quit last.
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
	    // When finishing, the player is quit here as well as in onDestroy.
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

	// Multiple key events go straight to UnityPlayer.
	@Override
	public boolean dispatchKeyEvent(KeyEvent _event)
	{
	    if (_event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
	        // The repeat count is passed as the count argument. All other actions, including
	        // single down and up, take the framework's default dispatch.
	        return mUnityPlayer.onKeyMultiple(_event.getKeyCode(), _event.getRepeatCount(), _event);
		}
	    return super.dispatchKeyEvent(_event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The default handling runs only when the purchase manager returns false.
		if (!purchaseManager.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// zip を files ディレクトリに解凍する
    public boolean decompress(String fullpath)
    {
            // Returns true only if every entry is written under the canonical files directory with
            // no exception.
            ZipInputStream zip = null;
            BufferedOutputStream out = null;
            boolean result = true;
            try {
                    zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(fullpath)));
                    ZipEntry entry = null;

                    // Comparing canonical paths with a trailing "/" rejects an entry such as
                    // "../x" and also a sibling directory with the same prefix; either case throws
                    // and gives false.
                    String cpath = getFilesDir().getCanonicalPath();

                    // Parent directories are not created, so a directory entry or an entry in a
                    // missing folder throws and gives false. Entries written earlier remain.
                    while ((entry = zip.getNextEntry()) != null) {
                            String outPath = cpath+"/"+entry.getName();
                            // files ディレクトリ外への書き出しを防ぐ
                            if (!new File(outPath).getCanonicalPath().startsWith(cpath+"/")) {
                                    throw new IOException("invalid zip entry: "+entry.getName());
                            }
                            out = new BufferedOutputStream(new FileOutputStream(outPath));
                            int val = 0;
                            // The copy goes one byte at a time until -1, which marks the end of
                            // the current entry.
                            while ((val = zip.read()) != -1) {
                                    out.write(val);
                            }
                            zip.closeEntry();
                            out.close();
                            // Set to null so finally only closes a stream left open by a failure
                            // mid-entry.
                            out = null;
                    }
            } catch (Exception e) {
                    result = false;
                    // Any exception ends extraction at once and gives false.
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
		// The argument is parsed as the whole URI; the launch goes through the filtering
		// startActivity.
		Uri uri = Uri.parse(cppText);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void openGooglePlayDetail(String cppText)
	{
		// Appended unencoded; the scheme contains "market", which the filter checks.
		Uri uri = Uri.parse("market://details?id="+cppText);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void openGooglePlayList(String cppText)
	{
		// Appended unencoded after the "pub:" search prefix.
		Uri uri = Uri.parse("market://search?q=pub:"+cppText);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
    }

	public boolean sendLineMessage(String cppText)
	{
		boolean isAppInstall = false;

		Uri uri = Uri.parse("line://msg/text/" + cppText );
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager pm = getPackageManager();

		// Resolved with flags 0; the list may be empty.
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

		if (apps.isEmpty() == false)
		{
			for (ResolveInfo app : apps)
			{
				// The first resolver with this package prefix triggers the launch through the
				// filtering startActivity. The true result only means such a resolver was found.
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
	    // Runs at once on the UI thread or is posted there, with this activity as the argument.
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            adManager.initAd(OyajiNativeActivity.this);
	        }
	    });
	}

	public void setBannerAdVisivliry(final boolean flag)
	{
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            // The final flag is captured by the posted Runnable.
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
	
	// -------------------------------------------------------
	// 課金関連処理
	// -------------------------------------------------------
	public void initPurchase() {		
		// Runs on the caller's thread with this activity.
		purchaseManager.initPurchase(this);
	}
	
	public boolean checkPurchaseFunction() {
		// Queried synchronously on the caller's thread.
		return purchaseManager.canPurchase();
	}
	
	public void requestProductInfos(final String skusStr) {
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            // Posted to the UI thread; the string is passed through unchanged.
	            purchaseManager.requestProductInfos(skusStr);
	        }
	    });
    }
	
	public void launchPurchaseFlow(final String skuStr) {
		// Runs on the caller's thread, unlike the product-info request.
		purchaseManager.launchPurchaseFlow(skuStr);
    }
	
}
