/*
 * Activity that edits and stores the WLAN host and port for a printer, with its whole screen built
 * in code: a host row, a port row, and a row of close, blank and connect buttons. The host and
 * port values live in fields and are shown as the text of their buttons. Tapping either button
 * opens Tenkey for editing, and onActivityResult writes the returned value back to the field and
 * the button. Values are loaded from shared preferences in onCreate and saved on close, back and
 * destroy. The nested tasks connect a session to a printer in the background and keep the static
 * connected flag that the connect button checks.
 */
package com.brarara.lpg4;

import app.config.ReceiptPrinter;
import app.usb.UsbPrinterConnection;
import printer.Connection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class Wlan extends Activity implements OnClickListener{  
	
  // インテントからの情報受け取り用
  public int ipRequestCode = 82;
  /**
   * These codes tell onActivityResult which value came back; if they were equal, one result would
   * overwrite both host and port.
   */
  public int portRequestCode = 83;
  
  // 戻すIPアドレス,port
  public String wlanIp = "192.168.4.1";
  /**
   * These defaults match the fallbacks read from preferences in onCreate.
   */
  public String wlanPort = "9100";
  
  /**
   * Static, so the background tasks and this screen share the same session, flag and printer
   * across instances.
   */
  public static UsbPrinterConnection currentSession = null;
  public static boolean connected = false;
  public static Connection printer = null;
  
  public Button ipButton;
  public Button portButton;
  public Button connectButton;
  public Button closeButton;
  
  /**
   * Uses LinearLayout parameters because every view here is placed in a LinearLayout; x and y are
   * pixels or MATCH_PARENT and WRAP_CONTENT.
   */
  public static void setViewSize(TextView view, int x, int y) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(x, y);
      view.setLayoutParams(layoutParams);
  }
  
  // IPアドレスとポートを保存
  public final void savePreferences() {
      // Saves to the "Aken" file under the keys that onCreate reads back; apply writes
      // asynchronously.
      SharedPreferences pref = getSharedPreferences("Aken",MODE_PRIVATE);
      SharedPreferences.Editor ed = pref.edit();
      ed.putString("wlanIP", wlanIp);
      ed.putString("wlanPort", wlanPort);
      ed.apply();
  }
  
  @SuppressLint("NewApi") public final void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // Must run before setContentView, because window features can't be requested once content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    // サイズ
    int rightButtonHeightSize = Aken.screenHeight/12;
    float textsize = Aken.textSize;
    
	// Labels take a third of the width and the value buttons take two thirds, e.g. 1080 gives 360
	// and 720; the three bottom buttons at 360 each fill the row.
	int buttonWidth = Aken.screenWidth/3;
	int sumButtonWidthSize = buttonWidth*2;
    
    LinearLayout bigLayer = new LinearLayout(this);
    LinearLayout hostLayer = new LinearLayout(this);
    LinearLayout portLayer = new LinearLayout(this);
    LinearLayout buttonLayer = new LinearLayout(this);
    
    // setContentViewBackgroundの色
    bigLayer.setBackgroundColor(Color.rgb(0xff,0xff,0xff));
    bigLayer.setOrientation(LinearLayout.VERTICAL);
    setContentView(bigLayer);
    
    // ipアドレスタイトルバー
    TextView ipTitle = new TextView(this);
    ipTitle.setText("　　Host : ");
    ipTitle.setTextSize(textsize);
    ipTitle.setTextColor(Color.rgb(0,0,0));
    Wlan.setViewSize(ipTitle, buttonWidth, LayoutParams.WRAP_CONTENT);
    hostLayer.addView(ipTitle);
    
    // portタイトルバー
    TextView portTitle = new TextView(this);
    portTitle.setText("　　Port : ");
    portTitle.setTextSize(textsize);
    portTitle.setTextColor(Color.rgb(0,0,0));
    Wlan.setViewSize(portTitle, buttonWidth, LayoutParams.WRAP_CONTENT);
    portLayer.addView(portTitle);
    
    
    // ipアドレス
    ipButton = new Button(this);
    ipButton.setTextSize(textsize);
    ipButton.setOnClickListener(this);
    setViewSize(ipButton, sumButtonWidthSize, rightButtonHeightSize);
    hostLayer.addView(ipButton);
    
    // ポートアドレス
    portButton = new Button(this);
    portButton.setTextSize(textsize);
    portButton.setOnClickListener(this);
    setViewSize(portButton, sumButtonWidthSize, rightButtonHeightSize);
    portLayer.addView(portButton);
    
    // 閉じるボタン
    closeButton = new Button(this);
    closeButton.setTextSize(textsize);
    closeButton.setText("閉じる");
    closeButton.setOnClickListener(this);
    setViewSize(closeButton, buttonWidth, rightButtonHeightSize);
    buttonLayer.addView(closeButton);
    
    // 空のボタン
    Button nullButton = new Button(this);
    nullButton.setTextSize(textsize);
    nullButton.setText("");
    setViewSize(nullButton, buttonWidth, rightButtonHeightSize);
    buttonLayer.addView(nullButton);
    
    // 接続ボタン
    connectButton = new Button(this);
    connectButton.setTextSize(textsize);
    connectButton.setText("接　続");
    connectButton.setOnClickListener(this);
    setViewSize(connectButton, buttonWidth, rightButtonHeightSize);
    buttonLayer.addView(connectButton);
    
    
    // Blank lines that push the host and port rows down the screen.
    TextView space1 = new TextView(this);
    space1.setText("\n\n\n\n\n\n");
    space1.setTextSize(textsize);
    space1.setTextColor(Color.rgb(0,0,0));
    Wlan.setViewSize(space1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    
    TextView space2 = new TextView(this);
    space2.setText("\n");
    space2.setTextSize(textsize);
    space2.setTextColor(Color.rgb(0,0,0));
    bigLayer.addView(space1);
    bigLayer.addView(hostLayer);
    bigLayer.addView(portLayer);
    bigLayer.addView(space2);
    
    bigLayer.addView(buttonLayer);
    
    
    // The button text isn't set here; onStart, which runs after onCreate, copies these values onto
    // the buttons.
    SharedPreferences pref = this.getSharedPreferences("Aken",MODE_PRIVATE);
    wlanIp = pref.getString("wlanIP","192.168.4.1");
    wlanPort = pref.getString("wlanPort","9100");
    
  }
  public void onClick(View v){
    // Saves before finishing so the edited values survive.
    if(v == closeButton){
      savePreferences();
      finish();
    }
    
    if(v == ipButton) {
        // Tenkey gets the current value as "num", with "dot" set to "ip" for the host and "no" for
        // the port, and returns the edited value under "num".
        Intent intent = new Intent(this, Tenkey.class);
        // インテントの渡し方
        intent.putExtra("num", wlanIp);
        intent.putExtra("dot","ip");
        intent.putExtra("minus", "no");
        startActivityForResult(intent, ipRequestCode);
    }
    
    if(v == portButton) {
        Intent intent = new Intent(this, Tenkey.class);
        // インテントの渡し方
        intent.putExtra("num", wlanPort);
        intent.putExtra("dot", "no");
        intent.putExtra("minus", "no");
        startActivityForResult(intent, portRequestCode);
        
    }
    if(v == connectButton){
        // While a connection is up, the connect button does nothing.
        if(connected) return;
        
        // Reads the displayed text, which onStart and onActivityResult keep equal to the fields.
        wlanPort = portButton.getText().toString();
    	wlanIp = ipButton.getText().toString();
    }
  }
    
    //Called when an activity you launched exits, giving you the requestCode
    //you started it with, the resultCode it returned, and any additional data from it.
  // 画面遷移からの戻り値処理
    @SuppressWarnings("static-access")
	public final void onActivityResult(int requestCode, int resultCode, Intent intent){
      // Tenkeyから戻ってきた際の処理
      if (requestCode == ipRequestCode) {
          // A cancelled edit or a result without extras leaves the old value in place.
          if (resultCode == RESULT_OK) {
              Bundle extras = intent.getExtras();
              if (extras != null) {
                  wlanIp = extras.getString("num");
                  ipButton.setText(wlanIp);
              }
          }
      }
      
      // Tenkeyから戻ってきた際の処理
      if (requestCode == portRequestCode) {
          if (resultCode == RESULT_OK) {
              Bundle extras = intent.getExtras();
              if (extras != null) {
                  wlanPort = extras.getString("num");
                  // 現在の表示セットと,一次処理の変更
                  portButton.setText(wlanPort);
              }
          }
      }
      
      
    }
      
    // Activity return or finish 時
    public final void onBackPressed() {
        // Saves after the superclass handles back.
        super.onBackPressed(); 
        savePreferences();
    }
    public final void onDestroy(){
    	super.onDestroy();
    	
    	// Saving here as well covers ways of finishing other than close or back.
    	savePreferences();
    }
    public final void onStart(){
    	super.onStart();
    	// Runs after onCreate and on every return to the screen, so the buttons show the current
    	// field values.
    	ipButton.setText(wlanIp);
        portButton.setText(wlanPort);
    }
    public final void onStop(){
    	super.onStop();
    }
    
    /**
     * Holds the activity through a WeakReference so a running task doesn't keep a finished
     * activity in memory; subclasses supply connect.
     */
    public static abstract class PrinterConnectTask extends AsyncTask<UsbPrinterConnection, Void, Exception> {
        public final WeakReference<Activity> activityRef;

        public PrinterConnectTask(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public final void onPreExecute() {
        }

        // バックグラウンドで実行される接続処理
        public abstract void connect(UsbPrinterConnection session) throws Exception;

        @Override
        public final Exception doInBackground(UsbPrinterConnection... params) {
            try {
                // Only the first session is used; null means success, and any exception is passed
                // on to onPostExecute.
                connect(params[0]);
                return null;
            } catch (Exception e) {
            	Wlan.connected = false;
                e.printStackTrace();
                return e;
            }
        }
    }
    
    public static final class BluetoothConnectTask extends PrinterConnectTask {
        public BluetoothConnectTask(Activity activity) {
            super(activity);
            // The printer is captured on the constructing thread, before the task runs.
            Wlan.printer = ReceiptPrinter.printerConnection;
        }

        @Override
        public void connect(UsbPrinterConnection session) throws Exception {
            session.connect(Wlan.printer);
            // Set only when session.connect returns without throwing.
            Wlan.connected = true;
        }

        @Override
        public final void onPostExecute(Exception result) {
            final Activity activity = activityRef.get();
            // On failure with the activity still alive, the session is cleared and a toast shows
            // the message, and the block below also shows a failure dialog.
            if(activity != null && result != null) {
            	Wlan.connected = false;
                Wlan.currentSession = null;
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
            }
            final Activity activityb = activityRef.get();
            if(activityb != null ){
            	if(result != null) {
            		
            		Wlan.connected = false;
            		
            		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activityb);
                    alertDlg.setMessage("\n\n接続できませんでした\n\n").setNeutralButton("OK", null).show();
                    
            		
            	}else {
            		// Set again on the UI thread to match the state set in the background.
            		Wlan.connected = true;
            		
            		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activityb);
                    alertDlg.setMessage("\n\n接続しました\n\n印刷できます\n\n").setNeutralButton("OK", null).show();
            	}
            	
            } else{
            	
            	// If the activity is gone, the printer is disconnected whatever the result.
            	Wlan.printer.disconnect();
            	Wlan.connected = false;
            	
           }
        }
        
    }
    
}
