package jp.co.evvatec.oyajikit;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Test-side shadow: NativeActivity.onCreate casts the class loader to BaseDexClassLoader, which
 * Robolectric's is not; this runs only Activity.onCreate, so OyajiNativeActivity can start.
 */
@Implements(NativeActivity.class)
public class NativeActivityShadow extends ShadowActivity {
	/**
	 * Robolectric injects the activity this shadow stands behind.
	 */
	@RealObject
	NativeActivity realActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// @Direct runs Activity.onCreate's own body. This skips NativeActivity's body and does not
		// route back into this shadowed method.
		reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
