package jp.co.evvatec.oyajikit;

//プロジェクト作成時に自動生成されるので消さない
public final class BuildConfig {

	public final static boolean DEBUG = false;
	
}
