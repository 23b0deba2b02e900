/*
 * An Activity that sets no content and closes itself in onStart, right after the framework's own
 * start handling runs.
 */
package jp.co.tortezo.printerlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

public class UsbPermissionActivity extends Activity{
	/*override*/
	public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState){
		super.onCreate(savedInstanceState, persistentState);
	}
	/*override*/
	public final void onStart(){
		// The superclass call must come first, since Android requires onStart to call through to
		// Activity.onStart.
		super.onStart();
		/** 表示が始まったらすぐにActivityを終了させる。 */
		finish();
	}
}
