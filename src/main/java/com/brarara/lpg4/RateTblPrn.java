/*
 * Prints a price quick-reference table for one rate type, up to a chosen range. onCreate fills one
 * spinner with every non-null AppSettings.rankNames entry and another with twenty range steps;
 * each label starts with its number in three columns. A click parses those numbers back, builds
 * the table text from ReceiptPrinter.calcPrice, writes it to standard output and sends it to
 * ReceiptPrinter.printCommand. The button stays disabled until the print dialog hands it back.
 */
package com.brarara.lpg4;

import app.config.AppSettings;
import app.config.CloseAndEnableListener;
import app.config.ReceiptPrinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class RateTblPrn extends Activity
implements View.OnClickListener {

	public static final int DEFAULT_CODE = 0;

	public Spinner rateTypeSpinner;
	public Spinner rangeSpinner;

	public ArrayAdapter<String> rateTypeAdapter;
	public ArrayAdapter<String> rangeAdapter;

	public Button closeButton;
	public Button printRateButton;
	public Button printRateButton2;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		float fontSize = Aken.textSize;
		// Each control is a twelfth of the screen height; for example, 1280 px gives 106.
		int height = Aken.screenHeight / 12;

		// 画面
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(linearLayout);

		rateTypeSpinner = new Spinner(this);
		rangeSpinner = new Spinner(this);
		rateTypeAdapter = new ArrayAdapter<String>(
				this, R.layout.mysimple_spinner_item);
		rateTypeAdapter.setDropDownViewResource(
				R.layout.mysimple_spinner_dropdown_item);

		rangeAdapter = new ArrayAdapter<String>(
				this, R.layout.mysimple_spinner_item);
		rangeAdapter.setDropDownViewResource(
				R.layout.mysimple_spinner_dropdown_item);

		// Null names are skipped, but each label keeps its array index, so the number parsed back
		// in onClick still indexes rankNames. For example, index 4 gives "  4 : " followed by the
		// name.
		for (int i = 0; i < AppSettings.rankNames.length; i++) {
			if (AppSettings.rankNames[i] == null) continue;
			rateTypeAdapter.add(String.format("%3d : %s", i, AppSettings.rankNames[i]));
		}
		// Entry i stands for 5*i units, and onClick multiplies the parsed i by 5. For example, "
		// 3 : 0－ 15" gives range 15.
		for (int i = 1; i <= 20; i++) {
			rangeAdapter.add(String.format("%3d : 0－%3d", i, 5 * i));
		}
		rateTypeSpinner.setAdapter(rateTypeAdapter);
		rateTypeSpinner.setPrompt("料金種別");
		rangeSpinner.setAdapter(rangeAdapter);
		rangeSpinner.setPrompt("印刷範囲");

		// ボタン
		closeButton = new Button(this);
		printRateButton = new Button(this);
		printRateButton2 = new Button(this);

		//ボタン表示
		closeButton.setText("　閉じる　");
		printRateButton.setText("料金早見表の印刷");
		printRateButton2.setText("料金早見表の印刷２");

		// サイズ
		closeButton.setTextSize(fontSize);
		printRateButton.setTextSize(fontSize);
		printRateButton2.setTextSize(fontSize);

		closeButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height));
		printRateButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height));
		printRateButton2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height));

		// クリックリスナー
		closeButton.setOnClickListener(this);
		printRateButton.setOnClickListener(this);
		printRateButton2.setOnClickListener(this);

		// Empty text views placed between the controls add vertical spacing.
		TextView T1 = new TextView(this);
		TextView T2 = new TextView(this);
		TextView T3 = new TextView(this);
		TextView T4 = new TextView(this);
		TextView T5 = new TextView(this);
		TextView T6 = new TextView(this);
		TextView T7 = new TextView(this);
		TextView T8 = new TextView(this);

		// ボタン配置
		linearLayout.addView(closeButton);
		linearLayout.addView(T1);
		linearLayout.addView(T2);
		linearLayout.addView(rateTypeSpinner);
		linearLayout.addView(T3);
		linearLayout.addView(T4);
		linearLayout.addView(rangeSpinner);
		linearLayout.addView(T5);
		linearLayout.addView(T6);
		linearLayout.addView(printRateButton);
		linearLayout.addView(T7);
		linearLayout.addView(T8);
		linearLayout.addView(printRateButton2);

	}

	/**
	 * Rows run from i = 0 to range inclusive. Each row starts with i and lists the prices for i.0
	 * through i.9, five per line, with the second five on a continuation line indented three
	 * spaces. Rate code 100 gets a fixed title instead of a rankNames lookup. Range 15 gives 16
	 * rows.
	 */
	public static String buildRateTable(int rateCode, int range) {
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		String title = String.format("            ");
		if (rateCode == 100) {
			title = title + String.format("料金早見表(%s)", "簡易ガス");
		} else {
			title = title + String.format("料金早見表(%s)", AppSettings.rankNames[rateCode]);
		}
		sb.append(title);
		sb.append("\n\n");

		for (int i = 0; i <= range; i++) {
			sb.append(String.format("%3d", i));
			// j is accumulated in steps of 0.1, so the loop runs ten times. The line break relies
			// on the sum after five steps comparing equal to 0.5.
			for (double j = 0; j <= 0.9; j = j + 0.1) {
				if (j == 0.5) sb.append("\n   ");
				int price = ReceiptPrinter.calcPrice(i + j, Integer.toString(rateCode));
				sb.append(String.format("%8d", price));
			}
			sb.append("\n");
		}

		sb.append("\n\n\n\n\n\n");
		return sb.toString();
	}

	/**
	 * Same layout as buildRateTable at ten times the scale: row i is labelled i*10 and prices i*10
	 * + j*10. For example, row 2 covers 20 to 29, and range 15 reaches 159.
	 */
	public static String buildRateTableTenths(int rateCode, int range) {
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		String title = String.format("            ");
		if (rateCode == 100) {
			title = title + String.format("料金早見表(%s)", "簡易ガス");
		} else {
			title = title + String.format("料金早見表(%s)", AppSettings.rankNames[rateCode]);
		}
		sb.append(title);
		sb.append("\n\n");

		for (int i = 0; i <= range; i++) {
			sb.append(String.format("%3d", i*10));
			for (double j = 0; j <= 0.9; j = j + 0.1) {
				if (j == 0.5) sb.append("\n   ");
				int price = ReceiptPrinter.calcPrice(i*10 + j*10, Integer.toString(rateCode));
				sb.append(String.format("%8d", price));
			}
			sb.append("\n");
		}

		sb.append("\n\n\n\n\n\n");
		return sb.toString();
	}

	/**
	 * Shown after printCommand returns true. The message is btWarning, or a print error if the
	 * printer is no longer connected. The listener gets the button so it can enable it again.
	 */
	public static void showPrintDialog(Activity activity, Button button) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
		String message = Aken.btWarning;
		if (!ReceiptPrinter.connected) message = "\n\n印刷エラー\n\n";
		alertDlg.setMessage(message);
		alertDlg.setPositiveButton("OK",
		new CloseAndEnableListener(activity, button, 3));
		alertDlg.create();
		alertDlg.show();
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			finish();
		}

		// The first three characters of each label hold its right-aligned number, and spaces are
		// stripped before parsing, so " 12" gives 12. This holds while indices stay below 1000.
		if (view == printRateButton) {
			int rtType = Integer.parseInt(
				(((String)rateTypeSpinner.getSelectedItem())
							.substring(0, 3).replaceAll(" ", "")));
			int rnType = Integer.parseInt(
				(((String)rangeSpinner.getSelectedItem())
							.substring(0, 3).replaceAll(" ", "")));
			// The table is built once for the log and again for the printer.
			System.out.println(buildRateTable(rtType, rnType * 5));
			printRateButton.setEnabled(false);
			// On success the button stays disabled until showPrintDialog's listener gets it; on
			// failure it is enabled again at once.
			if (!ReceiptPrinter.printCommand(buildRateTable(rtType, rnType * 5))) {
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
				alertDlg.setMessage(Aken.alertMessage);
				alertDlg.setNeutralButton("OK", null);
				alertDlg.show();
				printRateButton.setEnabled(true);
			} else {
				showPrintDialog(this, printRateButton);
			}
		}
		if (view == printRateButton2) {
			int rtType = Integer.parseInt(
				(((String)rateTypeSpinner.getSelectedItem())
							.substring(0, 3).replaceAll(" ", "")));
			int rnType = Integer.parseInt(
				(((String)rangeSpinner.getSelectedItem())
							.substring(0, 3).replaceAll(" ", "")));
			// Same flow as printRateButton, using buildRateTableTenths.
			System.out.println(buildRateTableTenths(rtType, rnType * 5));
			printRateButton2.setEnabled(false);
			if (!ReceiptPrinter.printCommand(buildRateTableTenths(rtType, rnType * 5))) {
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
				alertDlg.setMessage(Aken.alertMessage);
				alertDlg.setNeutralButton("OK", null);
				alertDlg.show();
				printRateButton2.setEnabled(true);
			} else {
				showPrintDialog(this, printRateButton2);
			}
		}
	}
}
