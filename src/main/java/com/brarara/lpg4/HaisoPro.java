/*
 * Lets the user pick a customer line, load that customer's stored record, change the handed-over
 * and received containers, the meter reading and the side, and write the record back to the
 * customer's file before printing. onCreate builds every view in code and leaves only loading
 * enabled. A successful load in onClick fills the buttons from dataLine and sets rfmd, which gates
 * the three value editors. Editor screens return their values through onActivityResult, and
 * checkAndSaveData must succeed before a print is sent.
 */
package com.brarara.lpg4;

import app.config.CloseAndEnableListener;
import app.config.AppSettings;
import app.config.PrintCommand;
import app.config.ReceiptPrinter;
import app.config.ResultClickListener;
import app.config.SafetyChecklist;
import app.config.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Screen for recording a container swap for one customer: load the customer's data line, edit the
 * handed-over and received containers, meter reading and side, then save and print. Editing stays
 * disabled until a load succeeds.
 */
public class HaisoPro	extends Activity
	implements View.OnClickListener {

	public Spinner hoseSpinner;
	public ArrayAdapter<String> itemAdapter;
	public Button closeButton;
	public Button loadButton, saveButton, checkButton;
	public RadioButton radioButtonSyo, radioButtonYobi;
	public Button pbombButton, rbombButton, readingButton;
	public Button printButton;
	public RadioGroup sideRadioGroup;
	
	/**
	 * Set on load; it names the file that checkAndSaveData rewrites and is passed to printing and
	 * the safety checklist, so those actions depend on a prior load.
	 */
	public String cardId;

	/**
	 * These request codes let onActivityResult tell which button's editor returned, so each must
	 * differ from the other two.
	 */
	public int pbombRequestCode = 80;
	public int rbombRequestCode = 81;
	public int readingRequestCode = 82;

	/**
	 * rfmd holds this value until a load succeeds, and again after a new spinner selection; while
	 * it does, onClick ignores clicks on the three value buttons.
	 */
	public static final int DEFAULT_MODE = 0;

	// 読込フラグ
	public int rfmd = DEFAULT_MODE;

	// データテーブル
	public String data[][];
	/**
	 * Replaced by a row of data on each successful load. The load requires that row to have at
	 * least 30 fields, since indexes 5 to 10 are read and written.
	 */
	public String dataLine[] = new String[45];
	  
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sizes come from shared values in Aken, and both button dimensions scale with screen
		// width. For example, 720 px gives w1 = 180 and h1 = 97 (97.2 truncated).
		float mls = Aken.largeTextSize;
		float bwms = Aken.textSize;
		float mss = Aken.smallTextSize;
		int w1 = (int)(Aken.screenWidth * 0.25);
		int h1 = (int)(Aken.screenWidth * 0.135);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// メイン画面
		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);

		// リニヤレイアウト
		LinearLayout table = new LinearLayout(this);
		table.setOrientation(LinearLayout.VERTICAL);

		// スクロールビュー
		ScrollView scroll = new ScrollView(this);
		scroll.addView(table);

		// スピナ
		hoseSpinner = new Spinner(this);
		itemAdapter = new ArrayAdapter<String>(
				this,R.layout.mysimple_spinner_item);
		itemAdapter.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);

		// Each spinner entry begins with the customer id; the load step keeps only the first
		// AppSettings.customerDigits characters of it.
		ArrayList<String> itemlist = ReceiptPrinter.lineList;
		for (String l: itemlist) itemAdapter.add(l);

		hoseSpinner.setAdapter(itemAdapter);
		hoseSpinner.setOnItemSelectedListener(
				new Spinner.OnItemSelectedListener() {
					public void onItemSelected(
							AdapterView<?> parent,
							View view,
							int position,
							long id) {
						// A new selection invalidates the loaded record: rfmd returns to
						// DEFAULT_MODE and the shown values are cleared, so values from the
						// previous customer cannot be saved under the new one.
						rfmd = DEFAULT_MODE;
						readingButton.setText("");
						pbombButton.setText("");
						rbombButton.setText("");

						loadButton.setEnabled(true);
						saveButton.setEnabled(false);
						checkButton.setEnabled(false);
						pbombButton.setEnabled(false);
						rbombButton.setEnabled(false);
						readingButton.setEnabled(false);
						printButton.setEnabled(false);
					}
					// Same reset as a selection, except that rfmd is left as it is.
					public void onNothingSelected(AdapterView<?> parent) {
						readingButton.setText("");
						pbombButton.setText("");
						rbombButton.setText("");

						loadButton.setEnabled(true);
						saveButton.setEnabled(false);
						checkButton.setEnabled(false);
						pbombButton.setEnabled(false);
						rbombButton.setEnabled(false);
						readingButton.setEnabled(false);
						printButton.setEnabled(false);
					}
		});

		// レイアウトパラメータ
		hoseSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		TextView headerText = new TextView(this);
		TextView footerText = new TextView(this);
		main.addView(headerText);
		main.addView(hoseSpinner);
		main.addView(footerText);
		main.addView(scroll);
		setContentView(main);

		// ボタン、テキスト
		closeButton = new Button(this);
		loadButton = new Button(this);
		saveButton = new Button(this);
		checkButton = new Button(this);
		pbombButton = new Button(this);
		rbombButton = new Button(this);
		readingButton = new Button(this);
		printButton = new Button(this);

		TextView tv1 = new TextView(this);
		TextView tv2 = new TextView(this);
		TextView tv3 = new TextView(this);
		TextView tv4 = new TextView(this);

		TextView tv5 = new TextView(this);
		TextView tv6 = new TextView(this);
		TextView tv7 = new TextView(this);

		// 消費、予備ラジオボタン
		radioButtonSyo = new RadioButton(this);
		radioButtonYobi = new RadioButton(this);
		radioButtonSyo.setId(R.id.syohiIdPro);
		radioButtonYobi.setId(R.id.yobiIdPro);

		// グループ
		sideRadioGroup = new RadioGroup(this);
		sideRadioGroup.addView(radioButtonSyo);
		sideRadioGroup.addView(radioButtonYobi);
		// The spare side is selected until a load sets the side from field 7.
		sideRadioGroup.check(R.id.yobiIdPro);
		// Three times w1 is three quarters of the screen width, leaving the remaining quarter for
		// the print button placed beside the group in rl3.
		sideRadioGroup.setMinimumWidth(w1*3);

		// ボタンサイズ
		loadButton.setWidth(w1);
		saveButton.setWidth(w1);
		checkButton.setWidth(w1);
		closeButton.setWidth(w1);
		printButton.setWidth(w1);
		loadButton.setHeight(h1);
		saveButton.setHeight(h1);
		checkButton.setHeight(h1);
		closeButton.setHeight(h1);
		readingButton.setHeight(h1);
		printButton.setHeight(h1);
		pbombButton.setHeight(h1);
		rbombButton.setHeight(h1);
		radioButtonSyo.setHeight(h1);
		radioButtonYobi.setHeight(h1);

		closeButton.setText("閉じる");
		saveButton.setText("保存");
		checkButton.setText("点検");
		loadButton.setText("読込");
		printButton.setText("印刷");
		tv1.setText("　引渡容器");
		tv2.setText("　受取容器");
		tv3.setText("　取付指針");
		tv4.setText("　引渡容器を");
		tv5.setText("　");
		tv6.setText("　");
		tv7.setText("　");
		
		radioButtonSyo.setText("　消費側にする");
		radioButtonYobi.setText("　予備側にする");

		closeButton.setTextSize(mss);
		saveButton.setTextSize(bwms);
		checkButton.setTextSize(bwms);
		loadButton.setTextSize(bwms);
		tv1.setTextSize(bwms);
		tv2.setTextSize(bwms);
		tv3.setTextSize(bwms);
		tv4.setTextSize(bwms);
		tv5.setTextSize(bwms);
		tv6.setTextSize(bwms);
		radioButtonSyo.setTextSize(bwms);
		radioButtonYobi.setTextSize(bwms);
		readingButton.setTextSize(mls);
		printButton.setTextSize(bwms);
		pbombButton.setTextSize(mls);
		rbombButton.setTextSize(mls);

		closeButton.setLayoutParams(
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		loadButton.setLayoutParams(
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		saveButton.setLayoutParams(
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		checkButton.setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		printButton.setLayoutParams(
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

		// rl2 holds the four action buttons in one row, each a quarter of the screen wide; rl3
		// pairs the side choice with the print button.
		LinearLayout rl2 = new LinearLayout(this);
		LinearLayout rl3 = new LinearLayout(this);
		rl2.setOrientation(LinearLayout.HORIZONTAL);
		rl3.setOrientation(LinearLayout.HORIZONTAL);

		rl2.addView(closeButton);
		rl2.addView(saveButton);
		rl2.addView(checkButton);
		rl2.addView(loadButton);

		rl3.addView(sideRadioGroup);
		rl3.addView(printButton);

		table.addView(rl2);
		table.addView(tv1);
		table.addView(pbombButton);
		table.addView(tv2);
		table.addView(rbombButton);
		table.addView(tv3);
		table.addView(readingButton);
		table.addView(tv4);
		table.addView(rl3);
		table.addView(tv5);
		table.addView(tv6);
		table.addView(tv7);

		closeButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		pbombButton.setOnClickListener(this);
		rbombButton.setOnClickListener(this);
		readingButton.setOnClickListener(this);
		printButton.setOnClickListener(this);

		// The initial state matches the spinner reset: only loading is possible until a record has
		// been read.
		loadButton.setEnabled(true);
		saveButton.setEnabled(false);
		checkButton.setEnabled(false);
		pbombButton.setEnabled(false);
		rbombButton.setEnabled(false);
		readingButton.setEnabled(false);
		printButton.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		// The clicked view is compared against each button in turn. The checks are separate ifs,
		// but a view matches at most one of them.
		if (view == printButton) {
			// Printing saves first, so a blank field or a failed write stops here before anything
			// is sent to the printer.
			if(!checkAndSaveData()) return;
			printButton.setEnabled(false);				// 印刷ボタン
			// The button stays disabled while a print is out. On failure it is enabled again at
			// once; on success the dialog's CloseAndEnableListener receives it.
			if(PrintCommand.printSupplyInspection(cardId) == false) {
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
				alertDlg.setMessage(Aken.alertMessage);
				alertDlg.setNeutralButton("OK", null);
				alertDlg.show();
				printButton.setEnabled(true);	// 印刷ボタン
			} else {
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setMessage( Aken.btWarning);
				// btWarning is replaced by a print error when the printer connection has dropped,
				// even though the print call itself returned true.
				if (!ReceiptPrinter.connected)
					d.setMessage("\n\n印刷エラー\n\n");
				d.setPositiveButton("OK",
				new CloseAndEnableListener(this, printButton, 1));
				d.create();
				d.show();
			}
		}

		if (view == this.closeButton) {
			finish();
		}

		if (view == this.saveButton) {
			checkAndSaveData();
		}

		if (view == loadButton) {
			// ファイル名
			boolean ok = true;

			// The selected entry must be at least AppSettings.customerDigits characters long, or
			// substring throws.
			cardId = hoseSpinner.getSelectedItem().toString();
			cardId = cardId.substring(0, AppSettings.customerDigits);

			// A missing file changes only the load and save buttons and ends in the error dialog
			// below.
			if (!ReceiptPrinter.dataFileExists(cardId,Aken.fuelType)) {
				loadButton.setEnabled(true);
				saveButton.setEnabled(false);
				ok = false;
			} else {
				data = ReceiptPrinter.readCustomerData(cardId,Aken.fuelType);
				// With two rows, row 0 is kept aside and written back unchanged on save, while row
				// 1 is the line being edited. Any other row count edits row 0.
				if (data.length == 2) {
					dataLine = data[1];
				} else {
					dataLine = data[0];
				}
				// A line with fewer than 30 fields counts as bad data. Setting rfmd to 1 unlocks
				// the value editors.
				if (dataLine.length >= 30) {
					rfmd = 1;
					loadButton.setEnabled(true);
					saveButton.setEnabled(true);
					checkButton.setEnabled(true);
					printButton.setEnabled(true);

					pbombButton.setEnabled(true);
					rbombButton.setEnabled(true);
					readingButton.setEnabled(true);
					pbombButton.setText(dataLine[6]);
					rbombButton.setText(dataLine[8]);
					readingButton.setText(dataLine[10]);
					// Field 7 is "1" for the consumption side, and any other value selects the
					// spare side. This matches checkAndSaveData, which writes "1" or "2".
					if (dataLine[7].equals("1")) {
						sideRadioGroup.check(R.id.syohiIdPro);
					} else {
						sideRadioGroup.check(R.id.yobiIdPro);
					}
				} else {
					ok = false;
				}
			}
			if (!ok) {
				AlertDialog.Builder d =
					new AlertDialog.Builder(this);
				d.setMessage("\n\nデータが異常です\n\n");
				d.setPositiveButton("OK",
							new ResultClickListener(this,2));
				d.create();
				d.show();
			}
		}

		if (view == checkButton) {
			// The check button is enabled only after a load or a passing save, so cardId is set by
			// the time this runs.
			new SafetyChecklist().show(this, cardId);
		}

		// The value editors open only after a load. The current text is sent so the editor starts
		// from it, and the reading pad allows a decimal point but no minus sign.
		if (view == readingButton && rfmd != DEFAULT_MODE) {
			String str = (String) readingButton.getText();
			Intent intent = new Intent(HaisoPro.this, Tenkey.class);
			intent.putExtra("num", str);
			intent.putExtra("dot", "yes");
			intent.putExtra("minus", "no");
			startActivityForResult(intent, readingRequestCode);
		}

		if (view == pbombButton && rfmd != DEFAULT_MODE) {
			Intent intent = new Intent(HaisoPro.this, HaisoKey.class);
			// Both container buttons use the same HaisoKey screen; only the request code tells
			// onActivityResult which button to update.
			intent.putExtra("bomb", pbombButton.getText());
			startActivityForResult(intent, pbombRequestCode);
		}

		if (view == rbombButton && rfmd != DEFAULT_MODE) {
			Intent intent = new Intent(HaisoPro.this, HaisoKey.class);
			intent.putExtra("bomb", rbombButton.getText());
			startActivityForResult(intent, rbombRequestCode);
		}

	}

	/**
	 * Shared by the validation and write-failure paths of checkAndSaveData; the dialog's button
	 * goes to ResultClickListener with code 3.
	 */
	public static void showMessage(Activity activity, String msg) {
		AlertDialog.Builder d =
			new AlertDialog.Builder(activity);
		d.setMessage(msg);
		d.setPositiveButton("OK",
				new ResultClickListener(activity,3));
		d.create();	
		d.show();
	}
		
	/**
	 * Checks that the three fields are filled in, writes them into dataLine and rewrites the
	 * customer's file. Returns false when a field is blank, or, after saying so, when the file
	 * cannot be written.
	 */
	public final boolean checkAndSaveData() {

		String msg = null;
		// Only the first blank field is reported, in the order handed-over, received, reading.
		if(pbombButton.getText().equals("")) msg = "\n\n引渡容器が空欄です\n\n";
		else if (rbombButton.getText().equals("")) msg = "\n\n受取容器が空欄です\n\n";
		else if (readingButton.getText().equals("")) msg = "\n\n取付指針が空欄です\n\n";

		// A blank field returns before any button state or dataLine changes, so the user can fill
		// it in and try again.
		if(msg != null){
			showMessage(this, msg);
			return false;
		}

		// Once the values pass, editing is locked until the next load. Save is enabled again below
		// only if the write fails.
		loadButton.setEnabled(true);
		saveButton.setEnabled(false);
		checkButton.setEnabled(true);
		printButton.setEnabled(false);
		pbombButton.setEnabled(false);
		rbombButton.setEnabled(false);
		readingButton.setEnabled(false);

		// Fields written: 5 base date, 6 handed-over, 7 side, 8 received, 10 reading. Other fields
		// keep their loaded values.
		dataLine[6] = (String) pbombButton.getText();
		dataLine[8] = (String) rbombButton.getText();
		String rStr = (String) readingButton.getText();
		dataLine[5] = AppSettings.baseDate;
		int checkedId = sideRadioGroup.getCheckedRadioButtonId();
		if (checkedId == R.id.syohiIdPro) {
			dataLine[7] = "1";
		} else {
			dataLine[7] = "2";
		}
		// parseDouble runs outside the try block, so the reading text must parse as a number. The
		// value is then rewritten through ReceiptPrinter.formatOneDecimal before it is stored.
		double rd = Double.parseDouble(rStr);
		String fStr = ReceiptPrinter.formatOneDecimal(rd);
		dataLine[10] = fStr;
	
		// FileWriter replaces the whole file, so every row is written out again: first the kept
		// row 0 when there were two rows, then dataLine. Fields are joined with commas, e.g.
		// {"A","B","C"} gives A,B,C.
		try {
			PrintWriter fpw = new PrintWriter(
				new BufferedWriter(
				new FileWriter(
				Aken.dataDir + "zlpg4/data/" +cardId))
			);
			if (data.length == 2) {
				fpw.print(data[0][0]);
				for (int i=1;i < data[0].length; i++) {
					fpw.print("," + data[0][i]);
				}
				fpw.println();
			}
			fpw.print(dataLine[0]);
			for (int i=1;i < dataLine.length; i++) {
				fpw.print("," + dataLine[i]);
			}
			fpw.println();

			fpw.close();
			// PrintWriter does not throw on write errors, so checkError is the only signal of a
			// failed write. Turning it into an IOException sends it through the same failure path.
			if (fpw.checkError()) throw new IOException();
		} catch(Exception e) {
			StringUtil.logError("haisopro.java 1 :", e, System.out);
			// Only save is enabled again, so a retry writes the same dataLine while the editors
			// stay locked; returning false also stops a pending print.
			saveButton.setEnabled(true);
			showMessage(this, "\n\n保存できません\n\n");
			return false;
		}
			return true;
		}

	  @Override
	  public final void onActivityResult(
			  int requestCode, int resultCode, Intent intent) {
		  // 容器選定
		  if (requestCode == pbombRequestCode
				  && resultCode == Activity.RESULT_OK) {
			  // Each result only updates a button's text, and nothing reaches the file until
			  // checkAndSaveData runs. A cancelled editor, or a result without extras, leaves the
			  // text unchanged.
			  Bundle extras = intent.getExtras();
			  if (extras != null) {
				  String sbomb = extras.getString("bomb");
				  pbombButton.setText(sbomb);
			  }
		  }

		  // 容器選定
		  if (requestCode == rbombRequestCode
				  && resultCode == Activity.RESULT_OK) {
			  Bundle extras = intent.getExtras();
			  if (extras != null) {
				  String sbomb = extras.getString("bomb");
				  rbombButton.setText(sbomb);
			  }
		  }

		  // 取付指針
		  if (requestCode == readingRequestCode
				  && resultCode == Activity.RESULT_OK) {
			  Bundle extras = intent.getExtras();
			  if (extras != null) {
				  String reading = extras.getString("num");
				  readingButton.setText(reading);
			  }
		  }
	  }

}
