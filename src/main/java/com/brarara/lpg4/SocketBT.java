/*
 * Connects over Bluetooth RFCOMM to a PC picked by address, then serves line-based requests from
 * it on a background thread. onCreate builds the screen in code and restores the saved address.
 * The connect button starts a thread running runConnection, which opens the static shared socket,
 * greets the PC and loops on incoming lines whose first "?"-separated field names either a command
 * or a file to store. Replies go out through sendFileData and sendCommand on the shared
 * PrintWriter. Log text reaches the TextView only through handler posts, and disconnect, which
 * closing, back, onStop and onDestroy all call, nulls the socket to end the loop.
 */
package com.brarara.lpg4;

import app.config.AppendTextTask;
import app.config.ClearTextTask;
import app.config.ReceiptPrinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Objects;
import java.util.UUID;

public class SocketBT extends Activity implements View.OnClickListener {
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * connection thread run on the UI thread.
     */
    public final Handler handler = new Handler();
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static fields are shared by every instance and by the connection thread; a null socket means
     * no session is open.
     */
    public static String deviceAddress = "00:11:22:33:44:55";
    public static BluetoothDevice remoteDevice = null;
    public static BluetoothSocket socket = null;
    public InputStream is;
    public OutputStream os;
    public PrintWriter writer;
    public TextView tv;
    public Button logClearButton, connectButton, closeButton, deviceSelectButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	float ts = Aken.textSize;
	int screenWidth = Aken.screenWidth;
	// w0 is a third of the width so the three buttons fill one row, and w1 is the button height;
	// for a width of 1080, w0 is 360 and w1 is 145.
	int w0 = screenWidth / 3;
	int w1 = (int) (screenWidth * 0.135);
	LinearLayout baseLo = new LinearLayout(this);
	LinearLayout lo0 = new LinearLayout(this);
	LinearLayout lo1 = new LinearLayout(this);
	LinearLayout lo2 = new LinearLayout(this);
	baseLo.setBackgroundColor(Color.rgb(255, 255, 255));
	baseLo.setOrientation(LinearLayout.VERTICAL);
	setContentView(baseLo);
	TextView textView = new TextView(this);
	textView.setText("　接続するPCのBT Addressを\n　選択してください");
	textView.setTextSize(ts);
	textView.setTextColor(Color.rgb(0, 0, 0));
	setViewSize(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	lo0.addView(textView);
	deviceSelectButton = new Button(this);
	deviceSelectButton.setTextSize(ts);
	deviceSelectButton.setOnClickListener(this);
	setViewSize(deviceSelectButton, LinearLayout.LayoutParams.MATCH_PARENT, w1);
	lo1.addView(deviceSelectButton);
	closeButton = new Button(this);
	closeButton.setTextSize(ts);
	closeButton.setText("閉じる");
	closeButton.setOnClickListener(this);
	setViewSize(closeButton, w0, w1);
	lo2.addView(closeButton);
	logClearButton = new Button(this);
	logClearButton.setTextSize(ts);
	logClearButton.setText("クリヤ");
	logClearButton.setOnClickListener(this);
	setViewSize(logClearButton, w0, w1);
	lo2.addView(logClearButton);
	connectButton = new Button(this);
	connectButton.setTextSize(ts);
	connectButton.setText("接　続");
	connectButton.setOnClickListener(this);
	setViewSize(connectButton, w0, w1);
	lo2.addView(connectButton);
	tv = new TextView(this);
	tv.setText("");
	tv.setTextSize(ts);
	tv.setTextColor(Color.rgb(0, 0, 0));
	setViewSize(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	baseLo.addView(lo0);
	baseLo.addView(lo1);
	baseLo.addView(lo2);
	baseLo.addView(tv);
	SharedPreferences sharedPreferences = getSharedPreferences("Aken", Activity.MODE_PRIVATE);
	// The default text is the same placeholder that onClick rejects as "no address chosen".
	String txt = sharedPreferences.getString("PcBtAddr", "Bt Address Empty");
	deviceSelectButton.setText(txt);
    }

    /**
     * Blocks on connect and reads, so it must run off the UI thread; it returns early if the
     * adapter is off or the connect permission is missing.
     */
    public static void runConnection(SocketBT bt) {
	if (!Aken.bluetoothAdapter.isEnabled()) {
	    bt.appendLog("Bluetooth が OFF です");
	    return;
	}
	bt.appendLog("接続試行中...");
	bt.appendLog("数秒経過しても接続できない場合は PC側の準備ができていないか PCの選択を間違っています.");
	remoteDevice = Aken.bluetoothAdapter.getRemoteDevice(deviceAddress);
	try {
	    // BLUETOOTH_CONNECT is a runtime permission only from API 31, which is what SDK_INT above
	    // R selects.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
		if (bt.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
		    // This runs on the connection thread; the dialog is shown on the UI thread.
		    bt.runOnUiThread(() -> new AlertDialog.Builder(bt).setMessage("\n\n「付近のデバイス」\nの権限がありません\n\n権限を与えて下さい\n\n").setNeutralButton("OK", null).show());
		    return;
		}
	    }
	}catch (Exception e){return;}
	// A failed connect closes the socket and returns without logging, so the user sees only the
	// "trying" messages.
	try {
	    socket = remoteDevice.createRfcommSocketToServiceRecord(SPP_UUID);
	    socket.connect();
	} catch (Exception e) {
	    try {
		// If creating the socket failed, socket may be null here, and the resulting exception is
		// swallowed.
		socket.close();
	    } catch (Exception ignored) {
	    }
	    socket = null;
	    return;
	}
	try {
	    bt.is = socket.getInputStream();
	    bt.os = socket.getOutputStream();
	    // Auto-flush is on, so each println is pushed out at once.
	    bt.writer = new PrintWriter(bt.os, true);
	    InputStreamReader isr = new InputStreamReader(bt.is);
	    BufferedReader br = new BufferedReader(isr);
	    // Queued ahead of the next appendLog, so the handler runs it first.
	    bt.handler.post(new ClearTextTask(bt));
	    bt.appendLog("接続完了");
	    bt.sendCommand("BTconnect");
	    // The loop runs until another thread's disconnect() sets the shared socket to null, until
	    // the PC hangs up, or until a read or parse fails; the last two log the disconnect message
	    // and close the link.
	    while (true) {
		// Checked once per line only; a disconnect elsewhere also closes the stream, so a blocked
		// readLine throws and ends in the outer catch.
		if (socket == null) {
		    break;
		}
		String line = br.readLine();
		if (line == null) {//PC側が切断した
		    bt.appendLog("通信切断しました");
		    bt.disconnect();
		    break;
		}
		if (line != null) {
		    byte[] buf;
		    // The split is on a literal "?"; for "get.txt?abc" com2[0] is "get.txt".
		    String[] com2 = line.split("\\?");
		    switch (com2[0]) {
			case "get.txt":
			case "get2.txt":
			    buf = ReceiptPrinter.decodeBase64Payload(line);
			    String comstr = new String(buf);
			    // The payload holds seven comma fields: three inclusive number ranges and a kind.
			    // For "1,10,20,30,0,0,lpg", files numbered 0, 1 to 10 or 20 to 30 are sent, lpg
			    // only.
			    String[] coms = comstr.split(",");
			    int u1 = Integer.parseInt(coms[0]);
			    int u2 = Integer.parseInt(coms[1]);
			    int k1 = Integer.parseInt(coms[2]);
			    int k2 = Integer.parseInt(coms[3]);
			    int n1 = Integer.parseInt(coms[4]);
			    int n2 = Integer.parseInt(coms[5]);
			    String shurui = coms[6];
			    String path = Aken.dataDir + "zlpg4/data";
			    File dir = new File(path);
			    File[] files = dir.listFiles();
			    for (File file : files) {
				String fPath = file.toString();
				int fileNo;
				String fnam = file.getName();
				// A wholly numeric file name counts as lpg data; otherwise a numeric base name
				// from ReceiptPrinter.baseFileName counts as oil data.
				if (ReceiptPrinter.isInteger(fnam)) {
				    fileNo = Integer.parseInt(new File(fPath).getName());
				    if ((fileNo >= u1 && fileNo <= u2) || (fileNo >= k1 && fileNo <= k2) || (fileNo >= n1 && fileNo <= n2)) {
					if (shurui.equals("both") || shurui.equals("lpg")) {
					    bt.sendFileData(fPath);
					}
				    }
				} else {
				    fnam = ReceiptPrinter.baseFileName(file);
				    if (ReceiptPrinter.isInteger(fnam)) {
					fileNo = Integer.parseInt(ReceiptPrinter.baseFileName(file));
					if ((fileNo >= u1 && fileNo <= u2) || (fileNo >= k1 && fileNo <= k2) || (fileNo >= n1 && fileNo <= n2)) {
					    if (shurui.equals("both") || shurui.equals("oil")) {
						bt.sendFileData(fPath);
					    }
					}
				    }
				}
			    }
			    // get2.txt also sends numbered inspection files in the same ranges, whatever the
			    // kind field says.
			    if (com2[0].equals("get2.txt")) {
				bt.appendLog("検針データ送信終了");
				//点検データ送信.
				path = Aken.dataDir + "zlpg4/tenken";
				dir = new File(path);
				files = dir.listFiles();
				for (File file : files) {
				    String fPath = file.toString();
				    if (ReceiptPrinter.isInteger(new File(fPath).getName())) {
					int fileNo = Integer.parseInt(new File(fPath).getName());
					if ((fileNo >= u1 && fileNo <= u2) || (fileNo >= k1 && fileNo <= k2) || (fileNo >= n1 && fileNo <= n2)) {
					    bt.sendFileData(fPath);
					}
				    }
				}
				bt.appendLog("点検データ送信終了");
			    }
			    // Tells the PC the batch is finished, after every matching file line.
			    bt.sendCommand("done");
			    break;
			// Deletes every entry in both data folders, then confirms to the PC.
			case "delZdata":
			    path =Aken.dataDir + "zlpg4/data";
			    dir = new File(path);
			    files = dir.listFiles();
			    for (File file : files) file.delete();
			    path = Aken.dataDir + "zlpg4/tenken";
			    dir = new File(path);
			    files = dir.listFiles();
			    for (File file : files) file.delete();
			    bt.appendLog("データを削除しました。");
			    bt.sendCommand("delZdataDone");
			    break;
			case "pcdone":
			    bt.appendLog("検針用データの受信完了");
			    bt.appendLog("kendroid4 を再起動してください");
			    break;
			// Removes data files whose names start with "u", with no reply sent.
			case "delUrkFile":
			    path = Aken.dataDir + "zlpg4/data";
			    dir = new File(path);
			    files = dir.listFiles();
			    for (File file : files) {
				String fnam = file.getName();
				if (fnam.startsWith("u")) {
				    file.delete();
				}
			    }
			    break;
			default:
			    // Any other first field is taken as a file name whose decoded payload is written
			    // to disk.
			    buf = ReceiptPrinter.decodeBase64Payload(line);
			    try {
				// file names from the PC must not point outside the target folders
				if (com2[0].indexOf('/') >= 0 || com2[0].equals("..")) {
				    break;
				}
				String fnam;
				// Two key file names go to the script folder, "android" to the customised script
				// folder, and every other name to the data folder.
				switch (com2[0]) {
				    case "android":
					fnam = Aken.dataDir + "zlpg4/script/cstmzed/" + com2[0];
					break;
				    case "key4lpg4.txt":
				    case "key4oil4.txt":
					fnam = Aken.dataDir + "zlpg4/script/" + com2[0];
					break;
				    default:
					fnam = Aken.dataDir + "zlpg4/data/" + com2[0];
					break;
				}
				ReceiptPrinter.writeFileBytes(fnam, buf);
			    }catch ( Exception ex) {
				// A failed write is logged with an "R" prefix and the loop keeps reading.
				bt.appendLog("R " + ex.toString());
			    }
		    }
		}
	    }
	} catch (Exception e) {
	    // Any exception from the streams or from parsing ends the session here.
	    bt.appendLog("通信切断しました");
	    bt.disconnect();
	}
    }

    public static void setViewSize(TextView v, int x, int y) {
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(x, y);
	v.setLayoutParams(params);
    }

    public final void appendLog(String text) {
	handler.post(new AppendTextTask(this, text, 0));
    }

    /**
     * The PC gets a "disconnect" command before the streams and socket are closed; a null socket
     * makes the call do nothing.
     */
    public final void disconnect() {
	if (socket != null) {
	    try {
		sendCommand("disconnect");
		is.close();
		os.close();
		writer.close();
		socket.close();
		socket = null;
	    } catch (Exception e) {
	    }
	}
    }

    public final void savePcAddress() {
	String address = deviceSelectButton.getText().toString();
	SharedPreferences sharedPreferences = getSharedPreferences("Aken", Activity.MODE_PRIVATE);
	SharedPreferences.Editor editor = sharedPreferences.edit();
	editor.putString("PcBtAddr", address);
	editor.apply();
    }

    /**
     * Reads the whole file and sends it as one encoded line; on error it logs the path and the
     * exception with a "K" prefix, and it does nothing without a socket.
     */
    public final void sendFileData(String path) {
	try {
	    if (socket != null) {
		try {
		    byte[] data = ReceiptPrinter.readFileBytes(path);
		    writer.println(ReceiptPrinter.encodeFileData(path, data));
		    writer.flush();
		} catch (Exception ex) {
		    appendLog(path);
		    appendLog("K " + ex.toString());
		}
	    }
	} catch (Exception e) {
	    appendLog("通信切断しました");
	}
    }

    public final void sendCommand(String command) {
	try {
	    if (socket != null) {
		try {
		    // A command uses the same line format as a file, with the command as the name and a
		    // fixed four-byte body.
		    byte[] data = new byte[]{0, 0, 13, 10};
		    writer.println(ReceiptPrinter.encodeFileData(command, data));
		    writer.flush();
		} catch (Exception ex) {
		    appendLog(command);
		    appendLog("F " + ex.toString());
		}
	    }
	} catch (Exception e) {
	    appendLog("通信切断しました");
	}
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request code 1 matches the DeviceList launch in onClick, whose result carries the address
	// under "device_address".
	switch (requestCode) {
	    case 1:
		if (resultCode == Activity.RESULT_OK) {
		    Bundle bundle = data.getExtras();
		    Objects.requireNonNull(bundle);
		    String address = bundle.getString("device_address");
		    deviceSelectButton.setText(address);
		}
		break;
	}
    }

    @Override
    public final void onBackPressed (){
	super.onBackPressed();
	// The address currently on the button is saved before the link is dropped.
	savePcAddress();
	disconnect();
	finish();
    }
    
    @Override
    public final void onStart() {
	super.onStart();
    }

    @Override
    public final void onStop() {
	super.onStop();
	// Leaving the screen always ends the session, so a transfer does not outlive the visible
	// activity.
	disconnect();
    }

    @Override
    public final void onDestroy() {
	super.onDestroy();
	// Saves again so an address chosen but never confirmed by close or back is still kept.
	savePcAddress();
	disconnect();
    }
    
    @Override
    public void onClick(View v) {
	if (v == closeButton) {
	    savePcAddress();
	    disconnect();
	    finish();
	}
	if (v == deviceSelectButton) {
	    Intent serverIntent = new Intent(this, DeviceList.class);
	    startActivityForResult(serverIntent, 1);
	}
	if (v == connectButton) {
	    // An open socket means a session is running: the press does nothing.
	    if (socket != null) return;
	    tv.setText("");
	    // The address is read from the button text at press time, so a new choice takes effect on
	    // the next connect.
	    deviceAddress = deviceSelectButton.getText().toString();
	    // An empty button text or its placeholder means no address is chosen, so no thread is
	    // started.
	    if (deviceAddress.equalsIgnoreCase("") || deviceAddress.equals("Bt Address Empty")) {
		return;
	    }
	    // Exceptions escaping runConnection are swallowed so the thread ends quietly.
	    Thread trdConnection = new Thread() {
		@Override
		public void run() {
		    try {
			runConnection(SocketBT.this);
		    } catch (Exception ignored) {
		    }
		}
	    };
	    trdConnection.start();
	}
	if (v == logClearButton) {
	    tv.setText("");
	}
    }
}
