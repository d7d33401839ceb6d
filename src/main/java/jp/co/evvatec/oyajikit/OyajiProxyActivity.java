/*
 * Starts the class named first in the array, carrying over its own launch extras and suppressing
 * the transition animation, then finishes itself whether or not the launch worked. Its
 * startActivity override drops send actions, URIs with a path, and schemes containing "market".
 */
package jp.co.evvatec.oyajikit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class OyajiProxyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final String[] classNameArray = {
            "jp.co.evvatec.oyajikit.OyajiActivity",
            "jp.co.evvatec.oyajikit.OyajiNativeActivity"
        };

        try {
            // Looked up by name at run time; if the class is not found, the stack trace is printed
            // and nothing is launched.
            Class<?> innerMainActivityClass = Class.forName(classNameArray[0]);

            Intent intent = new Intent(this, innerMainActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle extra = getIntent().getExtras();
            // Extras are copied only when the launching intent had any.
            if (extra != null) {
                intent.putExtras(extra);
            }
            // The intent has no action and no data, so it passes the filter below.
            startActivity(intent);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // finish runs after success or failure, so this activity never stays on the stack.
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent)
    {
        // A null intent is ignored without calling super.
        if (intent != null) {
            Uri uri = intent.getData();

            String action = intent.getAction();
            if ((action != null && action.equals(android.content.Intent.ACTION_SEND))
                || (uri != null && (!TextUtils.isEmpty(uri.getPath())
                                || (!TextUtils.isEmpty(uri.getScheme()) && uri.getScheme().contains("market"))))
                ) {
                // 起動せずに無視する
            } else {
                Log.e("WWW", "intent:"+intent);
                super.startActivity(intent);
            }
        }
    }
}
