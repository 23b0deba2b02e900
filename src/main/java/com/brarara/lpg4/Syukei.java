/*
 * Builds a summary screen for printing inspection, delivery, safety-check and collection results
 * as plain-text receipts, and for deleting collection result files. onCreate lays out an area
 * spinner, a collection-file spinner and the action buttons, and routes every click to onClick.
 * Each print branch builds one text buffer from ReceiptPrinter data or files under Aken.dataDir
 * and hands it to ReceiptPrinter.printCommand. An empty buffer means no data, and a message is
 * shown instead of printing. The button is disabled while a print is in progress and is passed to
 * the follow-up dialog.
 */
package com.brarara.lpg4;

import app.config.ButtonClickListener;
import app.config.AppSettings;
import app.config.CloseAndEnableListener;
import app.config.FileCleanupListener;
import app.config.ReceiptPrinter;
import app.config.ResultClickListener;
import app.config.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.TreeMap;

//集計
public class Syukei extends Activity implements View.OnClickListener{
	public Button 
	closeButton,
	inspectPrintButton,
	inspectPrintedButton,
	deliveryPrintButton,
	checkPrintButton,
	collectPrintButton,
	collectDeleteButton;
	/**
	 * Used only as the lower bound of the reverse loop in loadCollectFiles.
	 */
	public final static int ZERO = 0x00;
	public Spinner 
	areaSpinner,
	collectFileSpinner;
	public ArrayAdapter<String>
	areaAdapter,
	collectFileAdapter;

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Every button and row is sized from values held in Aken: the text size, and a height of
		// one twelfth of the screen.
		float textSize = Aken.textSize;
		int w,h;
		h=Aken.screenHeight/12;

		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		// Only the "oil" fuel type gets the custom background; other types keep the default.
		if(Aken.fuelType.equals("oil"))
			l.setBackgroundColor(Aken.defaultColor);
		this.setContentView(l);
		String[] areaNames = AppSettings.areaNames;

		areaSpinner = new Spinner(this);
		areaAdapter = new ArrayAdapter<>(this, R.layout.mysimple_spinner_item);
		areaAdapter.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
		// Null slots in AppSettings.areaNames are skipped, so the spinner holds only real area
		// names.
		for(String str : areaNames) {
			if(str != null) areaAdapter.add(str);
		}
		areaSpinner.setAdapter(areaAdapter);
		areaSpinner.setPrompt("検針地区");

		collectFileSpinner = new Spinner(this);
		// Must run after collectFileSpinner is created, because loadCollectFiles sets the adapter
		// on that field.
		loadCollectFiles(this);

		areaSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		collectFileSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		closeButton = new Button(this);
		inspectPrintButton = new Button(this);
		deliveryPrintButton = new Button(this);
		inspectPrintedButton = new Button(this);
		checkPrintButton = new Button(this);
		collectPrintButton = new Button(this);
		collectDeleteButton = new Button(this);

		closeButton.setText("　閉じる　");
		inspectPrintButton.setText("検針結果の印刷");
		inspectPrintedButton.setText("検針結果の印刷(済のみ)");
		deliveryPrintButton.setText("配送結果の印刷");
		checkPrintButton.setText("点検結果の印刷");
		collectPrintButton.setText("集金結果ファイルの印刷");
		collectDeleteButton.setText("集金結果ファイルの削除");

		closeButton.setTextSize(textSize);
		inspectPrintButton.setTextSize(textSize);
		inspectPrintedButton.setTextSize(textSize);
		deliveryPrintButton.setTextSize(textSize);
		checkPrintButton.setTextSize(textSize);
		collectPrintButton.setTextSize(textSize);
		collectDeleteButton.setTextSize(textSize);

		// The close button wraps its width, while every print and delete button fills the row; all
		// share height h.
		w=ViewGroup.LayoutParams.WRAP_CONTENT;
			setButtonSize(closeButton,w,h);
			w=ViewGroup.LayoutParams.MATCH_PARENT;
			setButtonSize(inspectPrintButton,w,h);
			setButtonSize(inspectPrintedButton,w,h);
			setButtonSize(deliveryPrintButton,w,h);
			setButtonSize(checkPrintButton,w,h);
			setButtonSize(collectPrintButton,w,h);
			setButtonSize(collectDeleteButton,w,h);

		closeButton.setOnClickListener(this);
		inspectPrintButton.setOnClickListener(this);
		inspectPrintedButton.setOnClickListener(this);
		deliveryPrintButton.setOnClickListener(this);
		checkPrintButton.setOnClickListener(this);
		collectPrintButton.setOnClickListener(this);
		collectDeleteButton.setOnClickListener(this);

		// These empty TextViews only add vertical spacing between the groups of controls.
		TextView t1,t2,t3,t4,t5;
		t1 = new TextView(this);
		t2 = new TextView(this);
		t3 = new TextView(this);
		t4 = new TextView(this);
		t5 = new TextView(this);
		
		l.addView(closeButton);
		l.addView(t1);
		l.addView(areaSpinner);
		l.addView(t2);
		l.addView(inspectPrintButton);
		l.addView(inspectPrintedButton);
		l.addView(deliveryPrintButton);
		l.addView(checkPrintButton);
		l.addView(t3);
		l.addView(collectPrintButton);
		l.addView(t4);
		l.addView(collectFileSpinner);
		l.addView(t5);
		l.addView(collectDeleteButton);
		// Delivery and check printing stay enabled only for the "lpg" fuel type; for other types
		// they are greyed out.
		if(Aken.fuelType.equals("lpg")) {
			deliveryPrintButton.setEnabled(true);
			checkPrintButton.setEnabled(true);
		}else{
			deliveryPrintButton.setEnabled(false);
			checkPrintButton.setEnabled(false);
		}
	}

	public static void setButtonSize(Button button, int width, int height) {
		button.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	}

	public static void showMessage(final Activity a, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		dialog.setMessage(message);
		dialog.setPositiveButton("OK", new ResultClickListener(a, 6));
		dialog.create();
		dialog.show();
	}

	public static void showPrintDialog(Activity a, Button button) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(a);
		dialog.setMessage(Aken.btWarning);
		dialog.setPositiveButton("OK", new CloseAndEnableListener(a, button, 5));
		dialog.create();
		dialog.show();
	}

	@Override public void onClick(View v){
		String summary;
		// Each view matches at most one button, so after finish() no other branch runs for the
		// same click.
		if(v == closeButton) {
			finish();
		}
		if(v == inspectPrintButton) {
			String areaName = (String) areaSpinner.getSelectedItem();
			// Flag 0 here and 1 in the next branch are the only difference between the two
			// inspection buttons; an empty string result means there is nothing to print.
			summary = ReceiptPrinter.buildSummary(areaName, 0);

			if(summary.equals("")) {
				String message = "\n\n検針データがありません\n\n";
				showMessage(this, message);
			} else {
				// The button stays disabled after a successful print and is handed to the dialog
				// listener; on a failed print it is re-enabled straight away so the user can
				// retry.
				final Button button = inspectPrintButton;
				button.setEnabled(false);
				if(!ReceiptPrinter.printCommand(summary)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage(Aken.alertMessage);
					dialog.setNeutralButton("OK", null);
					dialog.show();
					button.setEnabled(true);
				} else {
					showPrintDialog(this, button);
				}
			}
		} //inspectPrintButton
		if(v == inspectPrintedButton) {
			String areaName = (String) areaSpinner.getSelectedItem();
			summary = ReceiptPrinter.buildSummary(areaName, 1);

			if(summary.equals("")) {
				String message = "\n\n検針データがありません\n\n";
				showMessage(this, message);
			} else {
				final Button button = inspectPrintedButton;
				button.setEnabled(false);
				if(!ReceiptPrinter.printCommand(summary)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage(Aken.alertMessage);
					dialog.setNeutralButton("OK", null);
					dialog.show();
					button.setEnabled(true);
				} else {
					showPrintDialog(this, button);
				}
			}
		}
		if(v == deliveryPrintButton) {
			int w = 0;
			String buffer = "";
			int j;
			String areaName = (String) areaSpinner.getSelectedItem();
			int paperWidth = AppSettings.paperWidth;
			String baseDate = AppSettings.baseDate;

			// The "A : すべて" entry loads every customer; any other entry loads only that area's
			// customers into ReceiptPrinter's shared lists.
			if(areaName.equals("A : すべて"))
				ReceiptPrinter.loadAllNumNames();
			else
				ReceiptPrinter.loadNumNamesFor(areaName);

			// numberList and lineList are read in step by index p, so the two lists are taken to
			// be parallel.
			ArrayList<String> numbers = ReceiptPrinter.numberList;
			ArrayList<String> names = ReceiptPrinter.lineList;

			int nums = numbers.size();
			int p;
			String sTitle = String.format("  配送結果の集計  %s\n", baseDate);
			// The separator width follows the printer width: the 80 setting gets the shorter
			// dashed line, 58 gets 20 dashes, and any other value gets the longer line.
			String sLine = paperWidth == 80 ? "----------------------------------------------\n" : " -----------------------------------------------------\n";
			if(paperWidth == 58) sLine = "--------------------\n";

			String[] oF = new String[3];
			oF[0] = "　";
			oF[1] = "消費側";
			oF[2] = "予備側";
			String filePath;
			String[][] csvdata;
			String sss1;
			buffer=sTitle+sLine;

			w=0;
			for(p=0; p < nums; p++) {
				filePath = numbers.get(p);
				if(ReceiptPrinter.dataFileExists(filePath, Aken.fuelType)) {
					csvdata = ReceiptPrinter.readCustomerData(filePath, Aken.fuelType);
					String[] row;
					// A two-row file uses its second row; any other row count uses the first row.
					if(csvdata.length == 2)
						row = csvdata[1];
					else
						row = csvdata[0];

					// A row is printed only if it has at least 30 fields and a non-empty field 6;
					// all other customers are skipped silently.
					if((row.length >= 30) && (!row[6].equals(""))) {
						String sssh = row[10];
						String sss = row[6];
						sss1 = row[8];
						sss = sss.replaceAll("/", " ");
						sss1 = sss1.replaceAll("/", " ");
						// Field 7 selects the label in oF: 0 gives a blank, 1 "消費側", 2 "予備側". An
						// empty or non-numeric value falls back to 0.
						if(row[7].equals(""))
							row[7] = "0";
						j = 0;
						try {
							j = Integer.parseInt(row[7]);
						} catch(NumberFormatException e) {
							j = 0;
						}
						buffer += names.get(p) + "\n";
						buffer += "引渡 : " + sss + "  " + oF[j] + "\n";
						buffer += "受取 : " + sss1 + "\n";
						buffer += "指針 : " + sssh + "\n";

						buffer += sLine;
						w += 1;
					}
				}
			}

			// w counts the printed customers; if none matched, the title and trailing feeds are
			// discarded so the "no data" message appears instead.
			buffer = buffer + "\n\n\n\n";
			if(w==0)
				buffer="";

			if(buffer.equals("")) {
				String message = "\n\n配送データがありません\n\n";
				showMessage(this, message);
			} else {
				final Button button = deliveryPrintButton;
				button.setEnabled(false);
				if(!ReceiptPrinter.printCommand(buffer)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage(Aken.alertMessage);
					dialog.setNeutralButton("OK", null);
					dialog.show();
					button.setEnabled(true);
				} else {
					showPrintDialog(this, button);
				}
			}
		}
		if(v == checkPrintButton) {
			int w = 0;
			String buffer = "";
			int i;
			String areaName = (String) areaSpinner.getSelectedItem();
			int paperWidth = AppSettings.paperWidth;

			// At the 58 width the buffer is set to a notice rather than left empty, so the notice
			// itself is sent to the printer.
			if(paperWidth == 58) {
				buffer = "58mm では印刷できません。\n\n\n\n\n";
			} else {
				String baseDate = AppSettings.baseDate;

				if(areaName.equals("A : すべて"))
					ReceiptPrinter.loadAllNumNames();
				else
					ReceiptPrinter.loadNumNamesFor(areaName);

				ArrayList<String> numbers = ReceiptPrinter.numberList;
				ArrayList<String> names = ReceiptPrinter.lineList;

				int nums = numbers.size();
				int p;
				String result1 = "    1:容器設置場所(屋内 屋外)\n"
					+ "    2:火気保安距離(２ｍ 以上)\n"
					+ "    3:腐食防止措置\n"
					+ "    4:温度上昇防止(40度以下)\n"
					+ "    5:容器転倒転落防止\n";
				result1 += "    6:バルブ・集合装置(腐蝕 割れ)\n"
					+ "    7:集合装置 供給管(腐蝕 割れ)\n"
					+ "    8:調整器(腐蝕 割れ)\n";
				result1 += "   10:マイコンメータ漏洩・警報表示\n\n";

				// The header lists items 1 to 8 and 10, matching format1, which prints tenken
				// indices 0 to 8 and then 10; item 9 is read but never printed.
				String sussno = "                     １ ２ ３ ４ ５ ６ ７ ８ 10\n";
				sussno = String.format("    保安点検結果  %s\n\n", baseDate) +
					"      氏  名\n" +
					sussno +
					" --------------------------------------------------\n";

				String format1 = "           %-6s    %s %s %s %s %s %s %s %s %s \n";

				if(paperWidth == 80) {
					sussno = String.format("    保安点検結果  %s\n\n", baseDate) +
						"      氏  名\n" +
						"                  １ ２ ３ ４ ５ ６ ７ ８ 10\n" +
						"--------------------------------------------\n";
					format1 = "          %-6s  %s %s %s %s %s %s %s %s %s \n";
				}
				buffer=result1+sussno;

				w=0;
				for (p=0; p < nums; p++) {
					// The first customerDigits characters of the name line form the check file
					// name under zlpg4/tenken/; the printed name is cut to 18 characters.
					String sss1 = names.get(p).substring(0,AppSettings.customerDigits);
					String sss = names.get(p);
					if (sss.length() > 18) {
						sss = sss.substring(0, 18);
					}
					String[] tenken={"0","0","0","0","0","0","0","0","0","0","0"};
					String fpath=Aken.dataDir+"zlpg4/tenken/" + sss1;

					File f = new File(fpath);
					try (BufferedReader br = new BufferedReader(new FileReader(f))) {
						String str;
						// Each line replaces tenken, so only the last line of the file counts. Its
						// first field is cut to characters 5 to 9, with dots turned into slashes.
						while((str=br.readLine()) != null){
							tenken=str.split(",");
							tenken[0]=tenken[0].substring(5,10);
							tenken[0] = tenken[0].replaceAll("\\.", "/");
						}
					} catch (FileNotFoundException ee) {
						System.out.println("syukeiten.java 1 :"+ee);
						// A customer with no check file is left out of the printout entirely and
						// does not add to w.
						continue;
					} catch (IOException eee) {
						System.out.println("syukeiten.java 2 :"+eee);
					}
					// An empty file leaves the default "0" date, so the customer's name prints
					// with blank columns.
					if(tenken[0].equals("0")){
						tenken[0]="     ";
						for(i=1;i<=10;i++){
							tenken[i]="  ";
						}
					} else {
						// Items 1 to 9 print "良" for "0" and "否" for anything else; item 10 prints
						// "無" for "0" and "有" otherwise.
						for(i=1;i<10;i++){
							if(tenken[i].equals("0")){
								tenken[i]="良";
							} else {
								tenken[i]="否";
							}
						}
						if(tenken[10].equals("0")){
							tenken[10]="無";
						} else {
							tenken[10]="有";
						}
					}
					buffer+=sss+"\n";
					buffer+=String.format(format1,tenken[0],tenken[1],tenken[2],tenken[3],tenken[4],tenken[5],tenken[6],tenken[7],tenken[8],tenken[10]);
					w+=1;
				}
			buffer+="\n\n\n\n";
			if(w==0) buffer="";

			}

			if(buffer.equals("")) {
				String message = "\n\n点検データがありません\n\n";
				showMessage(this, message);
			} else {
				final Button button = checkPrintButton;
				button.setEnabled(false);
				if(!ReceiptPrinter.printCommand(buffer)) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setMessage(Aken.alertMessage);
					dialog.setNeutralButton("OK", null);
					dialog.show();
					button.setEnabled(true);
				} else {
					showPrintDialog(this, button);
				}
			}
		}
		if(v == collectPrintButton) {
			String selectedFile = (String) collectFileSpinner.getSelectedItem();
			if(selectedFile == null) {
				showMessage(this, "\n\n集金ファイルがありません\n\n");
				return;
			}
			// The button is disabled before the file is read and is passed on or re-enabled only
			// after printCommand.
			collectPrintButton.setEnabled(false);

			int paperWidth = AppSettings.paperWidth;
			String baseDate = AppSettings.baseDate;
			String columnHeader, separator, rowFormat, footerFormat;
			int nameLimit;

			// Both maps are keyed by the first field, so rows print in sorted key order. A
			// repeated key keeps only its last line.
			TreeMap<String, String> dataMap = new TreeMap<>();      //先頭項目のキーで行データを保存
			TreeMap<String, String> nameMap = new TreeMap<>();      //先頭項目のキーで名前を保存
			StringBuilder receipt = new StringBuilder();

			String header = String.format("         集金結果の集計  %s\n", baseDate);
			if(paperWidth == 58) {
				header = String.format("   集金結果の集計  %s\n", baseDate);
				columnHeader = "\nNo.   日付                金 額\n";
				rowFormat = "%s %-6s%s%7s\n";
				footerFormat = "%31s\n\n\n\n";
				separator = "--------------------------------";
				nameLimit = 5;
			} else {
				columnHeader = "\nNo.   日付                    金 額\n";
				rowFormat = "%s %-6s%s%12s\n";
				footerFormat = "%39s\n\n\n\n";
				separator = "----------------------------------------";
				nameLimit = 7;
			}
			receipt.append(header)
				.append(columnHeader)
				.append(separator)
				.append("\n");

			String filePath = Aken.dataDir + selectedFile;
			File file = new File(filePath);

			boolean fileFound = true;

				try (BufferedReader br = new BufferedReader(new FileReader(file))) {
					String line;
					int shortfall, len1;
					while((line = br.readLine()) != null) {
						String[] fields = line.split(",");
						dataMap.put(fields[0], line);
						String sss1 = fields[2];
						// Half-width and full-width spaces are removed before the name is fitted
						// to nameLimit.
						sss1 = sss1.replaceAll(" ", "");
						sss1 = sss1.replaceAll("　", "");
						StringBuilder nameBuilder = new StringBuilder(sss1);
						len1 = nameBuilder.length();
						if(len1 > nameLimit) {
							String truncated = nameBuilder.substring(0, nameLimit);
							nameBuilder = new StringBuilder(truncated);
						}
						// Every name ends up nameLimit + 1 characters long. For example, with
						// limit 5, a 4-character name gives shortfall = 1 and the loop adds two
						// full-width spaces (6 characters). A 9-character name is cut to 5, gives
						// shortfall = 0 and gets one space.
						shortfall = nameLimit - nameBuilder.length();
						if(shortfall >= 0) {
							for(int p = 0; p <= shortfall; p++) {
								nameBuilder.append("　");       //全角空白で埋める
							}
						}
						nameMap.put(fields[0], nameBuilder.toString());
					}
				} catch(FileNotFoundException e) {
					System.out.println("syukeicol.java 1 :" + e);
					// A missing file replaces the whole receipt with an error line, and that line
					// is still sent to the printer below.
					receipt = new StringBuilder("\nerror");
					fileFound = false;
				} catch(IOException e) {
					System.out.println("syukeicol.java 2 :" + e);
					// A file that cannot be read to its end is reported the same way.
					receipt = new StringBuilder("\nerror");
					fileFound = false;
				}

				if(fileFound) {
					int totalAmount = 0;
					for(String code : dataMap.keySet()) {
						String record = dataMap.get(code);
						Objects.requireNonNull(record);
						String[] parts = record.split(",");
						// The first five characters of the date field are dropped before printing.
						String datePart = parts[1].substring(5);

						String nameLine = nameMap.get(code);
						receipt.append(String.format(
							rowFormat,
							parts[0],
							datePart,
							nameLine,
							parts[3]
						));

						try {
							// Spaces are removed before parsing the amount. An amount that cannot
							// be parsed is still printed in its row but adds nothing to the total.
							totalAmount += Integer.parseInt(parts[3].replaceAll(" ", ""));
						} catch(NumberFormatException ignored) {
						}
					}
					receipt.append(separator)
						.append("\n")
						.append(String.format(footerFormat, totalAmount))
						.append("\n\n\n\n");
				}

			String receiptContent = receipt.toString();

			if(ReceiptPrinter.printCommand(receiptContent)) {
				showPrintDialog(this, collectPrintButton);
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(Aken.alertMessage);
				dialog.setNeutralButton("OK", null);
				dialog.show();
				collectPrintButton.setEnabled(true);
			}
		}
		if(v == collectDeleteButton) {
			String sss =(String)collectFileSpinner.getSelectedItem();
			// A null selection means the spinner is empty, so there is nothing to delete.
			if(sss==null){
				String message = "\n\n集金ファイルがありません\n\n";
				showMessage(this,message);
				return;
			}
			// Deletion happens only through the Yes listener, which receives this activity. No is
			// handled by a separate listener.
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
			dialog1.setMessage("\n\n"+sss+" を削除しますか\n\n");
			dialog1.setPositiveButton(
				"Yes",
				new FileCleanupListener(this, this, 1)
			);
			dialog1.setNegativeButton(
				"No",
				new ButtonClickListener(1)
			);
			dialog1.create();
			dialog1.show();
		}
	}

	public final void loadCollectFiles(Activity a) {
		collectFileAdapter = new ArrayAdapter<>(a, R.layout.mysimple_spinner_item);
		collectFileAdapter.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
		// The list is built from Aken.dataDir plus zlpg4/syukin, and requireNonNull stops here if
		// listFiles returns null.
		String path = StringUtil.appendBoth(new StringBuilder(), Aken.dataDir, "zlpg4/syukin");
		File[] files = new File(path).listFiles();
		Objects.requireNonNull(files);
		// Entries are added in the reverse of the order listFiles returned them.
		for(int i = files.length; --i >= ZERO; ) {
			String fName = files[i].toString();
			// Only the last 23 characters of each full path are kept. Collection printing rebuilds
			// the path by prefixing Aken.dataDir, so this suffix must also carry the subdirectory
			// part.
			collectFileAdapter.add(fName.substring(fName.length() - 23));
		}
		collectFileSpinner.setAdapter(collectFileAdapter);
		collectFileSpinner.setPrompt("集金結果ファイル");
	}
}
