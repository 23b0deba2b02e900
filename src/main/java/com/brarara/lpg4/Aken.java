/*
 * Runs the launcher screen of the app. It picks a data directory, loads configuration and customer
 * lists, opens the SQLite database, builds a scrolling menu of spinners and buttons in code, and
 * sends each button to another activity or a print action. Most state lives in public static
 * fields here and in ReceiptPrinter and AppSettings, which other screens read, so onCreate must
 * finish before onClick or applyPrinterSettings run. Picking a printer calls applyPrinterSettings,
 * which rewrites the printer address, control codes and label tables in ReceiptPrinter. Spinner
 * positions and printer addresses persist in the "Aken" SharedPreferences.
 */
package com.brarara.lpg4;

import app.config.ConfigLoader;
import app.config.AppSettings;
import app.config.CustomerListLoader;
import app.config.DialogHolder;
import app.config.DismissClickListener;
import app.config.FileCleanupListener;
import app.config.RadioModeListener;
import app.config.ReceiptPrinter;
import app.config.ResultClickListener;
import app.config.StringUtil;
import app.storage.OtherItemDbHelper;
import app.usb.UsbPrinterConnection;
import printer.Connection;
import printer.DeviceConnector;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.UUID;

//------- メインアクティビティ --------+

public class Aken extends Activity implements View.OnClickListener
{
	/**
	 * Opened in onCreate through dbHelper and shared statically. runSqlScript and the guid lookup
	 * both use it. It is closed only through dbHelper.close() on exit, back or destroy.
	 */
	public static SQLiteDatabase db;
	public static OtherItemDbHelper dbHelper;

	/**
	 * Compared with a literal in two places: in the click handler, to choose which num_name file
	 * (.utf or .oil) is read, and in applyPrinterSettings, to choose the charge-label wording.
	 * onCreate resets it before the radio listener is attached.
	 */
	public static String fuelType="";
	/**
	 * Shown in the About dialog. onCreate cuts both serialNumber and imei to at most 15
	 * characters.
	 */
	public static String serialNumber="";
	public static String imei="";

	/**
	 * Both flags are cleared at the start of applyPrinterSettings, and each is raised by a single
	 * code-set branch, so they describe only the current printer selection. bluetoothPrintable
	 * decides whether btPrintButton is shown and whether a click on it opens a connection.
	 */
	public static boolean paper80Ready = false;
	public static boolean bluetoothPrintable = false;
	/**
	 * Null on a device without Bluetooth. onStart and the onCreate check test for null first, and
	 * checkBluetoothEnabled is reached only when the adapter is set.
	 */
	public static BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Shown by the check button's dialog when printInvoice reports failure; nothing in this class
	 * assigns it.
	 */
	public static String alertMessage;

	/**
	 * Forty sizes, from "11" to "50". The font spinner lists them from index 1, so spinner
	 * position p shows fontSizes[p+1]. onCreate, however, indexes this array directly with the
	 * saved position; the default position 9 gives "20".
	 */
	public static String[] fontSizes = {"11","12","13","14","15","16","17","18","19","20",
		"21","22","23","24","25","26","27","28","29","30",
		"31","32","33","34","35","36","37","38","39","40",
		"41","42","43","44","45","46","47","48","49","50"};

	/**
	 * Filled into printCommandSpinner with null entries skipped. applyPrinterSettings matches the
	 * whole selected text to pick the printer address, and matches its first 14 characters to pick
	 * the code set. The count of non-null entries, 34 here, limits which saved spinner position
	 * can be restored.
	 */
	public static String[] printCommands = {"SunmiV    58mm : A","","","",
		"","","","",
		"","","","",
		"","","","",
		"","","","",
		"","","","",
		"","","","",
		"","","","",
		"",""};

	/**
	 * Set once in onCreate from checkBluetoothEnabled. It becomes the message after a successful
	 * check print, but only while ReceiptPrinter.connected is true.
	 */
	public static String btWarning = "";
	/**
	 * Defaults until onCreate reads the display. onCreate then sets halfWidth to width/2,
	 * fifthWidth to width/5 and buttonHeight to height/11; a 720x1280 screen gives 360, 144 and
	 * 116.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int halfWidth = 240;
	public static int fifthWidth = 160;
	public static int buttonHeight = 82;
	/**
	 * The font spinner listener keeps these three at size+1, size and size-1. Choosing "20" gives
	 * 21, 20 and 19, the same as these defaults.
	 */
	public static float largeTextSize = 21;
	public static float textSize = 20;
	public static float smallTextSize = 19;

	/**
	 * Root for every data path. Paths are built by plain concatenation as dataDir+"zlpg4/...".
	 * onCreate switches it to the app's private files directory when the log file cannot be
	 * opened.
	 */
	public static String dataDir = "";

	/**
	 * Both radios sit in one RadioGroup in the top row; their text size follows the font spinner.
	 */
	public RadioButton gasRadio;
	public RadioButton oilRadio;

	/**
	 * wlanButton and btPrintButton share the last row and start invisible. Only the printer
	 * spinner listener makes btPrintButton visible, and only when bluetoothPrintable is set.
	 */
	public Button wlanButton;
	public Button btPrintButton;
	public Button wifiButton;
	public Button registerPrinterButton;

	public Button aboutButton;
	public Button collectButton;
	public Button syukeiButton;
	public Button kensinButton;
	public Button datePcButton;
	public Button reissueButton;
	public Button priceTableButton;
	public Button inspectButton;
	public Button secondaryButton;
	public Button socketBtButton; // Bluetooth ソケット通信
	public Button tertiaryButton; // 予備
	public Button haisoButton;
	public Button exitButton;
	public Button checkButton;

	/**
	 * The staffSpinner item is copied into AppSettings.staffName by the customer-list buttons.
	 * numberSpinner lists AppSettings.areaNames, and the first character of its item filters the
	 * customer numbers.
	 */
	public Spinner staffSpinner;
	public Spinner numberSpinner;
	public Spinner printCommandSpinner;
	public Spinner fontSpinner;

	/**
	 * Sits between the radio group and the font spinner, 50 pixels wide; its text size follows the
	 * font spinner.
	 */
	public TextView countLabel;

	public static int defaultColor = Color.rgb(0,0,0);

	/**
	 * Both are shown in the About dialog. onCreate reads guid from row 0 of the guid table, or
	 * generates a new one and writes it back.
	 */
	public static String androidVersion = "";
	public static String guid = "";

//------------- sqlite3 再設定用のスクリプトを実行する --------------+

	public static void runSqlScript() {
		// Runs each non-blank line of zlpg4/data/oitems.sql as its own statement, so every
		// statement must fit on one line. A failing line is skipped and the rest still run. A
		// missing file or a read error leaves the database untouched by this method. db must
		// already be open; onCreate calls this inside a transaction.
		String sql = "";
		File oitems = new File(dataDir+"zlpg4/data/oitems.sql");
		if(oitems.exists()) {
			try {
				// Reads through an 8192-character buffer.
				BufferedReader breader = new BufferedReader(new FileReader(oitems),8192); // バッファサイズを指定する

				while((sql=breader.readLine())!=null) {
					if (sql.equals("")) continue;
					try {
						// The catch is per line, so one bad statement does not end the script.
						db.execSQL(sql);
						} catch(Exception e) {}
				}
				breader.close();

				} catch(Exception e) {
			}
		}
	}

//--------- プリンターの設定をする ----------------+

	public final void applyPrinterSettings() {
		// Both flags are cleared first, so a selection that raises neither does not inherit them
		// from the previous printer. Every test below is a separate if, not an else-if, so when
		// several match, the last one decides the address. When none matches, printerAddress keeps
		// its earlier value.
		paper80Ready = false;
		bluetoothPrintable = false;
		// The adapter holds only Strings, so the cast holds. Each address field used below was
		// loaded from preferences in onCreate.
		String printName = (String)printCommandSpinner.getSelectedItem();

		// Each branch copies one model-and-slot address into printerAddress, which the Bluetooth
		// print button later checks and connects to.
		if(printName.equals("SunmiV    58mm : A") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sunmiVAadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm431cAadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm431cBadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm431cCadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm431wAadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm431wBadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm431wCadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.blm80Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm121Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT400Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT300Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT400Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smS210Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mplL465Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mpB30Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mpB20Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.blm80Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm121Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT400Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT300Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT400Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smS210Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mplL465Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mpB30Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mpB20Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.blm80Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.sm121Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT400Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT300Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smT400Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.smS210Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mplL465Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mpB30Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.mpB20Cadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.tmP80Aadr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.tmP80Badr;
		}
		if(printName.equals("") ) {
			ReceiptPrinter.printerAddress = ReceiptPrinter.tmP80Cadr;
		}

		// The first 14 characters select the code set. A selected name shorter than 14 characters
		// makes substring throw; the spinner listener catches that by disabling both print
		// buttons. For the first printCommands entry, the prefix is the name without its " : A"
		// suffix.
		final String dsp = printName.substring(0,14);

		// Each code-set branch sets paperWidth to 80 or 58 and calls initCodesA or initCodesB
		// before its per-model overrides, so the overrides land on top of whatever the init call
		// sets. When no branch matches, paperWidth and the codes keep the values from the previous
		// selection.
		if(dsp.equals("")) {
			AppSettings.paperWidth = 80;
			ReceiptPrinter.initCodesB();
		}

		if(dsp.equals("")) {
			AppSettings.paperWidth = 80;
			ReceiptPrinter.initCodesB();
			ReceiptPrinter.initCode = "";
			ReceiptPrinter.wideInitCode = "";
		}

		if(dsp.equals("")) {
			ReceiptPrinter.initCodesB();
			AppSettings.paperWidth = 58;
			ReceiptPrinter.largeFontCode = "";
			ReceiptPrinter.normalFontCode = "";
			ReceiptPrinter.largeKanjiCode = "";
			ReceiptPrinter.quadSizeCode = "";
			ReceiptPrinter.normalKanjiCode = "";
			ReceiptPrinter.normalSizeCode = "";
			ReceiptPrinter.footerFeed = "";
			ReceiptPrinter.kanjiModeCode = "";
		}

		if(dsp.equals("")) {
			AppSettings.paperWidth = 80;
			ReceiptPrinter.initCodesA();
		}

		if(dsp.equals("")) {
			ReceiptPrinter.initCodesA();
			AppSettings.paperWidth = 58;
			ReceiptPrinter.largeFontCode = "";
			ReceiptPrinter.normalFontCode = "";
			ReceiptPrinter.largeKanjiCode = "";
			ReceiptPrinter.normalKanjiCode = "";
			ReceiptPrinter.quadSizeCode = "";
			ReceiptPrinter.normalSizeCode = "";
			ReceiptPrinter.footerFeed = "\n\n";
		}

		if(dsp.equals("")) {
			AppSettings.paperWidth = 80;
			ReceiptPrinter.initCodesA();
			// Only this branch raises paper80Ready.
			paper80Ready = true;
		}

		if(dsp.equals("")) {
			AppSettings.paperWidth = 80;
			ReceiptPrinter.initCodesA();
			ReceiptPrinter.kanjiResetCode = "";
			ReceiptPrinter.tightSpacingCode = "";
			ReceiptPrinter.defaultSpacingCode = "";
			ReceiptPrinter.spacingCode = "";
			ReceiptPrinter.footerFeed = "\n";
			// Only this branch raises bluetoothPrintable, which the spinner listener uses to show
			// btPrintButton.
			bluetoothPrintable = true;
		}

		if(dsp.equals("")) {
			AppSettings.paperWidth = 80;
			ReceiptPrinter.initCodesA();
		}

		if(dsp.equals("")) {
			ReceiptPrinter.initCodesA();
			AppSettings.paperWidth = 58;
			ReceiptPrinter.largeFontCode = "";
			ReceiptPrinter.normalFontCode = "";
			ReceiptPrinter.largeKanjiCode = "";
			ReceiptPrinter.normalKanjiCode = "";
			ReceiptPrinter.quadSizeCode = "";
			ReceiptPrinter.normalSizeCode = "";
			ReceiptPrinter.footerFeed = "\n\n";
		}

		if(dsp.equals("")) {
			AppSettings.paperWidth = 80;
			ReceiptPrinter.initCodesA();
			ReceiptPrinter.footerFeed = "";
		}

		// This is the branch for the first printCommands entry. It selects 58 mm paper, sets
		// ReceiptPrinter's GB18030 flag, overrides the size and kanji codes and ends with a
		// two-newline footer. tightSpacingCode is overridden only when AppSettings.nonLabel
		// matches.
		if(dsp.equals("SunmiV    58mm")) {
			ReceiptPrinter.initCodesA();
			AppSettings.paperWidth = 58;
			ReceiptPrinter.useGb18030 = true;
			ReceiptPrinter.headerCode = "";
			ReceiptPrinter.largeFontCode = "";
			ReceiptPrinter.normalFontCode = "";
			ReceiptPrinter.largeKanjiCode = "";
			ReceiptPrinter.normalKanjiCode = "";
			ReceiptPrinter.quadSizeCode = "";
			ReceiptPrinter.normalSizeCode = "";
			ReceiptPrinter.footerFeed = "\n\n";
			ReceiptPrinter.kanjiModeCode = "";
			if(AppSettings.nonLabel.equals("")) ReceiptPrinter.tightSpacingCode = "";
		}

		if(dsp.equals("")) {
			AppSettings.paperWidth = 80;
			ReceiptPrinter.initCodesA();
		}

// Label tables for paper 80 mm or wider. The inspection labels are padded with full-width spaces
// to 15 full-width characters each; for example, "温度上昇防止（４０度以下）" is 13 characters plus two spaces.
// The writes assume at least 13 inspectionLabels slots, 17 itemLabels slots (index 16 is written),
// 6 transferNoticeLines slots and 5 oitemPrintNames slots.
if(AppSettings.paperWidth >= 80) {

		ReceiptPrinter.inspectionLabels[0] = "";
		ReceiptPrinter.inspectionLabels[1] = "";
		ReceiptPrinter.inspectionLabels[2] = "火気保安距離（２ｍ以上）　　　";
		ReceiptPrinter.inspectionLabels[3] = "";
		ReceiptPrinter.inspectionLabels[4] = "温度上昇防止（４０度以下）　　";
		ReceiptPrinter.inspectionLabels[5] = "";
		ReceiptPrinter.inspectionLabels[6] = "バルブ・集合装置（腐蝕、割れ）";
		ReceiptPrinter.inspectionLabels[7] = "供給管・ガス栓（腐蝕、割れ）　";
		ReceiptPrinter.inspectionLabels[8] = "";
		ReceiptPrinter.inspectionLabels[9] = "";
		ReceiptPrinter.inspectionLabels[10] = "マイコンメータ漏洩・警報表示　";
		ReceiptPrinter.inspectionLabels[11] = "";
		ReceiptPrinter.inspectionLabels[12] = "";

		ReceiptPrinter.itemLabels[1] = "";
		ReceiptPrinter.itemLabels[2] = "";
		ReceiptPrinter.itemLabels[3] = "";
		ReceiptPrinter.itemLabels[4] = "";
		ReceiptPrinter.itemLabels[5] = "";
		ReceiptPrinter.itemLabels[6] = "";
		ReceiptPrinter.itemLabels[7] = "";
		ReceiptPrinter.itemLabels[8] = "前 回 消 費 量(参考)　";

		// Item label 9 and the third notice line switch their wording by fuelType, between the gas
		// charge and the kerosene charge.
		if(fuelType.equals("")) {
			ReceiptPrinter.itemLabels[9] = "今 回 の ガ ス 料 金　";
		} else {
			ReceiptPrinter.itemLabels[9] = "今 回 の 灯 油 料 金　";
		}
		ReceiptPrinter.itemLabels[10] = "";
		ReceiptPrinter.itemLabels[11] = "";
		ReceiptPrinter.itemLabels[16] = "";
		ReceiptPrinter.itemLabels[12] = "";
		ReceiptPrinter.itemLabels[13] = "";
		ReceiptPrinter.itemLabels[14] = "今 回 の 基 本 料 金　";
		ReceiptPrinter.itemLabels[15] = "今 回 の 従 量 料 金　";

		ReceiptPrinter.transferNoticeLines[0] = " 　　　口座振替済のお知らせ　　　 ";
		ReceiptPrinter.transferNoticeLines[1] = " 　口 座 振 替 日　 ";
		ReceiptPrinter.transferNoticeLines[2] = "";

	if(fuelType.equals("")) {
		ReceiptPrinter.transferNoticeLines[3] = " 上記のとおりガス料金を、ご指定の ";
		} else {
		ReceiptPrinter.transferNoticeLines[3] = " 上記のとおり灯油料金を、ご指定の ";
		}

		ReceiptPrinter.transferNoticeLines[4] = " 口座から振替させていただきました ";
		ReceiptPrinter.transferNoticeLines[5] = "";

		//--- 設定から単位の表示を変更する

		ReceiptPrinter.oitemPrintNames[1] = AppSettings.otherItemPrintName;
		// Item print names come from the long AppSettings names here, and from the *Short variants
		// for 58 mm paper.
		ReceiptPrinter.oitemPrintNames[2] = AppSettings.equipmentPrintName;
		ReceiptPrinter.oitemPrintNames[3] = AppSettings.installmentPrintName;
		ReceiptPrinter.oitemPrintNames[4] = AppSettings.leasePrintName;
}

	if(AppSettings.paperWidth == 58) {

		ReceiptPrinter.inspectionLabels[0] = "";
		ReceiptPrinter.inspectionLabels[1] = "容器設置場所(屋外)      ";
		ReceiptPrinter.inspectionLabels[2] = "火気保安距離(2ｍ以上) 　";
		ReceiptPrinter.inspectionLabels[3] = "";
		ReceiptPrinter.inspectionLabels[4] = "温度上昇防止(40度以下)　";
		ReceiptPrinter.inspectionLabels[5] = "";
		ReceiptPrinter.inspectionLabels[6] = "バルブ,集合装置(腐蝕,割)";
		ReceiptPrinter.inspectionLabels[7] = "供給管,ガス栓(腐蝕,割れ)";
		ReceiptPrinter.inspectionLabels[8] = "";
		ReceiptPrinter.inspectionLabels[9] = "";
		ReceiptPrinter.inspectionLabels[10] = "マイコンＭ 漏洩,警報表示";
		ReceiptPrinter.inspectionLabels[11] = "";
		ReceiptPrinter.inspectionLabels[12] = "";

		ReceiptPrinter.itemLabels[1] = "";
		ReceiptPrinter.itemLabels[2] = "";
		ReceiptPrinter.itemLabels[3] = "";
		ReceiptPrinter.itemLabels[4] = "";
		ReceiptPrinter.itemLabels[5] = "";
		ReceiptPrinter.itemLabels[6] = "";
		ReceiptPrinter.itemLabels[7] = "";
		ReceiptPrinter.itemLabels[8] = "前回消費量(参考)";

		if(fuelType.equals("")) {
			ReceiptPrinter.itemLabels[9] = "今回のガス料金　";
		} else {
			ReceiptPrinter.itemLabels[9] = "今回の灯油料金　";
		}
		ReceiptPrinter.itemLabels[10] = "";
		ReceiptPrinter.itemLabels[11] = "";
		ReceiptPrinter.itemLabels[16] = "";
		ReceiptPrinter.itemLabels[12] = "ご　入　金　額　";
		ReceiptPrinter.itemLabels[13] = "";
		ReceiptPrinter.itemLabels[14] = "今回の基本料金　";
		ReceiptPrinter.itemLabels[15] = "今回の従量料金　";

		ReceiptPrinter.transferNoticeLines[0] = "　　口座振替済のお知らせ　　";
		ReceiptPrinter.transferNoticeLines[1] = "　口座振替日　";
		ReceiptPrinter.transferNoticeLines[2] = "";

	if(fuelType.equals("")) {
		ReceiptPrinter.transferNoticeLines[3] = "上記のとおりガス料金を、ご指";
		} else {
		ReceiptPrinter.transferNoticeLines[3] = "上記のとおり灯油料金を、ご指";
		}

		ReceiptPrinter.transferNoticeLines[4] = "定の口座から振替させていただ";
		// The notice text is broken into lines of 14 full-width characters. This last line is
		// "きました。" (5 characters) plus nine U+3000 spaces, making 14.
		ReceiptPrinter.transferNoticeLines[5] = "きました。\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";

		//--- 設定から単位の表示を変更する

		ReceiptPrinter.oitemPrintNames[1] = AppSettings.otherItemPrintNameShort;
		ReceiptPrinter.oitemPrintNames[2] = AppSettings.equipmentPrintNameShort;
		ReceiptPrinter.oitemPrintNames[3] = AppSettings.installmentPrintNameShort;
		ReceiptPrinter.oitemPrintNames[4] = AppSettings.leasePrintNameShort;
	}

	// After the tables are set, formReset runs, and any open output stream and WLAN session are
	// dropped, so nothing opened for the previous printer stays in use.
	ConfigLoader.formReset();

	// The field is nulled whether or not close throws.
	if(ReceiptPrinter.outStream != null) {
		try {
			ReceiptPrinter.outStream.close();
			ReceiptPrinter.outStream = null;
		} catch (IOException e) {
			ReceiptPrinter.outStream = null;
		}
	}

	// Clearing Wlan.connected matters because the Bluetooth print button refuses to start while it
	// is true.
	if(Wlan.currentSession != null) {
		Wlan.currentSession.disconnect();
		Wlan.currentSession = null;
		Wlan.printer = null;
		Wlan.connected = false;
	}
}

//-----------------------------------------
//  アラートダイアログを表示する
//
//-----------------------------------------

	public static void showAlert(Activity activity,String message) {

		// Static so that other screens can pass their own Activity. The only button carries a
		// ResultClickListener built with that activity and 0.
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setMessage(message);
		ad.setPositiveButton("", new ResultClickListener(activity,0));
		ad.create();
		ad.show();
	}

//--------- パーミッション要求の結果 ----------------+

	private static final int MY_PERMISSIONS_REQUEST = 1234;

	@Override
	public final void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1234 is handled. onCreate uses it for the BLUETOOTH_CONNECT request
		// alone, so grantResults[0] is that permission. An empty result array, as happens when the
		// request is interrupted, shows nothing.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST: {
				if (grantResults.length > 0
				&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// 拒否された時の対応
			        Aken.showAlert(this,"");
				}
				return;
			}
		}
	}

//--------- メイン起動処理部 ----------------+

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Startup order matters. The data directory is chosen before any file is read,
		// configuration loads before the spinners are filled from it, and the database opens
		// before the guid lookup. requestWindowFeature has to come before setContentView, as the
		// platform requires.
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			 // Reading Build.SERIAL is wrapped so that any exception leaves an empty serial
			 // instead of stopping startup.
			 serialNumber = android.os.Build.SERIAL;
		} catch(Exception e) {
			serialNumber = "";
		}

		androidVersion = android.os.Build.VERSION.RELEASE;
		try {
			// getDeviceId can throw when the phone-state permission is missing; that case stores
			// "IMEI null". A null TelephonyManager leaves imei unchanged.
			TelephonyManager tmgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			if(tmgr != null) imei = tmgr.getDeviceId();
		} catch(Exception e) {
			imei = "IMEI null";
		}

		// Keeps at most 15 characters; a 20-character serial keeps its first 15. A null from
		// getDeviceId passes through untouched.
		if((serialNumber!=null) && (serialNumber.length()>15)) serialNumber=serialNumber.substring(0,15);
		if((imei!=null)&&(imei.length()>15)) imei=imei.substring(0,15);

		//* SDカードの取り付け位置を決定する

		dataDir = Environment.getExternalStorageDirectory().getPath()+"";
		String StorageCompat = "";

		StringBuilder sb = new StringBuilder();
		String ExternalStorage = Environment.getExternalStorageDirectory().getPath();

		// Candidate external-storage paths come from the dev_mount and fuse_mount lines of
		// /system/etc/vold.fstab. Tabs become spaces and the third field is taken, so "dev_mount
		// sdcard /mnt/sdcard auto ..." yields "/mnt/sdcard". The primary storage path and repeated
		// paths are skipped.
		ArrayList<String> dev_mountList = new ArrayList<String>();
		Scanner scanner = null;
		try {
			File fstab = new File("/system/etc/vold.fstab");
			scanner = new Scanner(new FileInputStream(fstab));
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				if (line.startsWith("dev_mount")||line.startsWith("fuse_mount")) {
					String[] lineElements = line.replaceAll("\t"," ").split(" ");
					String element = lineElements[2];

					if (element.equals(ExternalStorage) || dev_mountList.contains(element)) continue;

					dev_mountList.add(element);
				}
			}
		} catch (FileNotFoundException e) {   // vold.fstab が存在しない
			// Without vold.fstab, this fixed list of mount paths is used instead. Its order
			// matters, because the first path that survives the /proc/mounts check wins.
			dev_mountList.add("/storage/sdcard1");
			dev_mountList.add("/storage/external_SD");
			dev_mountList.add("");
			dev_mountList.add("/storage/extSdCard");
			dev_mountList.add("/storage/sdcard0/external_sd");
			dev_mountList.add("/storage/removable/sdcard1");
			dev_mountList.add("/removable/MicroSD");
			dev_mountList.add("/mnt/external_sd");
			dev_mountList.add("/mnt/sdcard/external_sd");
			dev_mountList.add("/mnt/sdcard");
			dev_mountList.add("");
			dev_mountList.add("");
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}

		// /proc/mounts に現れない候補は取り除く
		for(int i=0;i<dev_mountList.size();i++) {
			// /proc/mounts is reread for each candidate and matched by substring, so "/mnt/sdcard"
			// also matches a line naming "/mnt/sdcard/external_sd". If /proc/mounts is missing,
			// startup ends with a RuntimeException.
			String mount = dev_mountList.get(i);
			boolean ifPresent = false;
			scanner = null;
			try {
				File file_mounts = new File("/proc/mounts");
				scanner = new Scanner(new FileInputStream(file_mounts));
				while (scanner.hasNextLine()) {
					String mountlines = scanner.nextLine();
					if(mountlines.contains(mount)) {
						ifPresent = true;
						break;
					}
				}
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			} finally {
				if (scanner != null) {
					scanner.close();
				}
			}

			// After remove(i) the next candidate moves into slot i, so i is stepped back to
			// examine it.
			if(!ifPresent) {
				dev_mountList.remove(i);
				i--;
			}
		}

		// The first surviving candidate becomes the data directory.
		StorageCompat = (dev_mountList.size() > 0) ? dev_mountList.get(0) : "";

		sb.append(StorageCompat).append("");

		dataDir = sb.toString();

		// With no candidate, a toast says the external SD card was not found and primary storage
		// is used instead. A candidate whose directory does not exist also falls back to primary
		// storage, but without a toast.
		if(dataDir.equals("")) {
			Toast.makeText(this,"外部SDカードが見つかりません。内部領域を使用します。",Toast.LENGTH_LONG).show();
			sb = new StringBuilder();
			dataDir = sb.append(Environment.getExternalStorageDirectory().getPath()).append("").toString();

		} else {
			sb = new StringBuilder();
			dataDir = sb.append(dataDir).append("").toString();

			if(!new File(dataDir).exists()) {
				sb = new StringBuilder();
				dataDir = sb.append(Environment.getExternalStorageDirectory().getPath()).append("").toString();
			}
		}

		DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

		halfWidth = screenWidth/2;
			fifthWidth = screenWidth/5;
				buttonHeight = screenHeight/11;

		//* ----- ここまで

		String retr = "";
		// ensureDataDirs prepares the directories under dataDir; its return value matters only in
		// the fallback below.
		retr=ReceiptPrinter.ensureDataDirs();

		//------- zlpg4/out.txt を out に割り当てる

	    try {
		    // System.out is pointed at zlpg4/out.txt, where StringUtil.logError writes. If that
		    // file cannot be opened, dataDir moves to the app's private files directory and the
		    // directories are prepared again. Sample data is written when ensureDataDirs returns
		    // "done". In that case System.out is not redirected.
		    System.setOut(new PrintStream(new FileOutputStream(dataDir+"zlpg4/out.txt")));
	    } catch(Exception e) {

			dataDir = getApplicationContext().getFilesDir().getPath() + "";

			retr=ReceiptPrinter.ensureDataDirs();
			if(retr.equals("done")) {
				ReceiptPrinter.writeSampleData();
			}
	    }

		// Configuration loads before the position file and the customer list, and before the
		// spinners are filled from AppSettings.staffNames and areaNames.
		AppSettings.loadConfig();
		ConfigLoader.loadDefaults();
		ConfigLoader.loadComments();

		if(AppSettings.printPosCode == 1) {
		// Runs only when printPosCode is 1 and zlpg4/data/pos.utf exists. Each non-blank line
		// gives a key and a value for ConfigLoader.commentMap, and a later line overwrites an
		// earlier one with the same key. The catch sits outside the loop, so a line that fails
		// stops reading the rest of the file.
		File pos = new File(dataDir+"zlpg4/data/pos.utf");
		if(pos.exists()) {
			String x;
			String[] y;

			try (BufferedReader posReader = new BufferedReader(new FileReader(pos))) {
				while ((x = posReader.readLine()) != null ) {
					if(x.equals("")) continue;

					y = x.split("");
					ConfigLoader.commentMap.put(y[0],y[1]);
				}

				} catch(Exception e) {
					StringUtil.logError("confcomment.java :",e,System.out);
				}
			}
		}

		CustomerListLoader.loadCustomers();

		//---  SQLite のデータベースにアクセス
		dbHelper = new OtherItemDbHelper(this);
		// getReadableDatabase normally returns a writable database unless it cannot be opened for
		// writing. runSqlScript and the guid update both write through it.
		db = dbHelper.getReadableDatabase();

		// SQLite のメンテナンス
		db.beginTransaction();
			// Because runSqlScript catches its own exceptions, setTransactionSuccessful is
			// reached, and the statements that succeeded commit together.
			try {
				runSqlScript();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}

		  // UUIDを取得する

			String str = "";
			try {
				// Reads the stored id from row 0 of the guid table. No row, or any query error,
				// leaves str empty, and a new id is generated below.
				Cursor cursor = db.rawQuery("select uuid from guid where id=0",null);
				if(cursor.getCount() != 0) {
					cursor.moveToFirst();
					str = cursor.getString(0);
				} else str="";
				cursor.close();
			} catch(Exception e) {

			}

		if(str.equals("")) {				// guidが空文字列の場合
			UUID uuid = UUID.randomUUID();	// UUIDを生成する
			str = uuid.toString().split("")[4];
			try {
				String sql = String.format("update guid set uuid='%s' where id=0",str);
				// The update changes only an existing row 0. When that row is absent, the value is
				// not stored, and a new one is generated on the next start.
				db.execSQL(sql);
			} catch(Exception e) {

			}
		}

		guid = str;

		// Null entries in these arrays are skipped when the adapters are filled, so adapter
		// positions can differ from array indexes.
		String[] staff = AppSettings.staffNames;
		String[] area = AppSettings.areaNames;

		// A ScrollView wraps one vertical layout holding three spinners, then nine horizontal rows
		// of paired controls, then an empty TextView.
		final ScrollView scrollView = new ScrollView(this);
		final LinearLayout layout = new LinearLayout(this);

		layout.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(layout);
				setContentView(scrollView);

		LinearLayout layout1 = new LinearLayout(this);
		LinearLayout layout2 = new LinearLayout(this);
		LinearLayout layout3 = new LinearLayout(this);
		LinearLayout layout4 = new LinearLayout(this);
		LinearLayout layout5 = new LinearLayout(this);
		LinearLayout layout6 = new LinearLayout(this);
		LinearLayout layout7 = new LinearLayout(this);
		LinearLayout layout8 = new LinearLayout(this);
		LinearLayout layout9 = new LinearLayout(this);

		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		layout5.setOrientation(LinearLayout.HORIZONTAL);
		layout6.setOrientation(LinearLayout.HORIZONTAL);
		layout7.setOrientation(LinearLayout.HORIZONTAL);
		layout8.setOrientation(LinearLayout.HORIZONTAL);
		layout9.setOrientation(LinearLayout.HORIZONTAL);

		staffSpinner = new Spinner(this);
		numberSpinner = new Spinner(this);
		printCommandSpinner = new Spinner(this);
		fontSpinner = new Spinner(this);
		// At least two fifths of the screen width.
		fontSpinner.setMinimumWidth(fifthWidth*2);

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,com.brarara.lpg4.R.layout.mysimple_spinner_item);
			adapter2.setDropDownViewResource(com.brarara.lpg4.R.layout.mysimple_spinner_dropdown_item);
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,com.brarara.lpg4.R.layout.mysimple_spinner_item);
				adapter1.setDropDownViewResource(com.brarara.lpg4.R.layout.mysimple_spinner_dropdown_item);
			ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,com.brarara.lpg4.R.layout.mysimple_spinner_item);
				adapter3.setDropDownViewResource(com.brarara.lpg4.R.layout.mysimple_spinner_dropdown_item);
			ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,com.brarara.lpg4.R.layout.mysimple_spinner_item);
				adapter4.setDropDownViewResource(com.brarara.lpg4.R.layout.mysimple_spinner_dropdown_item);

		for(String i:staff) {
			if(i==null) continue;

			adapter2.add(i);
		}

		for(String i:area) {
			if(i==null) continue;

			adapter1.add(i);
		}

		// Counts the non-null printCommands entries; onCreate uses the count to reject a saved
		// printer position beyond the end of the list.
		int textCount = 0;
		for(String i:printCommands) {
			if(i==null) continue;

			adapter3.add(i);
			textCount +=1;
		}

		staffSpinner.setAdapter(adapter2);
		staffSpinner.setPrompt("");
		numberSpinner.setAdapter(adapter1);
		numberSpinner.setPrompt("");

		printCommandSpinner.setPrompt("プリンタコマンド");
		printCommandSpinner.setAdapter(adapter3);

		// Starts at 1, so "11" is not offered and spinner positions are shifted by one against
		// fontSizes.
		for(int i=1;i<fontSizes.length;i++) {
			adapter4.add(fontSizes[i]);
		}
		fontSpinner.setAdapter(adapter4);

		gasRadio = new RadioButton(this);
		oilRadio = new RadioButton(this);
		RadioGroup modeRadio = new RadioGroup(this);
		modeRadio.setOrientation(RadioGroup.HORIZONTAL);

		gasRadio.setText("");
		oilRadio.setText("");
		gasRadio.setTextSize(textSize);
		oilRadio.setTextSize(textSize);
		gasRadio.setId(com.brarara.lpg4.R.id.gasId);
		oilRadio.setId(com.brarara.lpg4.R.id.oilId);
		modeRadio.addView(gasRadio);
		modeRadio.addView(oilRadio);
		modeRadio.setLayoutParams(
			new LinearLayout.LayoutParams(3*fifthWidth,buttonHeight));

		// The first radio is checked and fuelType is set before the listener is attached, so this
		// initial check does not reach RadioModeListener.
		modeRadio.check(com.brarara.lpg4.R.id.gasId);
		fuelType = "";
		if(gasRadio.isChecked()) {

		}
		modeRadio.setOnCheckedChangeListener(
			new RadioModeListener(this));

		syukeiButton = new Button(this);
			kensinButton = new Button(this);
			datePcButton = new Button(this);
		reissueButton = new Button(this);
		priceTableButton = new Button(this);
		inspectButton = new Button(this);
		secondaryButton = new Button(this);
		socketBtButton = new Button(this);
		wlanButton = new Button(this);
		btPrintButton = new Button(this);
		tertiaryButton = new Button(this);
		haisoButton = new Button(this);
		exitButton = new Button(this);
		checkButton = new Button(this);
		registerPrinterButton = new Button(this);
		wifiButton = new Button(this);
		aboutButton = new Button(this);
		collectButton= new Button(this);

		// Each button is half the screen width so that two fit per row; setButtonLayout then fixes
		// the row height at buttonHeight.
		syukeiButton.setWidth(halfWidth);
		kensinButton.setWidth(halfWidth);
		datePcButton.setWidth(halfWidth);
		reissueButton.setWidth(halfWidth);
		priceTableButton.setWidth(halfWidth);
		inspectButton.setWidth(halfWidth);
		secondaryButton.setWidth(halfWidth);
		socketBtButton.setWidth(halfWidth);
		wlanButton.setWidth(halfWidth);
		btPrintButton.setWidth(halfWidth);
		tertiaryButton.setWidth(halfWidth);
		haisoButton.setWidth(halfWidth);
		exitButton.setWidth(halfWidth);
		checkButton.setWidth(halfWidth);
		registerPrinterButton.setWidth(halfWidth);
		wifiButton.setWidth(halfWidth);
		collectButton.setWidth(halfWidth);
		aboutButton.setWidth(halfWidth);

		syukeiButton.setTextSize(textSize);
		kensinButton.setTextSize(textSize);
		datePcButton.setTextSize(textSize);
		reissueButton.setTextSize(textSize);
		priceTableButton.setTextSize(textSize);
		inspectButton.setTextSize(textSize);
		secondaryButton.setTextSize(textSize);
		socketBtButton.setTextSize(textSize);
		wlanButton.setTextSize(textSize);
		btPrintButton.setTextSize(textSize);
		tertiaryButton.setTextSize(textSize);
		haisoButton.setTextSize(textSize);
		exitButton.setTextSize(textSize);
		checkButton.setTextSize(textSize);
		registerPrinterButton.setTextSize(textSize);
		wifiButton.setTextSize(textSize);
		collectButton.setTextSize(textSize);
		aboutButton.setTextSize(textSize);

		setButtonLayout(syukeiButton);
		setButtonLayout(kensinButton);
		setButtonLayout(datePcButton);
		setButtonLayout(reissueButton);
		setButtonLayout(priceTableButton);
		setButtonLayout(inspectButton);
		setButtonLayout(secondaryButton);
		setButtonLayout(socketBtButton);
		setButtonLayout(wlanButton);
		setButtonLayout(btPrintButton);
		setButtonLayout(tertiaryButton);
		setButtonLayout(haisoButton);
		setButtonLayout(exitButton);
		setButtonLayout(checkButton);
		setButtonLayout(registerPrinterButton);
		setButtonLayout(wifiButton);
		setButtonLayout(collectButton);
		setButtonLayout(aboutButton);

		syukeiButton.setText("");
		kensinButton.setText("");
		datePcButton.setText("");
		reissueButton.setText("");
		priceTableButton.setText("料金表の印刷");
		inspectButton.setText("");
		secondaryButton.setText("");
		socketBtButton.setText("");
		wlanButton.setText("");
		btPrintButton.setText("");
		tertiaryButton.setText("");
		haisoButton.setText("");
		exitButton.setText("");
		checkButton.setText("");
		registerPrinterButton.setText("プリンタ登録");
		wifiButton.setText("");
		aboutButton.setText("About");
		collectButton.setText("");
		btPrintButton.setTextColor(Color.BLUE);
		wlanButton.setTextColor(Color.BLUE);

	countLabel = new TextView(this);
	countLabel.setText("");
	countLabel.setTextSize(textSize);
	countLabel.setWidth(50);

// Every click target routes to onClick, which compares the clicked View against these fields.
syukeiButton.setOnClickListener(this);
	kensinButton.setOnClickListener(this);
	datePcButton.setOnClickListener(this);
	reissueButton.setOnClickListener(this);
	priceTableButton.setOnClickListener(this);
	inspectButton.setOnClickListener(this);
	socketBtButton.setOnClickListener(this);
	wlanButton.setOnClickListener(this);
	btPrintButton.setOnClickListener(this);
	haisoButton.setOnClickListener(this);
	exitButton.setOnClickListener(this);
	checkButton.setOnClickListener(this);

	registerPrinterButton.setOnClickListener(this);
	wifiButton.setOnClickListener(this);
	aboutButton.setOnClickListener(this);
	collectButton.setOnClickListener(this);

	// Both stay hidden until a printer selection allows Bluetooth printing.
	btPrintButton.setVisibility(View.INVISIBLE);
	wlanButton.setVisibility(View.INVISIBLE);

	layout1.addView(modeRadio);
	layout1.addView(countLabel);
	layout1.addView(fontSpinner);
	layout2.addView(syukeiButton);
	layout2.addView(kensinButton);
	layout3.addView(datePcButton);
	layout3.addView(reissueButton);
	layout4.addView(priceTableButton);
	layout4.addView(inspectButton);
	layout5.addView(haisoButton);
	layout5.addView(collectButton);
	layout6.addView(registerPrinterButton);
	layout6.addView(checkButton);
	layout7.addView(exitButton);
	layout7.addView(aboutButton);
	layout8.addView(socketBtButton);
	layout8.addView(wifiButton);
	layout9.addView(btPrintButton);
	layout9.addView(wlanButton);

	TextView tv = new TextView(this);

	layout.addView(staffSpinner);
	layout.addView(numberSpinner);
	layout.addView(printCommandSpinner);
	layout.addView(layout1);
	layout.addView(layout2);
	layout.addView(layout3);
	layout.addView(layout4);
	layout.addView(layout5);
	layout.addView(layout6);
	layout.addView(layout7);
	layout.addView(layout8);
	layout.addView(layout9);
	layout.addView(tv);

 	//------- 各種パラメータの読み込み

		SharedPreferences app_pref;
		// Saved positions are checked against the current list sizes before use: the staff
		// position against the staff array length, the printer position against textCount and the
		// area position against the spinner count. The area default of 10 falls back to 0 when
		// there are fewer than 11 areas.
		app_pref = getSharedPreferences("Aken", this.MODE_PRIVATE);

		int staff_i = app_pref.getInt("areaSpinner", 0);
		if(staff_i >= staff.length) staff_i = 0;
			int procedure_i = app_pref.getInt("printCommandSpinner", 0);
				if(procedure_i >= textCount) procedure_i = 0;
			int area_Id = app_pref.getInt("area_i", 10);
				if(area_Id >= numberSpinner.getCount()) area_Id = 0;
		int font_i = app_pref.getInt("font_i", 9);

		staffSpinner.setSelection(staff_i);
		numberSpinner.setSelection(area_Id);
		printCommandSpinner.setSelection(procedure_i);
		fontSpinner.setSelection(font_i);
			// Both text sizes come straight from fontSizes[font_i]; with the default 9 both become
			// 20.
			largeTextSize = Float.parseFloat(fontSizes[font_i]);
		textSize = Float.parseFloat(fontSizes[font_i]);

	// Several AppSettings fields are stored under keys with different names, such as
	// printCommonNote as "pageOffset" and printFormula as "fontSize". savePreferences writes the
	// same keys, so the two lists must stay in step.
	AppSettings.lineOffset = app_pref.getInt("lineOffset", 0);
	AppSettings.printCommonNote = app_pref.getInt("pageOffset", 0);
	AppSettings.printIndividualNote = app_pref.getInt("lineStyle", 0);
	AppSettings.printFormula = app_pref.getInt("fontSize", 1);
	AppSettings.printBreakdown = app_pref.getInt("printDensity", 1);
	AppSettings.hideNoticeDate = app_pref.getInt("scaleX", 0);
	AppSettings.grayMode = app_pref.getBoolean("gray", false);

	// Restores the printer address for each model and slot. savePreferences writes them back under
	// the same keys, and applyPrinterSettings copies one into printerAddress.
	ReceiptPrinter.smT400Badr = app_pref.getString("",""); 
	ReceiptPrinter.smT400Cadr = app_pref.getString("",""); 
	ReceiptPrinter.smT400Aadr = app_pref.getString("",""); 
	ReceiptPrinter.smT300Aadr = app_pref.getString("",""); 
	ReceiptPrinter.smT300Badr = app_pref.getString("",""); 
	ReceiptPrinter.smT300Cadr = app_pref.getString("",""); 
	ReceiptPrinter.sm431cAadr = app_pref.getString("",""); 
	ReceiptPrinter.sm431cBadr = app_pref.getString("",""); 
	ReceiptPrinter.sm431cCadr = app_pref.getString("",""); 
	ReceiptPrinter.sm431wAadr = app_pref.getString("",""); 
	ReceiptPrinter.sm431wBadr = app_pref.getString("",""); 
	ReceiptPrinter.sm431wCadr = app_pref.getString("",""); 
	ReceiptPrinter.smS210Aadr = app_pref.getString("smsAadr",""); 
	ReceiptPrinter.smS210Badr = app_pref.getString("smsBadr",""); 
	ReceiptPrinter.smS210Cadr = app_pref.getString("smsCadr",""); 

	ReceiptPrinter.blm80Aadr = app_pref.getString("",""); 
	ReceiptPrinter.blm80Badr = app_pref.getString("",""); 
	ReceiptPrinter.blm80Cadr = app_pref.getString("",""); 
	ReceiptPrinter.sm121Aadr = app_pref.getString("sm1Aadr",""); 
	ReceiptPrinter.sm121Badr = app_pref.getString("sm1Badr",""); 
	ReceiptPrinter.sm121Cadr = app_pref.getString("sm1Cadr",""); 
	ReceiptPrinter.mplL465Aadr = app_pref.getString("",""); 
	ReceiptPrinter.mplL465Badr = app_pref.getString("",""); 
	ReceiptPrinter.mplL465Cadr = app_pref.getString("",""); 
	ReceiptPrinter.sunmiVAadr = app_pref.getString("",""); 
	ReceiptPrinter.mpB30Aadr = app_pref.getString("mp3Aadr",""); 
	ReceiptPrinter.mpB30Badr = app_pref.getString("mp3Badr",""); 
	ReceiptPrinter.mpB30Cadr = app_pref.getString("mp3Cadr",""); 
	ReceiptPrinter.mpB20Aadr = app_pref.getString("mp2Aadr",""); 
	ReceiptPrinter.mpB20Badr = app_pref.getString("mp2Badr",""); 
	ReceiptPrinter.mpB20Cadr = app_pref.getString("mp2Cadr",""); 
	ReceiptPrinter.tmP80Aadr = app_pref.getString("tmpAadr",""); 
	ReceiptPrinter.tmP80Badr = app_pref.getString("tmpBadr",""); 
	ReceiptPrinter.tmP80Cadr = app_pref.getString("tmpCadr","");

	// In "syukin" mode, kensinButton, inspectButton and reissueButton are disabled.
	if(AppSettings.mode.equals("syukin")) {
		kensinButton.setEnabled(false);
		inspectButton.setEnabled(false);
		reissueButton.setEnabled(false);
	}

	boolean result = true;

		// BluetoothAdapter のインスタンスを取得

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		//device does not support Bluetooth
		if ( bluetoothAdapter == null) {
			showAlert(this,"この機器は Bluetooth をサポートしていません。\n"
					+  "印刷はできません。\n");
			result = false;
		}
		else {	// Bluetooth が利用できる場合

		   	btWarning = checkBluetoothEnabled() ? "" :
		   		"\nBluetooth が OFF です\n\n";
		}

		// Android 12 以降で BLUETOOTH_CONNECT の権限を確認
		if (Build.VERSION_CODES.R < Build.VERSION.SDK_INT) {
		    final ArrayList<String> permissions = new ArrayList<>();
		    int permissionCheckNw = checkSelfPermission(permission.BLUETOOTH_CONNECT);
		    if (permissionCheckNw != PackageManager.PERMISSION_GRANTED) {
		        permissions.add(permission.BLUETOOTH_CONNECT);
		    }
		    if (!permissions.isEmpty()) {
		        final String[] params = permissions.toArray(new String[permissions.size()]);
		        //ユーザーに権限付与を求める、onRequestPermissionsResultが呼ばれる
		        requestPermissions(params, MY_PERMISSIONS_REQUEST);
		    }
		}

		//* プリンタ選択されたらこのコマンドがコールされる。

		printCommandSpinner.setOnItemSelectedListener (
		new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

			try {
				// Settings are re-applied on every selection, which keeps ReceiptPrinter in step
				// with the spinner. Any exception, such as one from a too-short name, disables
				// both print buttons instead of ending the activity.
				applyPrinterSettings();

					if (bluetoothPrintable) {
							btPrintButton.setEnabled(true);
							btPrintButton.setVisibility(View.VISIBLE);
					} else {
						btPrintButton.setEnabled(false);
						wlanButton.setEnabled(false);
						btPrintButton.setVisibility(View.INVISIBLE);
					}
				} catch(Exception e) {
					btPrintButton.setEnabled(false);
					wlanButton.setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		}
	);
	fontSpinner.setOnItemSelectedListener(
		new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView adpview, View view, int position, long id) {
				// The item text is parsed for the new sizes; choosing "25" gives large 26, normal
				// 25 and small 24. The normal size is then applied to the menu's buttons, the
				// count label and both radios.
				String selText = (String)adpview.getAdapter().getItem(position);
				largeTextSize = Float.parseFloat(selText);
				textSize = Float.parseFloat(selText);
				largeTextSize = largeTextSize + 1;
				smallTextSize = textSize - 1;

				syukeiButton.setTextSize(textSize);
				kensinButton.setTextSize(textSize);
				datePcButton.setTextSize(textSize);
				reissueButton.setTextSize(textSize);
				priceTableButton.setTextSize(textSize);
				inspectButton.setTextSize(textSize);
				secondaryButton.setTextSize(textSize);
				socketBtButton.setTextSize(textSize);
				tertiaryButton.setTextSize(textSize);
				haisoButton.setTextSize(textSize);
				exitButton.setTextSize(textSize);
				checkButton.setTextSize(textSize);
				wifiButton.setTextSize(textSize);
				aboutButton.setTextSize(textSize);
				collectButton.setTextSize(textSize);
				registerPrinterButton.setTextSize(textSize);
				countLabel.setTextSize(textSize);
				gasRadio.setTextSize(textSize);
				oilRadio.setTextSize(textSize);
			}

			public void onNothingSelected(AdapterView adapterView) {
			}
		}

  	);

	// After the UI is built, the device id is written and both licence checks run. Their flags
	// drive the edition text in the About dialog.
	ReceiptPrinter.writeDeviceId();
	ReceiptPrinter.checkLicenseLpg();
	ReceiptPrinter.checkLicenseOil();

	} // --- メイン起動処理の終わり

	//---------------------------------------------------
	//  ボタンクリック時の処理、イベントハンドル
	//---------------------------------------------------

	@Override
	public void onClick(View v) {
		// Each branch is a separate if, keyed on object identity. The branches that open customer
		// lists return early; the others let the remaining tests run.
		boolean checked = false;

		// Started for a result with request code 1, but onActivityResult acts only on code 11.
		if(v==syukeiButton) {
			Intent syukei_intent = new Intent(Aken.this,Syukei.class);
			startActivityForResult(syukei_intent,1);
		}

		if(v==kensinButton) {
			// The staff name is stored for the next screen. The first character of the chosen area
			// decides between loading the whole customer list and loading only the numbers that
			// start with that character. An empty area name makes substring throw.
			AppSettings.staffName = (String)staffSpinner.getSelectedItem();
			String str = (String)numberSpinner.getSelectedItem();
				str = str.substring(0,1);
				if(str.equals("")) {
					ReceiptPrinter.loadAllNumNames();
						} else {
					//--- 先頭1バイトのアルファベットがマッチする番号だけ読み込む
					ReceiptPrinter.loadNumNamesFor(str);
				}

			// When no customers match, an alert is shown and the user stays on this screen.
			if(ReceiptPrinter.lineList.size() == 0) {
				showAlert(this,"");
				return;
			}
			Intent keikyu_intent = new Intent(Aken.this,Kensin.class);
			startActivity(keikyu_intent);
			return;
		}

		// Reads the num_name file for the current fuel itself. It rebuilds
		// ReceiptPrinter.numberList and lineList as parallel lists: entry i of each comes from the
		// same line, with numberList holding that line's first field.
		if(v==inspectButton) {
			AppSettings.staffName = (String)staffSpinner.getSelectedItem();
				String str = (String)numberSpinner.getSelectedItem();
					str = str.substring(0,1);
				if(str.equals("")) {

					ReceiptPrinter.numberList = new ArrayList<String>();
					ReceiptPrinter.lineList = new ArrayList<String>();
					File file;
						if(fuelType.equals("")) {
							file = new File(dataDir+"zlpg4/data/num_name.utf");
							} else {
							file = new File(dataDir+"zlpg4/data/num_name.oil");
							}

					ReceiptPrinter.numberList = new ArrayList<String>();
					ReceiptPrinter.lineList = new ArrayList<String>();
					String x;
						String[] y;
					try {
						BufferedReader numberReader = new BufferedReader(new FileReader(file));

						while ((x = numberReader.readLine()) != null ) {
							if(x.equals("")) continue;
							y = x.split("");

					   // Only numbers for which countDataLines returns 1 are offered for
					   // inspection; reissue asks for 2 instead.
					   if(ReceiptPrinter.countDataLines(y[0],fuelType)==1) {

							ReceiptPrinter.lineList.add(x);
							ReceiptPrinter.numberList.add(y[0]);
						}
					}
						// The lists are replaced before reading, so a missing or unreadable file
						// leaves them empty, and the size check below shows its alert.
						numberReader.close();

						} catch(Exception e) {
							StringUtil.logError("num_name.java 4 :",e,System.out);
						}

					} else {
					//--- 先頭1バイトのアルファベットがマッチする番号だけ読み込む

					ReceiptPrinter.numberList = new ArrayList<String>();
					ReceiptPrinter.lineList = new ArrayList<String>();
					String first = str.substring(0,1);
					File file;
					   if(fuelType.equals("")) {
						file = new File(dataDir+"zlpg4/data/num_name.utf");
						} else {
						file = new File(dataDir+"zlpg4/data/num_name.oil");
					}

					ReceiptPrinter.numberList = new ArrayList<String>();
					ReceiptPrinter.lineList = new ArrayList<String>();
							String x;
								String[] y;
					try {
						BufferedReader numberReader = new BufferedReader(new FileReader(file));

						while ((x = numberReader.readLine()) != null ) {
						if(x.equals("")) continue;
						// Keeps only lines whose first character equals the area's first
						// character; an area starting with "B" keeps the lines that start with
						// "B".
						if(x.substring(0,1).equals(first) == false) continue;

							y = x.split("");

					   if(ReceiptPrinter.countDataLines(y[0],fuelType)==1) {

							ReceiptPrinter.lineList.add(x);
							ReceiptPrinter.numberList.add(y[0]);
						}
					}
						numberReader.close();

						} catch(Exception e) {
							StringUtil.logError("num_name.java 4 :",e,System.out);
					}
				}

			if(ReceiptPrinter.lineList.size() == 0) {
				showAlert(this,"");
				return;
			}
			Intent keikyu_intent = new Intent(Aken.this,Kensin.class);
			startActivity(keikyu_intent);
			return;
		}

		if(v==datePcButton) {
			Intent phoneIntent = new Intent(Aken.this,DatePC.class);
			startActivityForResult(phoneIntent,3);
		}

		if(v==reissueButton) {
			AppSettings.staffName = (String)staffSpinner.getSelectedItem();
			String str = (String)numberSpinner.getSelectedItem();

					str = str.substring(0,1);

				if(str.equals("")) {

					ReceiptPrinter.numberList = new ArrayList<String>();
					ReceiptPrinter.lineList = new ArrayList<String>();
					File file;

						if(fuelType.equals("")) {
							file = new File(dataDir+"zlpg4/data/num_name.utf");
							} else {
							file = new File(dataDir+"zlpg4/data/num_name.oil");
							}

					ReceiptPrinter.numberList = new ArrayList<String>();
					ReceiptPrinter.lineList = new ArrayList<String>();
							String x;
							String[] y;
					try {
						BufferedReader numberReader = new BufferedReader(new FileReader(file));

						while ((x = numberReader.readLine()) != null ) {
							if(x.equals("")) continue;

							y = x.split("");

					   // Reissue offers only numbers for which countDataLines returns 2.
					   if(ReceiptPrinter.countDataLines(y[0],fuelType)==2) {

							ReceiptPrinter.lineList.add(x);
							ReceiptPrinter.numberList.add(y[0]);
						}
					}
						numberReader.close();

						} catch(Exception e) {
							StringUtil.logError("num_name.java 4 :",e,System.out);
					}

					} else {
					//--- 先頭1バイトのアルファベットがマッチする番号だけ読み込む

					ReceiptPrinter.numberList = new ArrayList<String>();
					ReceiptPrinter.lineList = new ArrayList<String>();
					String first = str.substring(0,1);
					File file;
						if(fuelType.equals("")) {
							file = new File(dataDir+"zlpg4/data/num_name.utf");
							} else {
							file = new File(dataDir+"zlpg4/data/num_name.oil");
							}

					ReceiptPrinter.numberList = new ArrayList<String>();
					ReceiptPrinter.lineList = new ArrayList<String>();
					String x;
					String[] y;
					try {
						BufferedReader numberReader = new BufferedReader(new FileReader(file));

						while ((x = numberReader.readLine()) != null ) {
							if(x.equals("")) continue;
							if(x.substring(0,1).equals(first) == false) continue;

							y = x.split("");

						if(ReceiptPrinter.countDataLines(y[0],fuelType)==2) {

							ReceiptPrinter.lineList.add(x);
							ReceiptPrinter.numberList.add(y[0]);
						}
					}
						numberReader.close();

						} catch(Exception e) {
							StringUtil.logError("num_name.java 4 :",e,System.out);
					}
				}


				if(ReceiptPrinter.lineList.size() == 0) {
				showAlert(this,"");
				return;
			}
			Intent tei_intent = new Intent(Aken.this,ReIssue.class);
			startActivity(tei_intent);
			return;
		}

		// For one fuel type, the shared ReceiptPrinter loaders are used. For the other, the list
		// is read here without the countDataLines filter: a first file is tried, and the fuel's
		// num_name file is used when it does not exist.
		if(v==collectButton) {
			AppSettings.staffName = (String)staffSpinner.getSelectedItem();
				String str = (String)numberSpinner.getSelectedItem();
					str = str.substring(0,1);

				if(fuelType.equals("")) {
					if(str.equals("")) {

						ReceiptPrinter.loadAllNumNames();

					} else {
						//--- 先頭1バイトのアルファベットがマッチする番号だけ読み込む

						ReceiptPrinter.loadNumNamesFor(str);
					}
				} else {
					if(str.equals("")) {

						ReceiptPrinter.numberList = new ArrayList<String>();
						ReceiptPrinter.lineList = new ArrayList<String>();
						// This first path is tried only for existence; when it is absent, the file
						// variable is replaced by the fuel's num_name file.
						File file = new File(dataDir+"");

						if(file.exists()==false) {
						   if(fuelType.equals("")) {
							file = new File(dataDir+"zlpg4/data/num_name.utf");
							} else {
							file = new File(dataDir+"zlpg4/data/num_name.oil");
							}
						}

						String x;
						String[] y;
						try {
							BufferedReader numberReader = new BufferedReader(new FileReader(file));

							while ((x = numberReader.readLine()) != null ) {
								if(x.equals("")) continue;
								y = x.split("");

								ReceiptPrinter.lineList.add(x);
								ReceiptPrinter.numberList.add(y[0]);
						}numberReader.close();

						} catch(Exception e) {
							StringUtil.logError("num_name.java 4 :",e,System.out);
						}
					} else {
						//--- 先頭1バイトのアルファベットがマッチする番号だけ読み込む

						ReceiptPrinter.numberList = new ArrayList<String>();
						ReceiptPrinter.lineList = new ArrayList<String>();

						String first = str.substring(0,1);
						File file = new File(dataDir+"");

						if(file.exists()==false) {
						   if(fuelType.equals("")) {
							file = new File(dataDir+"zlpg4/data/num_name.utf");
							} else {
							file = new File(dataDir+"zlpg4/data/num_name.oil");
							}
						}

						ReceiptPrinter.numberList = new ArrayList<String>();
						ReceiptPrinter.lineList = new ArrayList<String>();
						String x;
						String[] y;
						try {
							BufferedReader numberReader = new BufferedReader(new FileReader(file));
							while ((x = numberReader.readLine()) != null ) {
								if(x.equals("")) continue;
								if(x.substring(0,1).equals(first) == false) continue;

								y = x.split("");
									ReceiptPrinter.lineList.add(x);
									ReceiptPrinter.numberList.add(y[0]);

							}numberReader.close();

							} catch(Exception e) {
								StringUtil.logError("num_name.java 4 :",e,System.out);
						}
					}
				}

			if(ReceiptPrinter.lineList.size() == 0) {
				showAlert(this,"");
				return;
			}
			Intent keikyu_intent = new Intent(Aken.this,Collect2.class);
			startActivity(keikyu_intent);
			return;		}

		// Opens the rate-table print screen with request code 5.
		if(v==priceTableButton) {
			Intent ksd_intent = new Intent(Aken.this,RateTblPrn.class);
			startActivityForResult(ksd_intent,5);
		}

		// Loads the same list as kensinButton, but starts its screen for a result with code 8. It
		// does not return, so the later tests still run.
		if(v==haisoButton) {
			AppSettings.staffName = (String)staffSpinner.getSelectedItem();
				String str = (String)numberSpinner.getSelectedItem();
					str = str.substring(0,1);

				if(str.equals("")) {

					ReceiptPrinter.loadAllNumNames();
				} else {
					//--- 先頭1バイトのアルファベットがマッチする番号だけ読み込む

					ReceiptPrinter.loadNumNamesFor(str);
				}

			if(ReceiptPrinter.lineList.size() == 0) {
				showAlert(this,"");
				return;
			}
			Intent keikyu_intent = new Intent(Aken.this,HaisoPro.class);
			startActivityForResult(keikyu_intent,8);
		}

		// Closes the database helper and saves preferences, drops the output stream and the WLAN
		// session, then calls finish. onDestroy later closes and saves again.
		if(v==exitButton) {

			dbHelper.close();
			savePreferences();

			if(ReceiptPrinter.outStream != null) {
				try {
					ReceiptPrinter.outStream.close();
					ReceiptPrinter.outStream = null;
				} catch (IOException e) {
					ReceiptPrinter.outStream = null;
				}
			}

			if(Wlan.currentSession != null) {
				Wlan.currentSession.disconnect();
				Wlan.currentSession = null;
				Wlan.printer = null;
				Wlan.connected = false;
			}
			finish();
		}

		if(v==checkButton) {

			// The button is disabled while printInvoice runs on this thread and enabled again once
			// the dialog has been shown. An IOException counts as a failed check, and the dialog
			// then shows alertMessage.
			checkButton.setEnabled(false);
					try {
						checked = ReceiptPrinter.printInvoice();

					} catch (IOException e2) {
						e2.printStackTrace();
						checked = false;
					}

					if(checked == false) {

					AlertDialog.Builder ad = new AlertDialog.Builder(this);
							ad.setMessage(alertMessage);
							ad.setNeutralButton("", null);
							ad.show();
						} else {
								AlertDialog.Builder ad = new AlertDialog.Builder(this);
									String alertMsg = "";
									// On success, the message is btWarning only while
									// ReceiptPrinter.connected is true, and the positive button
									// hands cleanup to FileCleanupListener.
									if(ReceiptPrinter.connected==true) {
										alertMsg = btWarning;
									}

									ad.setMessage(alertMsg);
										ad.setPositiveButton("", new FileCleanupListener(this,this,0));
											ad.create();
												ad.show();
			}
			checkButton.setEnabled(true);
	}

		if(v==registerPrinterButton) {

			// Uses request code 11. A RESULT_OK return makes onActivityResult re-apply the printer
			// settings, picking up any new addresses.
			Intent jnk_intent = new Intent(Aken.this,TorokuPrn.class);
			startActivityForResult(jnk_intent,11);
		}

		if(v==wifiButton) {

          	// Turns Wi-Fi on if it is off. Apps targeting Android 10 or later cannot toggle it,
          	// and for them setWifiEnabled returns false.
          	WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if(wifiManager != null) {
		        if (!wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(true);
				}
			}

			Intent jnk_intent = new Intent(Aken.this,SocketLAN.class);
			startActivityForResult(jnk_intent,12);

			// startActivityForResult returns at once, so these reloads run before the LAN screen
			// has done anything, not after it closes.
			AppSettings.loadConfig();
			ConfigLoader.loadDefaults();
			ConfigLoader.loadComments();
			CustomerListLoader.loadCustomers();
	}

		if(v==btPrintButton) {
			// Printing here needs Bluetooth LE support, a set printer address and no open WLAN
			// connection. Each failed check shows a message and returns.
			if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				showAlert(this,"");
				return;
			}
	    	// An address made of seventeen U+3000 spaces, the length of a colon-separated
	    	// Bluetooth address, is rejected just like an empty one.
	    	if (ReceiptPrinter.printerAddress.equals("") ||
	    	 	ReceiptPrinter.printerAddress.equals("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000")) {
				showAlert(this,"");
				return;
			}

			if(Wlan.connected) {
				new AlertDialog.Builder(this)
				.setMessage("")
				.setNeutralButton("", null)
				.show();
				return;
			}

			if (Aken.bluetoothPrintable) {
				final ArrayList<Connection> connections = new ArrayList<>(); 

				// The session is stored in Wlan.currentSession before connecting, so
				// applyPrinterSettings and the exit handler can disconnect it. getRemoteDevice
				// throws IllegalArgumentException for an address that is not a valid Bluetooth
				// address.
				Wlan.currentSession = new UsbPrinterConnection(this);

				BluetoothDevice device = Aken.bluetoothAdapter.getRemoteDevice(ReceiptPrinter.printerAddress);
			
				final DeviceConnector connector = new DeviceConnector(this,device);
				connections.add(connector);
				// The first connector becomes ReceiptPrinter.printerConnection, and the connect
				// task then runs asynchronously with the stored session.
				ReceiptPrinter.printerConnection = connections.get(0);
				new Wlan.BluetoothConnectTask(this).execute(Wlan.currentSession);
		    }
	}

		if(v==wlanButton) { 

	    	 // Opens the WLAN screen with request code 22; onActivityResult ignores this code.
	    	 Intent config_intent = new Intent(Aken.this, Wlan.class);
	         startActivityForResult(config_intent, 22);
		}

		if(v==aboutButton) {
			// The close button's DismissClickListener is built without a reference to the dialog,
			// so the dialog is kept in the shared DialogHolder field.
			DialogHolder.dialog = new Dialog(this);

			LinearLayout layout = new LinearLayout(this);
			DialogHolder.dialog.setTitle("About Kendroid4");
			DialogHolder.dialog.setContentView(layout);
			layout.setOrientation(LinearLayout.VERTICAL);

			Button closeButton = new Button(this);
			TextView tv1 = new TextView(this); 
			TextView tv2 = new TextView(this); 
			TextView tv3 = new TextView(this); 
			TextView tv4 = new TextView(this); 
			TextView tv5 = new TextView(this); 
			TextView tv6 = new TextView(this); 
			TextView tv7 = new TextView(this); 
			TextView tv8 = new TextView(this); 
			TextView tv9 = new TextView(this); 
			TextView tv10 = new TextView(this); 

			closeButton.setText("");
				tv2.setText("　Version 4.57g");
					tv3.setText("");
				tv4.setText("");
			tv5.setText("");
			tv6.setText("");
			tv7.setText(""+Aken.androidVersion);
				tv8.setText(""+Aken.serialNumber);
					tv9.setText(""+Aken.imei);
						tv10.setText(""+Aken.guid);

			boolean lpgLicensed = ReceiptPrinter.lpgLicensed;
			// Chooses the edition text from the two licence flags. Neither flag gives the trial
			// text and the LPG flag alone gives the gas edition. The oil flag alone falls into the
			// third branch, and both flags give the gas-and-kerosene edition.
			if (!lpgLicensed && !ReceiptPrinter.oilLicensed) {
				tv1.setText("ガス灯油検針(体験版) ");
			} else if (lpgLicensed && !ReceiptPrinter.oilLicensed) {
				tv1.setText("ガス検針(正式版) ");
			} else if (!lpgLicensed) {
				tv1.setText("");
			} else {
				tv1.setText("ガス灯油検針(正式版) ");
			}


			layout.addView(tv1);
				layout.addView(tv2);
					layout.addView(tv3);
						layout.addView(tv4);
							layout.addView(tv5);
								layout.addView(tv6);
									layout.addView(tv7);
				layout.addView(tv8);
					layout.addView(tv9);
						layout.addView(tv10);
							layout.addView(closeButton);

				closeButton.setOnClickListener(new DismissClickListener());
			DialogHolder.dialog.show();
		}

		if(v==socketBtButton) { 

	    	 // Opens the Bluetooth socket screen with request code 21; onActivityResult ignores
	    	 // this code.
	    	 Intent config_intent = new Intent(Aken.this, SocketBT.class);
	         startActivityForResult(config_intent, 21);
		}
	}

	//---------------------------------------------------
	//  共通のボタンレイアウトパラメータ
	//---------------------------------------------------

	public static void setButtonLayout (Button button) { button.setLayoutParams(
		new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				buttonHeight));
	}

	//---------------------------------------------------
	//  Bluetooth が有効かチェックする
	//---------------------------------------------------

	public final boolean checkBluetoothEnabled()
	{
	    // Callers must make sure bluetoothAdapter is not null. When Bluetooth is off, this shows
	    // an alert before returning false.
	    if (bluetoothAdapter.isEnabled()){
	        return true;
	    }
	    else{
			showAlert(this,"\n\nBluetooth を ON にして下さい\n\n");
			return false;
		}
	}

	//---------------------------------------------------
	// 現在の各種パラメータを SharedPreferences に保存する
	//---------------------------------------------------
	public final void savePreferences() {

		// Positions from getFirstVisiblePosition are stored under the keys that onCreate reads. A
		// font position of 0 is stored as 9, the same default onCreate uses.
		int staff_i = staffSpinner.getFirstVisiblePosition();
						int area_Id = numberSpinner.getFirstVisiblePosition();
				int procedure_i = printCommandSpinner.getFirstVisiblePosition();
					int font_i = fontSpinner.getFirstVisiblePosition();
						if(font_i == 0) font_i = 9;

		SharedPreferences pref = getSharedPreferences("Aken",this.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("font_i",font_i);
		editor.putInt("areaSpinner", staff_i);
		editor.putInt("area_i", area_Id);
		editor.putInt("printCommandSpinner", procedure_i);

	editor.putInt("lineOffset", AppSettings.lineOffset);
	editor.putInt("pageOffset", AppSettings.printCommonNote);
	editor.putInt("lineStyle", AppSettings.printIndividualNote);
	editor.putInt("fontSize", AppSettings.printFormula);
	editor.putInt("printDensity", AppSettings.printBreakdown);
	editor.putInt("scaleX", AppSettings.hideNoticeDate);
	editor.putBoolean("gray", AppSettings.grayMode);

	 editor.putString("",ReceiptPrinter.smT400Badr); 
	 editor.putString("",ReceiptPrinter.smT400Cadr); 
	 editor.putString("",ReceiptPrinter.smT400Aadr); 
	 editor.putString("",ReceiptPrinter.smT300Aadr); 
	 editor.putString("",ReceiptPrinter.smT300Badr); 
	 editor.putString("",ReceiptPrinter.smT300Cadr); 
	 editor.putString("",ReceiptPrinter.sm431cAadr); 
	 editor.putString("",ReceiptPrinter.sm431cBadr); 
	 editor.putString("",ReceiptPrinter.sm431cCadr); 
	 editor.putString("",ReceiptPrinter.sm431wAadr); 
	 editor.putString("",ReceiptPrinter.sm431wBadr); 
	 editor.putString("",ReceiptPrinter.sm431wCadr); 
	 editor.putString("smsAadr",ReceiptPrinter.smS210Aadr); 
	 editor.putString("smsBadr",ReceiptPrinter.smS210Badr); 
	 editor.putString("smsCadr",ReceiptPrinter.smS210Cadr); 

	 editor.putString("",ReceiptPrinter.blm80Aadr); 
	 editor.putString("",ReceiptPrinter.blm80Badr); 
	 editor.putString("",ReceiptPrinter.blm80Cadr); 
	 editor.putString("sm1Aadr",ReceiptPrinter.sm121Aadr); 
	 editor.putString("sm1Badr",ReceiptPrinter.sm121Badr); 
	 editor.putString("sm1Cadr",ReceiptPrinter.sm121Cadr); 
	 editor.putString("",ReceiptPrinter.mplL465Aadr); 
	 editor.putString("",ReceiptPrinter.mplL465Badr); 
	 editor.putString("",ReceiptPrinter.mplL465Cadr); 
	 editor.putString("",ReceiptPrinter.sunmiVAadr); 
	 editor.putString("mp3Aadr",ReceiptPrinter.mpB30Aadr); 
	 editor.putString("mp3Badr",ReceiptPrinter.mpB30Badr); 
	 editor.putString("mp3Cadr",ReceiptPrinter.mpB30Cadr); 
	 editor.putString("mp2Aadr",ReceiptPrinter.mpB20Aadr); 
	 editor.putString("mp2Badr",ReceiptPrinter.mpB20Badr); 
	 editor.putString("mp2Cadr",ReceiptPrinter.mpB20Cadr); 
	 editor.putString("tmpAadr",ReceiptPrinter.tmP80Aadr); 
	 editor.putString("tmpBadr",ReceiptPrinter.tmP80Badr); 
	 editor.putString("tmpCadr",ReceiptPrinter.tmP80Cadr);

		// apply writes asynchronously; onCreate reads these values on the next start.
		editor.apply();
	}

	//---------------------------------------------------
	//  プリンタ登録から戻ったら設定を反映する
	//---------------------------------------------------

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful return from printer registration (request 11) re-applies the printer
		// settings; every other result is ignored.
		if(requestCode == 11 && RESULT_OK == resultCode) {
			applyPrinterSettings();
		}
	}

	@Override
	public final void onBackPressed() {
		// The default back handling finishes the activity; the close-and-save steps here run again
		// in onDestroy.
		super.onBackPressed();

		dbHelper.close();
		savePreferences();

	  	if(ReceiptPrinter.outStream != null) {
			try {
			  	ReceiptPrinter.outStream.close();
			ReceiptPrinter.outStream = null;
		} catch (IOException e) {
				ReceiptPrinter.outStream = null;
			}
		}
	}

	@Override
	public final void onDestroy() {

		// Cleanup runs before super.onDestroy. dbHelper.close and savePreferences may already have
		// run from the exit button or from back.
		dbHelper.close();
		savePreferences();

		if(ReceiptPrinter.outStream != null) {
			try {
				ReceiptPrinter.outStream.close();
				ReceiptPrinter.outStream = null;
			} catch (IOException e) {
				ReceiptPrinter.outStream = null;
			}
		}
		super.onDestroy();
	}

	@Override
	public final void onStart() {
	        super.onStart();
	        // Devices without Bluetooth skip the check. Otherwise a short toast appears on every
	        // start while Bluetooth is off.
	        if (bluetoothAdapter == null)
	            return; // Bluetooth が未実装端末のため以下は無関係
	    	if (!bluetoothAdapter.isEnabled()) {
	        	Toast.makeText(
	            this, "Bluetooth が OFF です", Toast.LENGTH_SHORT).show();
	    	}
	    }

} //-- End of Aken
