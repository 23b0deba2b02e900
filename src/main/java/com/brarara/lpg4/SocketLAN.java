/*
 * Runs a screen that connects to a PC over TCP on port 9995 and serves its requests, one text line
 * per request. A background thread started by the connect button runs connectAndReceive, which
 * reads each line, takes the name before the first '?' and either sends matching files back, saves
 * the decoded payload to disk or deletes stored data. The socket, streams and writer fields are
 * shared by that thread and the UI thread; a null socket means no open session. Status lines from
 * either thread are posted through the handler, and the PC address is kept in the "Aken"
 * preferences.
 */
package com.brarara.lpg4;

import app.config.AppendTextTask;
import app.config.ReceiptPrinter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Enumeration;

public class SocketLAN extends Activity implements View.OnClickListener {
	/**
	 * Tags the Tenkey request so that onActivityResult accepts only that result.
	 */
	public int requestCode = 82;
	public final String lineSeparator = System.getProperty("line.separator");//改行コード
	public Button localIpButton;//自分のIPアドレスボタン
	public Button ipInputButton;//カスタムIPアドレス入力用ボタン
	public Button closeButton;//閉じるボタン
	public Button clearButton;//クリアボタン
	public Button connectButton;//接続ボタン

	public TextView statusText;//ステータス表示領域


	/**
	 * Replaced in onCreate by the saved address, or by this device's own address if none is saved.
	 */
	public String ipAddress = "192.168.100.100";//カスタムIPアドレス
	public final Handler handler = new Handler();//ハンドラ

	public Socket socket;
	public InputStream inputStream;
	public OutputStream outputStream;
	public PrintWriter writer;

	/**
	 * Blocks until the connection ends, so it must run off the UI thread. Any uncaught exception,
	 * including a failed connect or read, ends the session through the outer catch.
	 */
	public static void connectAndReceive(SocketLAN obj, String ipaddr) {
		byte[] fileRaw;
		File[] fileArray;
		try {
			obj.showStatus("接続中");
			obj.socket = new Socket(ipaddr, 9995);
			obj.inputStream = obj.socket.getInputStream();//受信ストリーム
			obj.outputStream = obj.socket.getOutputStream();//送信ストリーム
			obj.writer = new PrintWriter(obj.socket.getOutputStream(), true);
			InputStreamReader isr = new InputStreamReader(obj.inputStream);
			BufferedReader reader = new BufferedReader(isr);
			obj.showStatus("接続完了");
			while (obj.socket != null) {
				if (!obj.socket.isConnected()) {
					obj.showStatus("通信が切断しました");
					break;
				}
				String line = reader.readLine();
				if (line == null) {//PC側が切断した
					obj.showStatus("通信が切断しました");
					obj.closeConnection();
					break;
				}
				// The name before the first '?' picks the action; the payload is then decoded from
				// the whole line.
				String[] file_info = line.split("\\?");
				String fileBaseName = file_info[0];
				switch (fileBaseName) {
					case "get.txt"://検針データ
					case "get2.txt"://検針＋点検データ
						fileRaw = ReceiptPrinter.decodeBase64Payload(line);
						String valueStr = new String(fileRaw);
						// Expects seven comma-separated fields: three inclusive start/end pairs of
						// file numbers and a fuel option, e.g. "100,199,0,0,0,0,lpg".
						String[] values = valueStr.split(",");
						int frZaddress = Integer.parseInt(values[0]);
						int toZaddress = Integer.parseInt(values[1]);
						int frZaddress2 = Integer.parseInt(values[2]);
						int toZaddress2 = Integer.parseInt(values[3]);
						int frZaddress3 = Integer.parseInt(values[4]);
						int toZaddress3 = Integer.parseInt(values[5]);
						String fuelOption = values[6];//both:両方のデータを送る lpg:LPGのデータのみ oil:oilのデータのみ
						//送信ZDATAファイルのチェック
						String dirStr = Aken.dataDir + "zlpg4/data";
						fileArray = new File(dirStr).listFiles();
						for (File f : fileArray) {
							int fileNum = 0;
							if (ReceiptPrinter.isInteger(f.getName())) {
								fileNum = Integer.parseInt(f.getName());
								// Ranges are inclusive and combined with OR. With the example
								// fields above, a file named "150" is sent and "200" is not; the
								// "0,0" pairs match only a file numbered 0.
								if (fileNum >= frZaddress && fileNum <= toZaddress ||
										fileNum >= frZaddress2 && fileNum <= toZaddress2 ||
										fileNum >= frZaddress3 && fileNum <= toZaddress3) {
									//指示された送信データ
									if (fuelOption.equals("both") ||
											fuelOption.equals("lpg")) {
										obj.sendFile(f.toString());
									}
								}
							} else if (ReceiptPrinter.isInteger(ReceiptPrinter.baseFileName(f))) {//oilデータ
								fileNum = Integer.parseInt(ReceiptPrinter.baseFileName(f));
								if (fileNum >= frZaddress && fileNum <= toZaddress ||
										fileNum >= frZaddress2 && fileNum <= toZaddress2 ||
										fileNum >= frZaddress3 && fileNum <= toZaddress3) {
									//指示された送信データ
									if (fuelOption.equals("both") ||
											fuelOption.equals("oil")) {
										obj.sendFile(f.toString());
									}
								}
							}
						}
						// For get2.txt, files in tenken whose names fall in the same ranges are
						// also sent, whatever the fuel option is.
						if (fileBaseName.equals("get2.txt")) {
							//検針データを送り終わったらtenkenフォルダにある点検データを送る
							obj.showStatus("検針データ送信終了");

							dirStr = Aken.dataDir + "zlpg4/tenken";
							fileArray = new File(dirStr).listFiles();
							for (File f : fileArray) {
								String zdataFileName = f.toString();

								int fileNum = 0;
								if (ReceiptPrinter.isInteger(new File(zdataFileName).getName())) {
									fileNum = Integer.parseInt(new File(zdataFileName).getName());
									if (fileNum >= frZaddress && fileNum <= toZaddress ||
											fileNum >= frZaddress2 && fileNum <= toZaddress2 ||
											fileNum >= frZaddress3 && fileNum <= toZaddress3) {
										obj.sendFile(zdataFileName);
									}
								}
							}
							obj.showStatus("点検データ送信終了");
						}
						//全データ送信完了を通知
						obj.sendCommand("done");
						break;

					case "android":
					case "key4lpg4.txt":
					case "key4oil4.txt":
					// Any name not matched by another case lands here and is saved under data. The
					// three named cases only choose a different target folder.
					default://データファイル受信
						fileRaw = ReceiptPrinter.decodeBase64Payload(line);
						try {
							String writePath;
							switch (fileBaseName) {
								case "android":
									writePath = Aken.dataDir + "zlpg4/script/cstmzed/" + fileBaseName;
									break;
								case "key4lpg4.txt":
								case "key4oil4.txt":
									writePath = Aken.dataDir + "zlpg4/script/" + fileBaseName;
									break;
								default: {
									File dataFolder = new File(Aken.dataDir + "zlpg4/data");
									// Blocks names such as "../x" that would resolve outside data.
									// The IOException is caught below and shown as a status line,
									// and the loop keeps reading.
									if (!isInsideDir(dataFolder, new File(dataFolder, fileBaseName))) {
										throw new IOException("invalid file name: " + fileBaseName);
									}
									writePath = Aken.dataDir + "zlpg4/data/" + fileBaseName;
									break;
								}
							}
							ReceiptPrinter.writeFileBytes(writePath, fileRaw);
						} catch (Exception ex) {
							// A failed write is only reported; the session stays open.
							obj.showStatus(ex.toString());
						}
						break;

					case "delUrkFile":
						//dataフォルダの u で始まるファイルを削除する
						dirStr = Aken.dataDir + "zlpg4/data";
						fileArray = new File(dirStr).listFiles();
						for (File f : fileArray) {
							// Removes only files whose names start with "u"; the tenken folder is
							// left alone.
							if (f.getName().startsWith("u")) {
								f.delete();
							}
						}
						break;

					case "delZdata":
						//data と tenken のファイルをすべて削除する
						dirStr = Aken.dataDir + "zlpg4/data";
						fileArray = new File(dirStr).listFiles();
						for (File f : fileArray) {
							f.delete();
						}
						dirStr = Aken.dataDir + "zlpg4/tenken";
						fileArray = new File(dirStr).listFiles();
						for (File f : fileArray) {
							f.delete();
						}
						obj.showStatus("データを削除しました。");
						// Acknowledges the delete so the PC can go on.
						obj.sendCommand("delZdataDone");
						break;

					case "pcdone":
						obj.showStatus("検針用データの受信完了");
						obj.showStatus("kendroid2 を再起動してください");
						break;

				}
			}
		} catch (Exception ex) {
			obj.showStatus("通信切断しました");
			obj.closeConnection();
		}
	}

	/**
	 * Compares canonical paths with a trailing separator, so the folder itself and a sibling such
	 * as "data2" do not count as inside.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	public static String localIpAddress() {
		// IPv4 アドレス
		try {
			Enumeration<NetworkInterface> enumElement = NetworkInterface.getNetworkInterfaces();
			while (enumElement.hasMoreElements()) {
				Enumeration<InetAddress> enumInetAddress = enumElement.nextElement().getInetAddresses();
				while (enumInetAddress.hasMoreElements()) {
					InetAddress ip = enumInetAddress.nextElement();
					if (!ip.isLoopbackAddress()) {
						String address = ip.getHostAddress();
						boolean isIPv4 = address.indexOf(':') < 0;
						if (isIPv4) {
							return address;
						}
					}
				}
			}
		} catch (Exception ex) {
			//
		}
		return "0.0.0.0";
	}

	public static void setViewSize(TextView view, int width, int height) {
		//幅と高さを指定したLayoutParamsを適用
		view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * Posting through the handler lets the receive thread update the screen, which only the UI
	 * thread may touch.
	 */
	public final void showStatus(String messageText) {
		handler.post(new AppendTextTask(SocketLAN.this, messageText, 1));
	}

	/**
	 * The socket is set to null only after every close succeeds; the connect button and the
	 * receive loop both read that null as "not connected".
	 */
	public final void closeConnection() {
		try {
			inputStream.close();
			outputStream.close();
			writer.close();
			socket.close();
			socket = null;
		} catch (Exception ex) {
			//
		}
	}

	public final void saveIpAddress() {
		SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("ipAddress", ipAddress);
		editor.apply();
	}

	/**
	 * Does nothing when no session is open. The file's name and bytes become one record sent as a
	 * single line; a read or encode failure is reported with the file name, and sending goes on
	 * with the next file.
	 */
	public final void sendFile(String fName) {
		byte[] fileRaw;
		String record;
		try {
			if (socket == null) {
				return;
			}
			if (socket != null) {
				if (!socket.isConnected()) {
					return;
				}
			}
			try {
				fileRaw = ReceiptPrinter.readFileBytes(fName);
				record = ReceiptPrinter.encodeFileData(fName, fileRaw);
				writer.println(record);
			} catch (Exception ex) {
				showStatus(fName);
				showStatus(ex.toString());
			}
		} catch (Exception ex) {
			showStatus("通信切断しました");
		}
	}

	public final void sendCommand(String command) {
		// Fixed four-byte body sent with each command, since commands use the same record format
		// as files.
		byte[] crlf = {0, 0, 13, 10};//CRLFを意味するバイナリデータ
		try {
			if (socket == null) {
				return;
			}
			if (socket != null) {
				if (!socket.isConnected()) {
					return;
				}
			}
			try {
				// The command text takes the place of the file name in the record.
				String record = ReceiptPrinter.encodeFileData(command, crlf);
				writer.println(record);
			} catch (Exception ex) {
				showStatus(command);
				showStatus(ex.toString());
			}
		} catch (Exception ex) {
			showStatus("通信切断しました");
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Tenkey returns the edited address under the "num" extra, the same key used to pass it
		// in.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				ipAddress = bundle.getString("num");
				ipInputButton.setText(ipAddress);
			}
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();//戻るで終了
		saveIpAddress();
		closeConnection();
		// Saves and closes on back as well as on the close button, so both exits keep the address.
		finish();
	}

	@Override
	public void onClick(View view) {
		//ボタンが押されたとき
		if (view == closeButton) {
			saveIpAddress();
			closeConnection();
			finish();
		}
		if (view == ipInputButton) {
			Intent intent = new Intent(this, Tenkey.class);//別窓（テンキー）の起動
			intent.putExtra("num", ipAddress);
			intent.putExtra("dot", "ip");
			intent.putExtra("minus", "no");
			startActivityForResult(intent, requestCode);
		}
		if (view == connectButton) {
			// Ignored while a session is open, so only one receive thread runs at a time.
			if (socket != null) return;//接続中は押しても何もしない
			statusText.setText("");
			// Connects to the address shown on the button, which Tenkey may have changed.
			ipAddress = ipInputButton.getText().toString();
			if(ipAddress.equalsIgnoreCase("")){
				return;
			}
			// Network calls are not allowed on Android's main thread, so the session runs on its
			// own thread.
			new Thread() {
				public final void run() {
					try {
						connectAndReceive(SocketLAN.this, ipAddress);
					} catch (Exception ex) {
						//
					}
				}
			}.start();
		}

		if (view == clearButton) {
			statusText.setText("");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//アプリのタイトルを消す
		//ウインドウのサイズを決める
		float textSizeS = Aken.textSize;
		int WS = Aken.screenWidth;//ウインドウ幅
		// On a 1080-pixel-wide screen, WM3 is 360, WM2 is 720 and the row height HM is 145 (1080 ×
		// 0.135 = 145.8, cut to an int).
		int WM3 = WS / 3;
		int WM2 = 2 * WM3;
		int HM = (int) (WS*0.135);

		LinearLayout layoutV = new LinearLayout(this);
		LinearLayout layoutH1 = new LinearLayout(this);//IPアドレス欄
		LinearLayout layoutH2 = new LinearLayout(this);//IPアドレス入力欄
		LinearLayout layoutH3 = new LinearLayout(this);//ボタン欄
		//Activityの背景色決定や配置方向決定
		layoutV.setBackgroundColor(Color.rgb(255, 255, 255));
		layoutV.setOrientation(LinearLayout.VERTICAL);
		setContentView(layoutV);//全体
		//各ラインのレイアウト
		TextView hText = new TextView(this);
		hText.setText("　端末側");
		hText.setTextSize(textSizeS);
		hText.setTextColor(Color.rgb(0, 0, 0));
		setViewSize(hText, WM3, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutH1.addView(hText);

		hText = new TextView(this);
		hText.setText("　PC側");
		hText.setTextSize(textSizeS);
		hText.setTextColor(Color.rgb(0, 0, 0));
		setViewSize(hText, WM3, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutH2.addView(hText);

		localIpButton = new Button(this);
		localIpButton.setTextSize(textSizeS);
		localIpButton.setOnClickListener(this);
		setViewSize(localIpButton, WM2, HM);
		layoutH1.addView(localIpButton);

		ipInputButton = new Button(this);
		ipInputButton.setTextSize(textSizeS);
		ipInputButton.setOnClickListener(this);
		setViewSize(ipInputButton, WM2, HM);
		layoutH2.addView(ipInputButton);

		closeButton = new Button(this);//閉じるボタン
		closeButton.setTextSize(textSizeS);
		closeButton.setText("閉じる");
		closeButton.setOnClickListener(this);
		setViewSize(closeButton, WM3, HM);
		layoutH3.addView(closeButton);

		clearButton = new Button(this);//クリアボタン
		clearButton.setTextSize(textSizeS);
		clearButton.setText("クリヤ");
		clearButton.setOnClickListener(SocketLAN.this);
		setViewSize(clearButton, WM3, HM);
		layoutH3.addView(clearButton);

		connectButton = new Button(this);//接続ボタン
		connectButton.setTextSize(textSizeS);
		connectButton.setText("接　続");
		connectButton.setOnClickListener(SocketLAN.this);
		setViewSize(connectButton, WM3, HM);
		layoutH3.addView(connectButton);

		statusText = new TextView(this);//結果表示領域
		statusText.setText("");
		statusText.setTextSize(textSizeS);
		statusText.setTextColor(Color.rgb(0, 0, 0));
		setViewSize(statusText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		layoutV.addView(layoutH1);
		layoutV.addView(layoutH2);
		layoutV.addView(layoutH3);
		layoutV.addView(statusText);

		//設定保存からIPアドレスを読み込む
		SharedPreferences pref = getSharedPreferences("Aken", MODE_PRIVATE);
		// On first use, before any address has been saved, the field is filled with this device's
		// own address.
		ipAddress = pref.getString("ipAddress", localIpAddress());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		saveIpAddress();
		// Closing the socket here makes the blocked read on the receive thread fail, which ends
		// that thread through its catch.
		closeConnection();
	}

	@Override
	public final void onStart() {
		super.onStart();
		localIpButton.setText(localIpAddress());
		ipInputButton.setText(ipAddress);
		if (localIpAddress().equals("0.0.0.0")) {
			statusText.setText("WiFi を ON にしてください。");
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Leaving the screen ends the session; the user has to press connect again after coming
		// back.
		closeConnection();
	}
}
