/*
 * Singleton that places the app's ads on an Activity and tracks their state. initAd lays an
 * inflated overlay over the content, puts a hidden banner AdView in it and starts its load, and
 * binds every IconCell in the two icon rows to a loader for that row. It then registers and starts
 * the ImobileSdkAd spot. The visibility setters show or hide those views and do nothing until
 * initAd has created them. The _showAid methods open the spot's ad. destroy releases the banner
 * and clears initFlg, so the next initAd builds everything again.
 */
package jp.co.evvatec.oyajikit;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

/*
*	広告マネージャークラス(Singleton)
*	広告のロード・レイアウト配置・管理を行う
*/
public class AdManager implements AdListener {
	public  static final String TAG = "AdManager";
	/**
	 * Created eagerly when the class loads. The private constructor leaves getInstance as the only
	 * access, so every caller shares the view fields below.
	 */
	private static AdManager instance = new AdManager();
	private AdView adView;	//バナー広告
	private ViewGroup topIconViews;
	private ViewGroup bottomIconViews;
	private IconLoader<Integer> topIconLoader;
	private IconLoader<Integer> bottomIconLoader;
	
	private AdManager(){		
	}
	
	public static AdManager getInstance(){
		return instance;
	}
	
	public void destroy() {
		if(adView != null)
			adView.destroy();
		// Only the banner is destroyed here. The icon loaders and row views keep their references
		// until a later initAd replaces them.
		initFlg = false;
	}
	
	/**
	 * 広告初期化
	 * 初期化処理をsetContentViewより後に行う
	 * @param activity　Act
	 */
	private boolean initFlg;
	/**
	 * Runs once until destroy resets initFlg; an Activity calling this after destroy gets its own
	 * layout and views.
	 */
	public void initAd( final Activity activity ) {
		if(initFlg)
			return;

		Log.d(TAG, "AdManager initAd");

		//レイアウト登録
		RelativeLayout rootLayout = (RelativeLayout)activity.getLayoutInflater().inflate( R.layout.ad_layout, null);
		// Attaching the layout is what lets the findViewById calls below find bannerLayout and the
		// icon rows. It is laid over the content set earlier rather than replacing it.
		activity.addContentView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
		//バナーAd初期化
		adView = new AdView(activity,  AdSize.BANNER, activity.getResources().getString(R.string.admob_mediation_id));
		ViewGroup bannerLayout = (ViewGroup)activity.findViewById(R.id.bannerLayout);
		bannerLayout.addView(adView);
		// The banner stays hidden while it loads until setBannerAdVisivliry(true). The AdMob
		// callbacks below never change its visibility.
		adView.setVisibility(View.INVISIBLE);
		adView.setAdListener(this);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		//アスタステージ初期化
		topIconLoader = new IconLoader<Integer>(activity.getResources().getString(R.string.asta_media_code), activity);		
		topIconViews =(ViewGroup)activity.findViewById(R.id.topIconCellLayout);
		// Every child of the row is cast to IconCell, so the row may hold only IconCell views, or
		// the cast throws ClassCastException.
		for (int index = 0, length = topIconViews.getChildCount(); index < length; index++) {
		     View view = topIconViews.getChildAt(index);
		     ((IconCell)view).setTitleColor(Color.TRANSPARENT);
		     ((IconCell)view).addToIconLoader(topIconLoader);
		}
		// The row starts hidden, and loading is not started here. setTopIconAdVisivliry(true)
		// shows the row and starts its loader.
		topIconViews.setVisibility(View.INVISIBLE);
		
		bottomIconLoader = new IconLoader<Integer>(activity.getResources().getString(R.string.asta_media_code), activity);		
		bottomIconViews =(ViewGroup)activity.findViewById(R.id.bottomIconCellLayout);
		for (int index = 0, length = bottomIconViews.getChildCount(); index < length; index++) {
		     View view = bottomIconViews.getChildAt(index);
		     ((IconCell)view).setTitleColor(Color.TRANSPARENT);
		     ((IconCell)view).addToIconLoader(bottomIconLoader);
		}
		bottomIconViews.setVisibility(View.INVISIBLE);

		//いもーばゾーンを登録
		ImobileSdkAd.registerSpot(activity, IMOBILE_PUBLISHER_ID, IMOBILE_MEDIA_ID, IMOBILE_SPOT_ID);
		//Start
		ImobileSdkAd.start(IMOBILE_SPOT_ID);
		// This flag is set last, so an exception earlier in setup leaves it false and a later call
		// runs setup again.
		initFlg = true;
	}
	
	//いもーば用ID
	private String IMOBILE_PUBLISHER_ID = "12474";
	private String IMOBILE_MEDIA_ID = "51542";
	private String IMOBILE_SPOT_ID = "189270";
	private boolean isOpenAid = false;

	//バナー広告の表示切り替え
	public void setBannerAdVisivliry(boolean enable){
		if(adView != null){
			if(enable){
				adView.setVisibility(View.VISIBLE);
			}else{
				adView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	//アスタステージの表示切り替え
	public void setTopIconAdVisivliry(boolean enable){
		// Guards calls made before initAd, when neither the loader nor its row exists yet.
		if(topIconLoader != null){
			if(enable){
				topIconViews.setVisibility(View.VISIBLE);
				topIconLoader.startLoading();
			}else{
				topIconViews.setVisibility(View.INVISIBLE);
				topIconLoader.stopLoading() ;
			}
		}
	}
	public void setBottomIconAdVisivliry(boolean enable){
		if(bottomIconLoader != null){
			if(enable){
				bottomIconViews.setVisibility(View.VISIBLE);
				bottomIconLoader.startLoading();
			}else{
				bottomIconViews.setVisibility(View.INVISIBLE);
				bottomIconLoader.stopLoading() ;
			}
		}
	}

	/**
	 * いもーば広告の表示状態にします
	 * @param activity コンテキスト
	 */
	public void _showAidAd( Activity activity ){
		// The flag is set before showAd and cleared only by onAdCloseCompleted, so _isOpenAidAd
		// reports true from the request until the close callback arrives.
		isOpenAid = true;
		ImobileSdkAd.showAd(activity, IMOBILE_SPOT_ID, new ImobileSdkAdListener() {
			public void onAdCloseCompleted() {
				isOpenAid = false;
			}
		});	
	}
	
	public boolean _isOpenAidAd(){
		return isOpenAid;
	}
	
	/**
	 * いもーば広告の表示状態にします
	 * @param activity コンテキスト
	 */
	public void _showAidAdBackKey( final Activity activity ){
		// Closing the ad finishes the given Activity, which is why the parameter is final and
		// captured by the listener.
		isOpenAid = true;
		ImobileSdkAd.showAd(activity, IMOBILE_SPOT_ID, new ImobileSdkAdListener() {
			public void onAdCloseCompleted() {
				activity.finish();
			}
		});			
	}
	
	//AdMobリクエストリスナー
    // Called when an ad is received.
    @Override
    public void onReceiveAd(Ad ad) {
    	// The AdMob listener callbacks only log. None of them changes the banner's visibility or
    	// retries a failed load.
    	Log.d(TAG, "AdManager onReceiveAd");
    }

    //Called when an ad request failed.
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    	Log.d(TAG, "AdManager onFailedToReceiveAd");
    }

    // Called when an ad opens an overlay that covers the screen.
    @Override
    public void onPresentScreen(Ad ad) {
    	Log.d(TAG, "AdManager onPresentScreen");
    }

    // Called when an ad removes an overlay that covers the screen.
    @Override
    public void onDismissScreen(Ad ad) {
    	Log.d(TAG, "AdManager onDismissScreen");
    }

    //Called when an ad is clicked and going to start a new Activity that will leave the application.
    @Override
    public void onLeaveApplication(Ad ad) {
    	Log.d(TAG, "AdManager onLeaveApplication");
    }
}
