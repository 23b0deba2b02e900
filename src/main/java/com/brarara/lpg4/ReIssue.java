/*
 * Drives the screen that re-issues a customer's slip, bill, receipt or copy: the spinner picks a
 * customer, 読込 loads that customer's data file through ReceiptPrinter into dataTable and
 * rowFields, checks it and fills the amount buttons, whose text then serves as the working state.
 * Values typed on the keypad activity come back through onActivityResult, which writes them into a
 * button and calls recalculate to rebuild usage, charge, tax, totals, change and balance from the
 * button texts. Each print action runs recalculate, stamps issueMode or receiptKind, rewrites the
 * file through writeData and, except for the copy, refreshes the print codes with saveOptions
 * before calling PrintCommand. Enabled flags enforce the order: the print and save buttons open
 * only after a load passes every check, and a failed step locks them again.
 */
package com.brarara.lpg4;

import app.config.CloseAndEnableListener;
import app.config.AppSettings;
import app.config.CustomerListLoader;
import app.config.PrintCommand;
import app.config.ReceiptPrinter;
import app.config.ResultClickListener;
import app.config.SafetyChecklist;
import app.config.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 *  伝票発行
 */
public class ReIssue extends Activity implements OnClickListener {

	/**
	 * Holds every entry of ReceiptPrinter.lineList; the leading AppSettings.customerDigits
	 * characters of the chosen entry become selectedKey.
	 */
	public Spinner dataSpinner;
	public ArrayAdapter<String> spinnerAdapter;
	//表示
	public TextView outputView;//	出力表示
	/**
	 * Current reading; while its text is empty recalculate returns at once, so nothing can be
	 * computed before a load.
	 */
	public Button readingButton;
	public TextView dateView;//	日付
	/**
	 * Shows rowFields[14], reformatted as two-digit month and day once the period passes its
	 * checks.
	 */
	public TextView periodView;
	public TextView rateView;
	/**
	 * Filled from rowFields[11] for lpg only.
	 */
	public TextView stdPriceView;
	/**
	 * Usage from the previous row (field 2), shown only when the file has exactly two rows.
	 */
	public TextView prevUsageView;
	public TextView dayView;
	public TextView oldUsageLabel;//	旧消費
	/**
	 * Old usage from rowFields[31] when changeMode is 1; recalculate adds the same field to the
	 * new usage.
	 */
	public TextView oldUsageView;
	//areaA
	public Button loadButton ;//	読込
	/**
	 * Previous reading from rowFields[16], or from rowFields[30] when the row marks a meter
	 * change.
	 */
	public Button prevReadingButton ;
	public Button calcButton ;//	計算
	public Button calcButtonAlt ;//	計算
	/**
	 * Written by recalculate as reading minus previous reading, with one decimal; it has no click
	 * listener.
	 */
	public Button usageButton ;
	public Button saveButton ;//	保存
	/**
	 * When its text is empty, recalculate prices the usage from rateCode; any other text is kept
	 * as the charge as typed.
	 */
	public Button chargeButton ;//	料金
	/**
	 * Copies the total into payment and received. It reads 振替 and stays disabled for customers
	 * whose payment code is not "0".
	 */
	public Button depositAction;//	入金
	public Button billButton;//	請求
	public Button slipButton;//	伝票
	public Button receiptButton;//	領収
	public Button holdButton;//	控え
	public Button inspectButton;//	点検
	//areaB
	public TextView usageLabel;//	消費量
	/**
	 * Adjustments 1 to 3 open the keypad with request codes 3, 4 and 5 and are saved to fields 36
	 * to 38.
	 */
	public Button adjust1Button;//	項目１
	public Button adjust2Button;//	項目２
	public Button adjust3Button;//	項目３
	/**
	 * Tax, saved to field 39; it has no listener, and recalculate overwrites it when
	 * AppSettings.outsideTax is 1.
	 */
	public Button adjust4Button;//	消費税
	/**
	 * Shows extraAmount; it has no listener, so it changes only on load.
	 */
	public Button extraButton;//	売掛
	public Button totalButton;//	合計
	public Button subtotalButton;//	小計
	/**
	 * Payment opens the keypad with request code 6 and is saved to field 18; received uses code 7
	 * and field 45.
	 */
	public Button paymentButton;//	入金
	public Button receivedButton;//	お預り
	/**
	 * Change is received minus payment (field 46); the remainder below is total minus payment.
	 */
	public Button changeButton;//	おつり
	public Button remainderButton;//	差引残
	public Button closeButton;//	閉じる
	//areaB
	public TextView chargeLabel;//	料金
	public TextView labelOne;//	項目１
	public TextView labelTwo;//	項目２
	public TextView labelThree;//	項目３
	public TextView taxLabel;//	消費税
	public TextView salesLabel;//	売掛
	public TextView totalLabel;//	合計
	public TextView subtotalLabel;//	小計
	public TextView exchangeLabel;//	M交換
	public TextView depositLabel;//	入金額
	public TextView advanceLabel;//	お預り
	public TextView changeLabel;//	おつり
	public TextView balanceLabel;//	差引残
	//情報
	public RadioGroup zeroPrintGroup;
	/**
	 * The two radios choose sales-detail code 1 (print zero amounts) or 2 (skip them) in
	 * saveOptions.
	 */
	public RadioButton printZeroRadio;
	public RadioButton skipZeroRadio;
	/**
	 * Selects formula code 1 (individual) or 2 (standard) when the formula box is ticked.
	 */
	public RadioGroup calcModeGroup;
	public RadioButton standardCalcRadio;
	public RadioButton eachCalcRadio;
	public TextView spareViewA;
	public TextView spareViewB;
	public TextView spareViewC;
	public TextView spareViewD;
	/**
	 * These checkboxes start from AppSettings and are written back to it by saveOptions.
	 */
	public CheckBox commonCommentCheck;
	public CheckBox individualCommentCheck;
	public CheckBox printFormulaCheck;
	public CheckBox printSalesCheck;
	public CheckBox noExchangeDateCheck;
	
	/**
	 * Customer key for the loaded file; writeData, the print calls and the checklist all use it.
	 */
	public String selectedKey;
	/**
	 * Rows from readCustomerData: index 1 is the current row, and index 0 is the previous row when
	 * there are exactly two.
	 */
	public String [][] dataTable;
	/**
	 * Current row; a load accepts it only with at least 47 fields, and writeData copies the screen
	 * values back into fields 17, 18, 21 to 23, 36 to 39, 45 and 46.
	 */
	public String [] rowFields = new String[47];
	/**
	 * Carried amount added into the total; it is 0 for oil unless typeCode is "1", and 0 when the
	 * previous row's field 43 is "-1".
	 */
	public int extraAmount = 0;

	/**
	 * Price rank from ratePrimary, or rateSecondary for oil; it indexes the rank-name arrays and
	 * is passed to the price functions.
	 */
	public String rateCode;
	/**
	 * Contract code; "1" gives oil customers the bill button and the carried amount.
	 */
	public String typeCode = "0";
	/**
	 * Set to 1 once a load has filled the buttons; while it is 0 the keypad buttons do nothing. A
	 * new spinner choice sets it back to 0.
	 */
	public int dataLoaded = 0;
	/**
	 * 1 when field 26 is set and field 32 is empty; it switches the previous reading to field 30
	 * and adds field 31 to the usage.
	 */
	public int changeMode = 0;
	/**
	 * Height of each button and option row, set in onCreate as 13% of the screen width.
	 */
	public int rowHeight;
	/**
	 * Written to field 23; the receipt action sets it to "1".
	 */
	public String receiptKind = "";
	public static final int ZERO_INDEX = 0;
	/**
	 * Written to field 22; slip sets "2" and bill sets "1" before saving.
	 */
	public String issueMode = "";
	/**
	 * Payment code for the customer; only "0" opens the payment fields.
	 */
	public String paidFlag = "";
	/**
	 * Added to pointAmount in recalculate as integers, so it must hold digits.
	 */
	public String carryAmount = "0";
	/**
	 * Points earned, set by recalculate from the charge or from charge plus adjustments.
	 */
	public String pointAmount = "0";
	/**
	 * Print codes from the last saveOptions call; they are passed to PrintCommand and stay 0 until
	 * saveOptions first runs.
	 */
	public int commonCommentOpt = 0;
	public int individualCommentOpt = 0;
	public int formulaOpt = 0;
	public int salesDetailOpt = 0;
	public int exchangeDateOpt = 0;

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three column widths are fractions of the screen width: 20.8% for labels, 32.3% for
		// value buttons and 22.9% for actions. On a 720-pixel screen they come to 149, 232 and
		// 164, and row 1 (label, value, price view, action) fills 98.9% of the width.
		int areaWA = (int)(Aken.screenWidth * 0.208);
		int areaWB = (int)(Aken.screenWidth * 0.323);
		int areaWC = (int)(Aken.screenWidth * 0.229);
		
		float bigSize = Aken.largeTextSize;
		float normalSize = Aken.textSize;
		float smallSize = Aken.smallTextSize;
		// The output preview uses a font six points below normal so more receipt text fits.
		float minimumSize = normalSize - 6;
		rowHeight = (int)(Aken.screenWidth * 0.13);

		// Android only accepts this request before content is set, which is why it runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		ScrollView scrollView = new ScrollView(this);

		dataSpinner = new Spinner(this);
		spinnerAdapter = new ArrayAdapter<String>(this ,R.layout.mysimple_spinner_item);
		spinnerAdapter.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
		for(String k : ReceiptPrinter.lineList){
			spinnerAdapter.add(k);
		}
		dataSpinner.setAdapter(spinnerAdapter);
		// A new choice clears every value and returns the buttons to their state before a load, so
		// data from one customer can't be printed under another key.
		dataSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			//		ドロップダウンメニューが選択された時
			@Override
			public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Dropping dataLoaded blocks the keypad buttons until the next load succeeds.
				dataLoaded = 0;
				// clearFields also puts changeMode back to 0.
				clearFields(ReIssue.this);
				loadButton.setEnabled(true);
				calcButton.setEnabled(true);
				calcButtonAlt.setEnabled(true);
				saveButton.setEnabled(false);
				depositAction.setEnabled(false);
				billButton.setEnabled(false);
				slipButton.setEnabled(false);
				receiptButton.setEnabled(false);
				holdButton.setEnabled(false);
                inspectButton.setEnabled(false);
			}
			@Override
			public final void onNothingSelected(final AdapterView<?> parent) {
				clearFields(ReIssue.this);
				loadButton.setEnabled(true);
				calcButton.setEnabled(true);
				calcButtonAlt.setEnabled(true);
				saveButton.setEnabled(false);
				depositAction.setEnabled(false);
				billButton.setEnabled(false);
				slipButton.setEnabled(false);
				receiptButton.setEnabled(false);
				holdButton.setEnabled(false);
                inspectButton.setEnabled(false);
			}
		});


		// layout2 keeps the spinner above the scroll view, so it stays in place while the rows
		// scroll.
		LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout1);
		dataSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		// Five-point empty text views serve as thin gaps around the spinner.
		TextView gap1 = new TextView(this);
		TextView gap2 = new TextView(this);
		gap1.setTextSize(5);
		gap2.setTextSize(5);
		layout2.addView(gap1);
		layout2.addView(dataSpinner);
		layout2.addView(gap2);
		layout2.addView(scrollView);
		setContentView(layout2);

		readingButton = new Button(this);
		loadButton = new Button(this);
		prevReadingButton = new Button(this);
		calcButton = new Button(this);
		calcButtonAlt = new Button(this);
		usageButton = new Button(this);
		saveButton = new Button(this);
		chargeButton = new Button(this);
		depositAction = new Button(this);
		adjust1Button = new Button(this);
		billButton = new Button(this);
		slipButton = new Button(this);
		adjust2Button = new Button(this);
		receiptButton = new Button(this);
		adjust3Button = new Button(this);
		holdButton = new Button(this);
		adjust4Button = new Button(this);
		extraButton = new Button(this);
		inspectButton = new Button(this);
		totalButton = new Button(this);
		subtotalButton = new Button(this);
		paymentButton = new Button(this);
		receivedButton = new Button(this);
		changeButton = new Button(this);
		remainderButton = new Button(this);
		closeButton = new Button(this);
		stdPriceView = new TextView(this);
		dateView = new TextView(this);
		periodView = new TextView(this);
		rateView = new TextView(this);
		usageLabel = new TextView(this);
		prevUsageView = new TextView(this);
		chargeLabel = new TextView(this);
		labelOne = new TextView(this);
		labelTwo = new TextView(this);
		dayView = new TextView(this);
		labelThree = new TextView(this);
		taxLabel = new TextView(this);
		salesLabel = new TextView(this);
		totalLabel = new TextView(this);
		subtotalLabel = new TextView(this);
		depositLabel = new TextView(this);
		advanceLabel = new TextView(this);
		changeLabel = new TextView(this);
		balanceLabel = new TextView(this);
		spareViewA = new TextView(this);
		spareViewB = new TextView(this);
		spareViewC = new TextView(this);
		spareViewD = new TextView(this);
		exchangeLabel = new TextView(this);
		oldUsageLabel = new TextView(this);
		oldUsageView = new TextView(this);
		commonCommentCheck = new CheckBox(this);
		individualCommentCheck = new CheckBox(this);
		printFormulaCheck = new CheckBox(this);
		printSalesCheck = new CheckBox(this);
		noExchangeDateCheck = new CheckBox(this);
		//ラジオボタン
		calcModeGroup = new RadioGroup(this);
		eachCalcRadio = new RadioButton(this);
		standardCalcRadio = new RadioButton(this);
		zeroPrintGroup = new RadioGroup(this);
		printZeroRadio = new RadioButton(this);
		skipZeroRadio = new RadioButton(this);

		outputView = new TextView(this);
		// Monospace keeps the column alignment of the text from buildReceipt.
		outputView.setMaxLines(50);
		outputView.setTypeface(Typeface.MONOSPACE);
		//ラベル
		usageLabel.setText("消費量");
		chargeLabel.setText("料　金");
		// These labels are defaults; an lpg load replaces them with the customer's own item names.
		if (Aken.fuelType.equals("lpg")) {
			labelOne.setText(AppSettings.otherItemName);
			labelTwo.setText(AppSettings.equipmentItemName);
			labelThree.setText(AppSettings.installmentItemName);
		} else {
			labelOne.setText(AppSettings.oilOtherItemName);
			labelTwo.setText(AppSettings.oilEquipmentItemName);
			labelThree.setText(AppSettings.oilInstallmentItemName);
		}
		taxLabel.setText("消費税");
		salesLabel.setText("売　掛");
		totalLabel.setText("合　計");
		subtotalLabel.setText("小　計");
		depositLabel.setText("入金額");
		advanceLabel.setText("お預り");
		changeLabel.setText("おつり");
		balanceLabel.setText("差引残");
		//ボタン
		loadButton.setText("読込");
		calcButton.setText("計算");
		calcButtonAlt.setText("計算");
		saveButton.setText("保存");
		depositAction.setText("入金");
		billButton.setText("請求");
		slipButton.setText("伝票");
		receiptButton.setText("領収");
		holdButton.setText("控え");
		inspectButton.setText("点検");
		closeButton.setText("閉じる");
		commonCommentCheck.setText(" 共通のコメント");
		individualCommentCheck.setText(" 個別のコメント");
		printFormulaCheck.setText(" 下の料金の計算式を印字する");
		printSalesCheck.setText(" 売掛金明細を印字する");
		noExchangeDateCheck.setText(" 振替予告日を印字しない");
		eachCalcRadio.setText(" 個別の料金の計算式");
		standardCalcRadio.setText(" 標準の料金の計算式");
		printZeroRadio.setText(" 0円の時も印字する");
		skipZeroRadio.setText(" 0円の時は印字しない");
		//ラジオＩＤ
		eachCalcRadio.setId(R.id.calcEachId);
		standardCalcRadio.setId(R.id.calcStdId);
		printZeroRadio.setId(R.id.prtUrk0Id);
		skipZeroRadio.setId(R.id.prtUrk1Id);

		loadButton.setWidth(areaWC);
		calcButton.setWidth(areaWC);
		calcButtonAlt.setWidth(areaWC);
		saveButton.setWidth(areaWC);
		depositAction.setWidth(areaWC);
		billButton.setWidth(areaWC);
		slipButton.setWidth(areaWC);
		receiptButton.setWidth(areaWC);
		holdButton.setWidth(areaWC);
		inspectButton.setWidth(areaWC);
		closeButton.setWidth(areaWB);

		readingButton.setWidth(areaWB);
		prevReadingButton.setWidth(areaWB);
		usageButton.setWidth(areaWB);
		chargeButton.setWidth(areaWB);
		adjust1Button.setWidth(areaWB);
		adjust2Button.setWidth(areaWB);
		adjust3Button.setWidth(areaWB);
		adjust4Button.setWidth(areaWB);
		extraButton.setWidth(areaWB);
		totalButton.setWidth(areaWB);
		subtotalButton.setWidth(areaWB);
		paymentButton.setWidth(areaWB);
		receivedButton.setWidth(areaWB);
		changeButton.setWidth(areaWB);
		remainderButton.setWidth(areaWB);
		stdPriceView.setWidth(areaWC);
		// 45.8% is two action columns wide, so row 2 (period, previous reading, rank) also fills
		// 98.9% of the width.
		rateView.setWidth((int) (Aken.screenWidth * 0.458));
		prevUsageView.setWidth(areaWC);
		dayView.setWidth(areaWC);
		oldUsageLabel.setWidth(areaWC);
		oldUsageView.setWidth(areaWC);
		
		
		exchangeLabel.setWidth(areaWC);
		spareViewA.setWidth(areaWC);
		spareViewB.setWidth(areaWC);
		spareViewC.setWidth(areaWC);
		spareViewD.setWidth(areaWC);

		dateView.setWidth(areaWA);
		periodView.setWidth(areaWA);
		usageLabel.setWidth(areaWA);
		chargeLabel.setWidth(areaWA);
		labelOne.setWidth(areaWA);
		labelTwo.setWidth(areaWA);
		labelThree.setWidth(areaWA);
		taxLabel.setWidth(areaWA);
		salesLabel.setWidth(areaWA);
		totalLabel.setWidth(areaWA);
		subtotalLabel.setWidth(areaWA);
		depositLabel.setWidth(areaWA);
		advanceLabel.setWidth(areaWA);
		changeLabel.setWidth(areaWA);
		balanceLabel.setWidth(areaWA);

		loadButton.setTextSize(normalSize);
		calcButton.setTextSize(normalSize);
		calcButtonAlt.setTextSize(normalSize);
		saveButton.setTextSize(normalSize);
		depositAction.setTextSize(normalSize);
		billButton.setTextSize(normalSize);
		slipButton.setTextSize(normalSize);
		receiptButton.setTextSize(normalSize);
		holdButton.setTextSize(normalSize);
		inspectButton.setTextSize(normalSize);
		closeButton.setTextSize(smallSize);

		commonCommentCheck.setTextSize(normalSize);
		individualCommentCheck.setTextSize(normalSize);
		printFormulaCheck.setTextSize(normalSize);
		printSalesCheck.setTextSize(normalSize);
		noExchangeDateCheck.setTextSize(normalSize);
		eachCalcRadio.setTextSize(normalSize);
		standardCalcRadio.setTextSize(normalSize);
		printZeroRadio.setTextSize(normalSize);
		skipZeroRadio.setTextSize(normalSize);
		dateView.setTextSize(bigSize);
		stdPriceView.setTextSize(bigSize);
		periodView.setTextSize(bigSize);
		prevUsageView.setTextSize(bigSize);
		rateView.setTextSize(normalSize);
		usageLabel.setTextSize(normalSize);
		chargeLabel.setTextSize(normalSize);
		dayView.setTextSize(normalSize);
		exchangeLabel.setTextSize(normalSize);
		oldUsageLabel.setTextSize(normalSize);
		oldUsageView.setTextSize(bigSize);

		labelOne.setTextSize(normalSize);
		labelTwo.setTextSize(normalSize);
		labelThree.setTextSize(normalSize);
		taxLabel.setTextSize(normalSize);
		salesLabel.setTextSize(normalSize);
		totalLabel.setTextSize(normalSize);
		subtotalLabel.setTextSize(normalSize);
		depositLabel.setTextSize(normalSize);
		advanceLabel.setTextSize(normalSize);
		changeLabel.setTextSize(normalSize);
		balanceLabel.setTextSize(normalSize);
		outputView.setTextSize(minimumSize);

		readingButton.setTextSize(bigSize);
		prevReadingButton.setTextSize(bigSize);
		usageButton.setTextSize(bigSize);
		chargeButton.setTextSize(bigSize);
		adjust1Button.setTextSize(bigSize);
		adjust2Button.setTextSize(bigSize);
		adjust3Button.setTextSize(bigSize);
		adjust4Button.setTextSize(bigSize);
		extraButton.setTextSize(bigSize);
		totalButton.setTextSize(bigSize);
		subtotalButton.setTextSize(bigSize);
		paymentButton.setTextSize(bigSize);
		receivedButton.setTextSize(bigSize);
		changeButton.setTextSize(bigSize);
		remainderButton.setTextSize(bigSize);

		stdPriceView.setGravity(Gravity.CENTER);
		dateView.setGravity(Gravity.RIGHT);
		readingButton.setGravity(Gravity.RIGHT);
		rateView.setGravity(Gravity.LEFT);
		periodView.setGravity(Gravity.RIGHT);
		prevReadingButton.setGravity(Gravity.RIGHT);
		usageLabel.setGravity(Gravity.RIGHT);
		prevUsageView.setGravity(Gravity.CENTER);
		usageButton.setGravity(Gravity.RIGHT);
		chargeLabel.setGravity(Gravity.RIGHT);
		chargeButton.setGravity(Gravity.RIGHT);
		labelOne.setGravity(Gravity.RIGHT);
		adjust1Button.setGravity(Gravity.RIGHT);
		labelTwo.setGravity(Gravity.RIGHT);
		adjust2Button.setGravity(Gravity.RIGHT);
		dayView.setGravity(Gravity.CENTER);
		exchangeLabel.setGravity(Gravity.CENTER);
		oldUsageLabel.setGravity(Gravity.CENTER);
		oldUsageView.setGravity(Gravity.CENTER);
		labelThree.setGravity(Gravity.RIGHT);
		adjust3Button.setGravity(Gravity.RIGHT);
		taxLabel.setGravity(Gravity.RIGHT);
		adjust4Button.setGravity(Gravity.RIGHT);
		salesLabel.setGravity(Gravity.RIGHT);
		extraButton.setGravity(Gravity.RIGHT);
		totalLabel.setGravity(Gravity.RIGHT);
		subtotalLabel.setGravity(Gravity.RIGHT);
		totalButton.setGravity(Gravity.RIGHT);
		subtotalButton.setGravity(Gravity.RIGHT);

		depositLabel.setGravity(Gravity.RIGHT);
		balanceLabel.setGravity(Gravity.RIGHT);
		changeLabel.setGravity(Gravity.RIGHT);
		advanceLabel.setGravity(Gravity.RIGHT);
		paymentButton.setGravity(Gravity.RIGHT);
		receivedButton.setGravity(Gravity.RIGHT);
		changeButton.setGravity(Gravity.RIGHT);
		remainderButton.setGravity(Gravity.RIGHT);
		// Each button gets rowHeight as its height; the WRAP_CONTENT width lets the setWidth
		// values above decide the width.
		setButtonLayout(readingButton);
		setButtonLayout(loadButton);
		setButtonLayout(prevReadingButton);
		setButtonLayout(calcButton);
		setButtonLayout(calcButtonAlt);
		setButtonLayout(usageButton);
		setButtonLayout(saveButton);
		setButtonLayout(chargeButton);
		setButtonLayout(depositAction);
		setButtonLayout(adjust1Button);
		setButtonLayout(billButton);
		setButtonLayout(slipButton);
		setButtonLayout(adjust2Button);
		setButtonLayout(receiptButton);
		setButtonLayout(adjust3Button);
		setButtonLayout(holdButton);
		setButtonLayout(adjust4Button);
		setButtonLayout(extraButton);
		setButtonLayout(inspectButton);
		setButtonLayout(totalButton);
		setButtonLayout(subtotalButton);
		setButtonLayout(paymentButton);
		setButtonLayout(receivedButton);
		setButtonLayout(changeButton);
		setButtonLayout(remainderButton);
		setButtonLayout(closeButton);

		// Options span the full width at the height of one row.
		setCheckLayout(commonCommentCheck,rowHeight);
		setCheckLayout(individualCommentCheck,rowHeight);
		setCheckLayout(printFormulaCheck,rowHeight);
		setCheckLayout(printSalesCheck,rowHeight);
		setCheckLayout(noExchangeDateCheck,rowHeight);
		setCheckLayout(eachCalcRadio,rowHeight);
		setCheckLayout(standardCalcRadio,rowHeight);
		setCheckLayout(printZeroRadio,rowHeight);
		setCheckLayout(skipZeroRadio,rowHeight);
		// Inside a group the radios exclude each other; the defaults are the individual formula
		// and skipping zero amounts.
		calcModeGroup.addView(eachCalcRadio);
		calcModeGroup.addView(standardCalcRadio);
		calcModeGroup.check(R.id.calcEachId);//初期値：個別の料金の計算式
		zeroPrintGroup.addView(printZeroRadio);
		zeroPrintGroup.addView(skipZeroRadio);
		zeroPrintGroup.check(R.id.prtUrk1Id);//初期値:0円の時は印字しない

		//click listener
		closeButton.setOnClickListener(this);
		loadButton.setOnClickListener(this);
		calcButton.setOnClickListener(this);
		calcButtonAlt.setOnClickListener(this);
		depositAction.setOnClickListener(this);
		billButton.setOnClickListener(this);
		slipButton.setOnClickListener(this);
		receiptButton.setOnClickListener(this);
		holdButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		inspectButton.setOnClickListener(this);
		readingButton.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
		adjust1Button.setOnClickListener(this);
		adjust2Button.setOnClickListener(this);
		adjust3Button.setOnClickListener(this);
		paymentButton.setOnClickListener(this);
		receivedButton.setOnClickListener(this);
		// Before any load only reading data and calculating are open; save, print and inspect wait
		// for a good load.
		loadButton.setEnabled(true);
		calcButton.setEnabled(true);
		calcButtonAlt.setEnabled(true);
		saveButton.setEnabled(false);
		depositAction.setEnabled(false);
		billButton.setEnabled(false);
		slipButton.setEnabled(false);
		receiptButton.setEnabled(false);
		holdButton.setEnabled(false);
		inspectButton.setEnabled(false);
		// Rows are horizontal LinearLayouts, the default orientation, so the views added to each
		// sit side by side.
		LinearLayout row1 = new LinearLayout(this);
		LinearLayout row2 = new LinearLayout(this);
		LinearLayout row3 = new LinearLayout(this);
		LinearLayout row4 = new LinearLayout(this);
		LinearLayout row5 = new LinearLayout(this);
		LinearLayout row6 = new LinearLayout(this);
		LinearLayout row7 = new LinearLayout(this);
		LinearLayout row8 = new LinearLayout(this);
		LinearLayout row9 = new LinearLayout(this);
		LinearLayout row10 = new LinearLayout(this);
		LinearLayout row11 = new LinearLayout(this);
		LinearLayout row12 = new LinearLayout(this);
		LinearLayout row13 = new LinearLayout(this);
		LinearLayout row14 = new LinearLayout(this);
		LinearLayout row15 = new LinearLayout(this);
		LinearLayout row16 = new LinearLayout(this);
		row1.addView(dateView);
		row1.addView(readingButton);
		row1.addView(stdPriceView);
		row1.addView(loadButton);
		row2.addView(periodView);
		row2.addView(prevReadingButton);
		row2.addView(rateView);
		row3.addView(usageLabel);
		row3.addView(usageButton);
		row3.addView(prevUsageView);
		row3.addView(calcButton);
		row4.addView(chargeLabel);
		row4.addView(chargeButton);
		row4.addView(dayView);
		row5.addView(labelOne);
		row5.addView(adjust1Button);
		row5.addView(slipButton);
		row5.addView(billButton);
		row6.addView(labelTwo);
		row6.addView(adjust2Button);
		row6.addView(oldUsageLabel);
		row6.addView(oldUsageView);
		row7.addView(labelThree);
		row7.addView(adjust3Button);
		row7.addView(saveButton);
		row7.addView(depositAction);
		row8.addView(taxLabel);
		row8.addView(adjust4Button);
		row9.addView(subtotalLabel);
		row9.addView(subtotalButton);
		row9.addView(inspectButton);
		row9.addView(receiptButton);
		row10.addView(salesLabel);
		row10.addView(extraButton);
		row10.addView(spareViewA);
		row11.addView(totalLabel);
		row11.addView(totalButton);
		row11.addView(spareViewB);
		row11.addView(holdButton);
		row12.addView(spareViewC);
		row13.addView(advanceLabel);
		row13.addView(receivedButton);
		row14.addView(depositLabel);
		row14.addView(paymentButton);
		row14.addView(calcButtonAlt);
		row14.addView(closeButton);
		row15.addView(changeLabel);
		row15.addView(changeButton);
		row16.addView(balanceLabel);
		row16.addView(remainderButton);
		layout1.addView(row1);
		layout1.addView(row2);
		layout1.addView(row3);
		layout1.addView(row4);
		layout1.addView(row5);
		layout1.addView(row6);
		layout1.addView(row7);
		layout1.addView(row8);
		layout1.addView(row9);
		layout1.addView(row10);
		layout1.addView(row11);
		layout1.addView(row12);
		layout1.addView(row13);
		layout1.addView(row14);
		layout1.addView(row15);
		layout1.addView(row16);
		// The receipt preview and the print options follow the sixteen rows inside the scrolling
		// area.
		layout1.addView(outputView);
		layout1.addView(commonCommentCheck);
		layout1.addView(individualCommentCheck);
		layout1.addView(printFormulaCheck);
		layout1.addView(calcModeGroup);
		layout1.addView(printSalesCheck);
		layout1.addView(zeroPrintGroup);
		layout1.addView(noExchangeDateCheck);
		// The checkboxes start from the choices saved in AppSettings by saveOptions, so they
		// carry over between visits.
		if (AppSettings.printCommonNote == 1) {
			commonCommentCheck.setChecked(true);
		}
		if (AppSettings.printIndividualNote == 1) {
			individualCommentCheck.setChecked(true);
		}
		if (AppSettings.printFormula == 1) {
			printFormulaCheck.setChecked(true);
		}
		if (AppSettings.printBreakdown == 1) {
			printSalesCheck.setChecked(true);
		}
		if (AppSettings.hideNoticeDate == 1) {
			noExchangeDateCheck.setChecked(true);
		}
		// Dropping the first five characters removes the year, e.g. "2016.05.10" becomes "05.10".
		dateView.setText(AppSettings.baseDate.substring(5));
		
		
		// Oil disables the carried amount, the individual comment, the sales detail and the
		// zero-amount choice, and renames the usage label.
		if (Aken.fuelType.equals("lpg")) {
			inspectButton.setEnabled(true);
			adjust2Button.setEnabled(true);
			adjust3Button.setEnabled(true);
			extraButton.setEnabled(true);
		} else {
			adjust2Button.setEnabled(true);
			adjust3Button.setEnabled(true);
			inspectButton.setEnabled(false);
			usageLabel.setText("給油量");
			extraButton.setEnabled(false);
			individualCommentCheck.setEnabled(false);
			printSalesCheck.setEnabled(false);
			printZeroRadio.setEnabled(false);
			skipZeroRadio.setEnabled(false);
			zeroPrintGroup.setEnabled(false);
		}
	}

	//		ボタンのクリックに対応する
	@Override
	public void onClick(View view) {
		// Load outcome: 0 passed, -1 no file, -2 bad or malformed data, -3 unknown price rank.
		int errorFlag;
		int grandTotal;
		// The branches are separate ifs, each matching one view, so a click runs at most one of
		// them.
		if (view == closeButton) {
			saveOptions();
			finish();
		}
		if (view == adjust1Button) {
			// The keypad opens only after a load. It gets the current text as "num", with no
			// decimal point and minus allowed, and request code 3 tells onActivityResult to route
			// the result to adjustment 1.
			if  (dataLoaded == 0) {
				return;
			}
			String digit = (String) adjust1Button.getText();
			Intent keypad = new Intent(ReIssue.this,	Tenkey.class);
			keypad.putExtra("num", digit);
			keypad.putExtra("dot", "no");
			keypad.putExtra("minus", "yes");
			startActivityForResult(keypad,3);
		}
		if (view == adjust2Button) {
			if  (dataLoaded == 0) {
				return;
			}
			String digit = (String) adjust2Button.getText();
			Intent keypad = new Intent(ReIssue.this,	Tenkey.class);
			keypad.putExtra("num", digit);
			keypad.putExtra("dot", "no");
			keypad.putExtra("minus", "yes");
			startActivityForResult(keypad,4);
		}
		if (view == adjust3Button) {
			if  (dataLoaded == 0) {
				return;
			}
			String digit = (String) adjust3Button.getText();
			Intent keypad = new Intent(ReIssue.this,	Tenkey.class);
			keypad.putExtra("num", digit);
			keypad.putExtra("dot", "no");
			keypad.putExtra("minus", "yes");
			startActivityForResult(keypad,5);
		}
		if (view == paymentButton) {
			if  (dataLoaded == 0) {
				return;
			}
			String digit = (String) paymentButton.getText();
			Intent keypad = new Intent(ReIssue.this,	Tenkey.class);
			keypad.putExtra("num", digit);
			keypad.putExtra("dot", "no");
			keypad.putExtra("minus", "yes");
			startActivityForResult(keypad,6);
		}
		if (view == receivedButton) {
			if  (dataLoaded == 0) {
				return;
			}
			String digit = (String) receivedButton.getText();
			Intent keypad = new Intent(ReIssue.this,	Tenkey.class);
			keypad.putExtra("num", digit);
			keypad.putExtra("dot", "no");
			keypad.putExtra("minus", "yes");
			startActivityForResult(keypad,7);
		}
		// Both calculate buttons run the same recalculation.
		if (view == calcButton) {
			recalculate();
		}
		if (view == calcButtonAlt) {
			recalculate();
		}
		// With payment equal to received, change comes out 0; e.g. a total of 8440 fills both with
		// 8440 and leaves a balance of 0 when the total is unchanged.
		if (view == depositAction) {
			// 合計の額を入金額とお預りに入れる
			String total = (String) totalButton.getText();
			receivedButton.setText(total);
			paymentButton.setText(total);
			recalculate();
		}
		if (view == loadButton) {
			// 読込 ボタンのクリックに対応する
			selectedKey = dataSpinner.getSelectedItem().toString();
			selectedKey = selectedKey.substring(0,AppSettings.customerDigits);
			typeCode = CustomerListLoader.contracts.get(selectedKey);
			if (!ReceiptPrinter.dataFileExists(selectedKey,Aken.fuelType)) {
				errorFlag = -1;
			} else {
				dataTable =  ReceiptPrinter.readCustomerData(selectedKey,Aken.fuelType);
				// Row index 1 is always taken as the current row.
				rowFields = dataTable[1];
				// A row with fewer than 47 fields counts as corrupt; later reads go up to field
				// 46.
				if (rowFields.length < 47) {
					errorFlag = -2;
				} else {
					// lpg customers get their own names for items 1 to 3 from loadOitemNames; oil
					// keeps the settings names.
					String[] itemNames = ReceiptPrinter.loadOitemNames(selectedKey);
					if (Aken.fuelType.equals("lpg")) {
						labelOne.setText(itemNames[1]);
						labelTwo.setText(itemNames[2]);
						labelThree.setText(itemNames[3]);
					} else {
						labelOne.setText(AppSettings.oilOtherItemName);
						labelTwo.setText(AppSettings.oilEquipmentItemName);
						labelThree.setText(AppSettings.oilInstallmentItemName);
					}
					taxLabel.setText("消費税");
					// Shows a text preview of the receipt built for this key.
					outputView.setText(ReceiptPrinter.buildReceipt(selectedKey,"",false));
					// Any fuel except oil, or oil with contract code "1", gets a carried amount.
					// It is 0 when the file has two rows and the previous row's field 43 is "-1";
					// otherwise, e.g., field 44 of 3000 plus oil 1000 and tax 80 minus cash out
					// 500 and cash-in 0 gives 3580.
					if (!Aken.fuelType.equals("oil") || typeCode.equals("1")) {
						if (dataTable.length == 2 && dataTable[0][43].equals("-1")) {
							extraAmount = 0;
						} else {
							extraAmount = Integer.parseInt(rowFields[44]) + ReceiptPrinter.oilTotal + ReceiptPrinter.oilTax - ReceiptPrinter.cashOutTotal - ReceiptPrinter.cashInOil;
						}
					} else {
						extraAmount = 0;
					}
					String ymd2 = rowFields[0];
					String period = rowFields[14];
					String prevReadingStr = rowFields[16];
					issueMode = rowFields[22];
					receiptKind = rowFields[23];
					// A meter change is marked by field 26 being set while field 32 is empty; the
					// old usage and old previous reading then replace the usual ones.
					if(!rowFields[26].equals("") && rowFields[32].equals("")){
						changeMode = 1;
						exchangeLabel.setText("M交換");
						oldUsageLabel.setText("旧消費");
						oldUsageView.setText(rowFields[31]);//旧
						prevReadingStr = rowFields[30];//旧
					} else {
						changeMode = 0;
					}
					// Only customers whose payment code is "0" can pay on the spot. Any other code shows
					// transfer and locks every payment field.
					paidFlag = CustomerListLoader.paymentCodes.get(selectedKey);//0 の物は入金を受け付ける
					if (paidFlag.equals("0")) {
						depositAction.setText("入金");
						depositAction.setEnabled(true);
						paymentButton.setEnabled(true);
						receivedButton.setEnabled(true);
						changeButton.setEnabled(true);
						remainderButton.setEnabled(true);
					} else {
						depositAction.setText("振替");
						depositAction.setEnabled(false);
						paymentButton.setEnabled(false);
						receivedButton.setEnabled(false);
						changeButton.setEnabled(false);
						remainderButton.setEnabled(false);
					}

					// Oil takes the secondary rank; a missing rank stops the load with -3.
					rateCode = CustomerListLoader.ratePrimary.get(selectedKey);
					if (Aken.fuelType.equals("oil")) {
						rateCode = CustomerListLoader.rateSecondary.get(selectedKey);
					}
					if (rateCode == null) {
						//						料金ランクが異常です
						errorFlag = -3;
					} else {
						String rankString = "";
						if (Aken.fuelType.equals("oil")) {
							// Oil shows a group rank name; for lpg, rank 100 has a fixed name and
							// other ranks index rankNames.
							rankString = "  " + AppSettings.groupRankNames[Integer.parseInt(rateCode)];
						} else if (Integer.parseInt(rateCode) == 100) {
							rankString = "  簡易ガス";
						} else {
							rankString = "  " + AppSettings.rankNames[Integer.parseInt(rateCode)];
						}
						dateView.setText(ymd2.substring(5));//年を取り除く
						periodView.setText(period);
						readingButton.setText(rowFields[1]);
						prevReadingButton.setText(prevReadingStr);
						usageButton.setText(rowFields[2]);
						chargeButton.setText(rowFields[4]);
						adjust1Button.setText(rowFields[36]);//１
						adjust2Button.setText(rowFields[37]);//２
						adjust3Button.setText(rowFields[38]);//３
						adjust4Button.setText(rowFields[39]);//４
						extraButton.setText(Integer.toString(extraAmount));
						paymentButton.setText(rowFields[18]);
						receivedButton.setText(rowFields[45]);
						changeButton.setText(rowFields[46]);
						if (Aken.fuelType.equals("lpg")) {
							stdPriceView.setText(rowFields[11]);
						}
						rateView.setText(rankString);
						// An oil row with a non-empty field 3 shows that text instead of the rank
						// name.
						if (Aken.fuelType.equals("oil") && !rowFields[3].equals("")) {
							rateView.setText(" " + rowFields[3]);
						}
						if (dataTable.length == 2) {
							prevUsageView.setText(dataTable[0][2]);
						}
						dayView.setText(rowFields[15] + "日");

						dataLoaded = 1;
						loadButton.setEnabled(true);
						calcButton.setEnabled(true);
						calcButtonAlt.setEnabled(true);
						saveButton.setEnabled(true);
						if (Aken.fuelType.equals("lpg")) {
							billButton.setEnabled(true);
						} else {
							// Oil customers get the bill button only with contract code "1".
							billButton.setEnabled(typeCode.equals("1"));
						}
						slipButton.setEnabled(true);
						receiptButton.setEnabled(true);
						holdButton.setEnabled(true);
                        inspectButton.setEnabled(Aken.fuelType.equals("lpg"));
						// A failed load locks the amounts and print options; the options that
						// onCreate locks for oil open again for lpg only.
						readingButton.setEnabled(true);
						chargeButton.setEnabled(true);
						adjust1Button.setEnabled(true);
						adjust2Button.setEnabled(true);
						adjust3Button.setEnabled(true);
						adjust4Button.setEnabled(true);
						commonCommentCheck.setEnabled(true);
						printFormulaCheck.setEnabled(true);
						noExchangeDateCheck.setEnabled(true);
						eachCalcRadio.setEnabled(true);
						standardCalcRadio.setEnabled(true);
						calcModeGroup.setEnabled(true);
						individualCommentCheck.setEnabled(Aken.fuelType.equals("lpg"));
						printSalesCheck.setEnabled(Aken.fuelType.equals("lpg"));
						printZeroRadio.setEnabled(Aken.fuelType.equals("lpg"));
						skipZeroRadio.setEnabled(Aken.fuelType.equals("lpg"));
						zeroPrintGroup.setEnabled(Aken.fuelType.equals("lpg"));
						// Field 0 must be a valid date, and the period must form a valid date when
						// prefixed with the fixed year "2016.".
						if(!ReceiptPrinter.isValidDate(rowFields[0])){
							//							照会日付が不正です
							errorFlag = -2;
						} else {
							String rdate ="2016." + period;
							if(!ReceiptPrinter.isValidDate(rdate)) {
								//								周期が不正です
								periodView.setText(period);
								errorFlag = -2;
							} else {
								// Month is taken from characters 0 and 1 and day from 3 and 4,
								// then padded to two digits, so a month of " 4" prints as "04".
								String month_str = period.substring(0,2);
								String day_str = period.substring(3,5);
								if(!ReceiptPrinter.isInteger(month_str) || !ReceiptPrinter.isInteger(day_str)){
									//									周期が不正です
									periodView.setText(period);
									errorFlag = -2;
								} else {
									month_str = month_str.replaceAll(" ", "");
									day_str = day_str.replaceAll(" ", "");
									String periodFormatted = String.format("%02d.%02d", Integer.parseInt(month_str),Integer.parseInt(day_str));
									periodView.setText(periodFormatted);
									// Fields 13, 18, 4 and 36 to 39 must all be integers before
									// any sum is made.
									if(!ReceiptPrinter.isInteger(rowFields[13]) || !ReceiptPrinter.isInteger(rowFields[18])
											|| !ReceiptPrinter.isInteger(rowFields[4]) || !ReceiptPrinter.isInteger(rowFields[36])
											|| !ReceiptPrinter.isInteger(rowFields[37]) || !ReceiptPrinter.isInteger(rowFields[38])
											|| !ReceiptPrinter.isInteger(rowFields[39])) {
										//										金額の値が不正です
										errorFlag = -2;
									} else {
										// Subtotal is charge plus the four adjustments, e.g. 4000
										// + 0 + 500 + 0 + 360 = 4860. With a carried 3580 the
										// total is 8440, and with field 18 paid at 8440 the
										// remainder is 0.
										int subtot = 0 + Integer.parseInt(rowFields[4])
												+ Integer.parseInt(rowFields[36])
												+ Integer.parseInt(rowFields[37])
												+ Integer.parseInt(rowFields[38])
												+ Integer.parseInt(rowFields[39]);

										subtotalButton.setText(Integer.toString(subtot));
										if(Aken.fuelType.equals("lpg") || typeCode.equals("1")){
											grandTotal = subtot + extraAmount;
										}else{
											grandTotal = subtot;
										}
										totalButton.setText(Integer.toString(grandTotal));

										int remainder = grandTotal - Integer.parseInt(rowFields[18]);
										remainderButton.setText(Integer.toString(remainder));

										// Only a row that passes every check reaches 0.
										errorFlag = 0;
									}
								}
							}
						}
					}
				}
			}
			// On any error the message is shown and everything but 読込 is locked; the return keeps
			// the buttons from staying open after a partial load.
			if (errorFlag != 0) {
				if (errorFlag == -1) {
					//					データが存在しません
					showMessage(ReIssue.this,"\n\nデータがありません\n\n");
				} else if (errorFlag == -2) {
					//					データが異常です
					showMessage(ReIssue.this,"\n\nデータが異常です\n\n");
				} else if (errorFlag == -3) {
					//					料金ランクが異常です
					showMessage(ReIssue.this,"\n\n料金ランクが異常です\n\n");
				}
				loadButton.setEnabled(true);
				calcButton.setEnabled(false);
				calcButtonAlt.setEnabled(false);
				saveButton.setEnabled(false);
				depositAction.setEnabled(false);
				billButton.setEnabled(false);
				slipButton.setEnabled(false);
				receiptButton.setEnabled(false);
				holdButton.setEnabled(false);
                inspectButton.setEnabled(false);
				readingButton.setEnabled(false);
				chargeButton.setEnabled(false);
				adjust1Button.setEnabled(false);
				adjust2Button.setEnabled(false);
				adjust3Button.setEnabled(false);
				adjust4Button.setEnabled(false);
				commonCommentCheck.setEnabled(false);
				individualCommentCheck.setEnabled(false);
				printFormulaCheck.setEnabled(false);
				printSalesCheck.setEnabled(false);
				noExchangeDateCheck.setEnabled(false);
				eachCalcRadio.setEnabled(false);
				standardCalcRadio.setEnabled(false);
				calcModeGroup.setEnabled(false);
				printZeroRadio.setEnabled(false);
				skipZeroRadio.setEnabled(false);
				zeroPrintGroup.setEnabled(false);
				return;
			}
		}
		// writeData disables load and save; save opens again only if the write fails.
		if (view == saveButton) {
			recalculate();
			writeData();
		}
        // Opens the safety checklist for the loaded key.
        if (view == inspectButton) {
            SafetyChecklist cl = new SafetyChecklist();
            cl.show(ReIssue.this, selectedKey);
		}
		// The slip is stored with issueMode "2" before printing, and a failed write stops the
		// print. The button is disabled while printing; when printSlip returns false the alert is
		// shown and the button enabled again, and when it returns true the button goes to
		// showErrorDialog.
		if (view == slipButton) {
			recalculate();
			issueMode = "2";
			if (!writeData()) return;
			saveOptions();
			slipButton.setEnabled(false);
			// Slip uses print code 7 and always passes sales detail 0.
			if(PrintCommand.printSlip(selectedKey,7,commonCommentOpt,individualCommentOpt,formulaOpt,0,exchangeDateOpt)){
				showErrorDialog(ReIssue.this,slipButton);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(Aken.alertMessage);
				builder.setNeutralButton("OK", null);
				builder.show();
				slipButton.setEnabled(true);
			}
		}
		// Bill is stored with issueMode "1" and uses print code 0 with the chosen sales-detail
		// code.
		if (view == billButton) {
			recalculate();
			issueMode = "1";
			if (!writeData()) return;
			saveOptions();
			billButton.setEnabled(false);
			if(PrintCommand.printSlip(selectedKey,0,commonCommentOpt,individualCommentOpt,formulaOpt,salesDetailOpt,exchangeDateOpt)){
				showErrorDialog(ReIssue.this,billButton);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(Aken.alertMessage);
				builder.setNeutralButton("OK", null);
				builder.show();
				billButton.setEnabled(true);
			}

		}
		if (view == receiptButton) {
			recalculate();
			// A receipt needs a payment; a payment text of exactly "0" only shows a message.
			if(paymentButton.getText().equals("0")){
				//				入金がありません
				showMessage(ReIssue.this,"\n\n入金がありません\n\n");
			} else {
				receiptKind = "1";
				if (!writeData()) return;
				saveOptions();
				receiptButton.setEnabled(false);
				// The receipt print also gets the number of rows read from the file.
				if(PrintCommand.printPaymentReceipt(selectedKey,salesDetailOpt,dataTable.length)){
					showErrorDialog(ReIssue.this,receiptButton);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(Aken.alertMessage);
					builder.setNeutralButton("OK", null);
					builder.show();
					receiptButton.setEnabled(true);
				}
			}
		}
		// The copy prints with code 5 and no comments, formula or sales detail. It skips
		// saveOptions, so exchangeDateOpt keeps its value from the last saveOptions run, which is
		// 0 if none has run yet.
		if (view == holdButton) {
			recalculate();
			if (!writeData()) return;
			holdButton.setEnabled(false);
			//			控え
			if(PrintCommand.printSlip(selectedKey,5,0,0,0,0,exchangeDateOpt)){
				showErrorDialog(ReIssue.this,holdButton);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(Aken.alertMessage);
				builder.setNeutralButton("OK", null);
				builder.show();
				holdButton.setEnabled(true);
			}
		}

	}

	/**
	 * Turns the checkboxes into print codes and stores them in AppSettings, which seeds the
	 * checkboxes next time.
	 */
	public final void saveOptions(){
		// Each ticked box gives code 1 and sets the matching AppSettings flag; an unticked box
		// gives 0.
		if (commonCommentCheck.isChecked()) {
			commonCommentOpt = 1;
			AppSettings.printCommonNote = 1;
		} else {
			commonCommentOpt = 0;
			AppSettings.printCommonNote = 0;
		}
		if (individualCommentCheck.isChecked()) {
			individualCommentOpt = 1;
			AppSettings.printIndividualNote = 1;
		} else {
			individualCommentOpt = 0;
			AppSettings.printIndividualNote = 0;
		}
		if (printFormulaCheck.isChecked()) {
			formulaOpt = 1; //個別の料金の計算式
			AppSettings.printFormula = 1;
			// The standard formula raises the code to 2. The radio choice itself isn't stored in
			// AppSettings, so the group starts on the individual formula every time.
			if (standardCalcRadio.isChecked()) {
				formulaOpt = 2; //標準の料金の計算式
			}
		} else {
			formulaOpt = 0; //"印字しない"
			AppSettings.printFormula = 0;
		}
		// Sales detail: 0 not printed, 1 printed including zero amounts, 2 printed but zero
		// amounts skipped.
		if (printSalesCheck.isChecked()) {
			salesDetailOpt = 1; //"印字する"
			AppSettings.printBreakdown = 1;
			if (printZeroRadio.isChecked()) {
				salesDetailOpt = 1; //"0円の時も印字する"
			} else {
				salesDetailOpt = 2; //"0円の時は印字しない"
			}
		} else {
			salesDetailOpt = 0; //"印字しない"
			AppSettings.printBreakdown = 0;
		}
		if (noExchangeDateCheck.isChecked()) {
			exchangeDateOpt = 1;
			AppSettings.hideNoticeDate = 1;
		} else {
			exchangeDateOpt = 0;
			AppSettings.hideNoticeDate = 0;
		}

	}
	/**
	 * Static so any Activity can show a plain message; OK goes to a ResultClickListener built with
	 * the activity and 5.
	 */
	public static void showMessage(final Activity activity, final String message){
		// AlertDialogを表示
		AlertDialog.Builder builder =new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new ResultClickListener(activity, 5));
		builder.create();
		builder.show();
	}

	/**
	 * Gives an option row the full width and the given height.
	 */
	public static void setCheckLayout (final CompoundButton button, final int areaHeight) {
		button.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,areaHeight));
	}
	/**
	 * Shows Aken.btWarning; the button is handed to a CloseAndEnableListener with code 4.
	 */
	public static void showErrorDialog(final Activity activity, final Button button)
	{
		// AlertDialogを表示
		AlertDialog.Builder builder =new AlertDialog.Builder(activity);
		builder.setMessage(Aken.btWarning);
		builder.setPositiveButton("OK", new CloseAndEnableListener(activity,button,4));
		builder.create();
		builder.show();
	}

	//	計算
	public final void recalculate(){
		double reading;
		int charge;
		double liters;
		double prevReading;
		int adjust1;
		int adjust2;
		int adjust3;
		int adjust4;
		int subtotal;
		int grandTotal;
		int received;
		int payment;
		int change;
		String paymentStr;
		int balance;
		// An empty reading returns before any value or button state changes.
		if(readingButton.getText().equals("")) {
			return;
		} else {
			String readingStr;
			String prevReadingStr;
			String input;
			readingStr = (String) readingButton.getText();
			prevReadingStr = (String) prevReadingButton.getText();
			input = (String) chargeButton.getText();
			// Usage is reading minus previous reading as doubles, e.g. 1250.3 − 1200.0 = 50.3,
			// then written back through formatOneDecimal.
			reading = Double.parseDouble(readingStr);
			prevReading = Double.parseDouble(prevReadingStr);
			liters = reading - prevReading;
			// Negative usage shows a message and returns, leaving every field and button as it
			// was.
			if (liters < 0) {
				//マイナスです
				showMessage(ReIssue.this,"\n\n　　 マイナスです　　\n\n");
				return;
			}
			// After a meter change the old meter's usage is added, e.g. 12.0 new + 30.5 old =
			// 42.5.
			if(changeMode == 1){
				liters = liters + Double.parseDouble(rowFields[31]);
			}
			// The charge is priced from usage only while its text is empty. Because the result is
			// written back below, later runs keep that charge unless the text is cleared.
			if (input.equals("")) {
				if (Aken.fuelType.equals("lpg")) {
					charge = ReceiptPrinter.calcPrice(liters,rateCode);
				} else {
					charge = ReceiptPrinter.calcPriceOil(liters,rateCode);
				}
			} else {
				charge = Integer.parseInt(input);
			}
			// An empty adjustment counts as 0.
			input = (String) adjust1Button.getText();
			if (input.equals("")) {
				input = "0";
			}
			adjust1 = Integer.parseInt(input);
			input = (String) adjust2Button.getText();
			if (input.equals("")) {
				input = "0";
			}
			adjust2 = Integer.parseInt(input);
			input = (String) adjust3Button.getText();
			if (input.equals("")) {
				input = "0";
			}
			adjust3 = Integer.parseInt(input);
			input = (String) adjust4Button.getText();
			if (input.equals("")) {
				input = "0";
			}
			adjust4 = Integer.parseInt(input);
			// With outside tax, the tax is the pre-tax sum times (taxRate − 1.0), cut to an int;
			// e.g. 4501 at a rate of 1.08 gives 360.08, stored as 360.
			if(AppSettings.outsideTax == 1){
				// 消費税
				adjust4 = (int)((charge + adjust1 + adjust2 + adjust3) * (AppSettings.taxRate - 1.0));
			}
			// An empty payment counts as 0; received is parsed as it stands.
			paymentStr = (String) paymentButton.getText();
			if (paymentStr.equals("")) {
				paymentStr = "0";
			}
			payment = Integer.parseInt(paymentStr);  // 入金額
			received = Integer.parseInt((String)receivedButton.getText());
			// e.g. received 10000 and payment 8440 give change 1560; a subtotal of 4860 plus a
			// carried 3580 gives 8440, and the balance is 8440 − 8440 = 0.
			change = received - payment;  // おつり
			subtotal = charge + adjust1 + adjust2+ adjust3 + adjust4;  // 小計
			grandTotal = extraAmount +subtotal; // 合計
			balance = grandTotal - payment; // 差引残
			// Points use integer division, e.g. 4860 / 100 = 48. With calcPoint 1 the base is
			// charge plus all adjustments including tax; otherwise it is the charge alone.
			if(AppSettings.calcPoint == 1){
				pointAmount =  Integer.toString((adjust1 + adjust2 + adjust3+ adjust4 + charge) / AppSettings.pointPerUnit);
			} else {
				pointAmount =  Integer.toString(charge / AppSettings.pointPerUnit);
			}
			String totalPoints = Integer.toString(Integer.parseInt(carryAmount) + Integer.parseInt(pointAmount));
			// Writing the normalized values back means blanks become "0" and the computed charge
			// is kept for the next run.
			readingButton.setText(ReceiptPrinter.formatOneDecimal(reading));
			usageButton.setText(ReceiptPrinter.formatOneDecimal(liters));
			chargeButton.setText(Integer.toString(charge));
			adjust1Button.setText(Integer.toString(adjust1));
			adjust2Button.setText(Integer.toString(adjust2));
			adjust3Button.setText(Integer.toString(adjust3));
			adjust4Button.setText(Integer.toString(adjust4));
			totalButton.setText(Integer.toString(grandTotal));
			subtotalButton.setText(Integer.toString(subtotal));
			paymentButton.setText(Integer.toString(payment));
			receivedButton.setText(Integer.toString(received));
			changeButton.setText(Integer.toString(change));
			remainderButton.setText(Integer.toString(balance));
		}
		// After a successful calculation 読込 closes until the spinner choice changes; deposit opens
		// only for payment code "0".
		loadButton.setEnabled(false);
		calcButton.setEnabled(true);
		calcButtonAlt.setEnabled(true);
		saveButton.setEnabled(true);
		if (Aken.fuelType.equals("lpg")) {
			billButton.setEnabled(true);
		} else {
			billButton.setEnabled(typeCode.equals("1"));
		}
		slipButton.setEnabled(true);
		receiptButton.setEnabled(true);
		holdButton.setEnabled(true);
        inspectButton.setEnabled(Aken.fuelType.equals("lpg"));
        if (paidFlag.equals("0")) {
			depositAction.setEnabled(true);
		}
	}

	//保存: false, after saying so, when the file cannot be written
	public final boolean writeData(){
		// Disabled first so a second save or load can't start while this row is written.
		loadButton.setEnabled(false);
		saveButton.setEnabled(false);
		// The row takes the screen values; field 17 is blank for a payment of "0", otherwise it
		// holds baseDate with dots as slashes, e.g. "2016/05/10".
		rowFields[18] = paymentButton.getText().toString();
		if (rowFields[18].equals("0")) {
			rowFields[17] = "";
		} else {
			rowFields[17] = AppSettings.baseDate.replaceAll("\\.", "/");
		}
		rowFields[21] = totalButton.getText().toString();//合計

		rowFields[22] = issueMode;
		rowFields[23] = receiptKind;
		rowFields[36] = adjust1Button.getText().toString();//項目１
		rowFields[37] = adjust2Button.getText().toString();//項目２
		rowFields[38] = adjust3Button.getText().toString();//項目３
		rowFields[39] = adjust4Button.getText().toString();//消費税
		rowFields[45] = receivedButton.getText().toString();//お預り
		rowFields[46] = changeButton.getText().toString();//おつり

		try {
			PrintWriter out;
			// The file is named after the key, with ".oil" added for oil; FileWriter without
			// append replaces the whole file.
			if (Aken.fuelType.equals("oil")) {
				out = new PrintWriter(new BufferedWriter(
						new FileWriter(Aken.dataDir + "zlpg4/data/" + selectedKey + ".oil")));
			} else {
				out = new PrintWriter(new BufferedWriter(
						new FileWriter(Aken.dataDir + "zlpg4/data/" + selectedKey)));
			}
			// A two-row file gets its previous row written back first, so it stays ahead of the
			// current row.
			if (dataTable.length == 2) {
				out.print(dataTable[0][ZERO_INDEX]);
				for (int i = 1; i < dataTable[ZERO_INDEX].length; i++) {
					out.print("," + dataTable[0][i]);
				}
				out.println();
			}
			out.print(rowFields[ZERO_INDEX]);
			for (int i = 1; i < rowFields.length; i++) {
				out.print("," + rowFields[i]);
			}
			out.println();
			// PrintWriter keeps I/O errors to itself, so checkError after close is what turns a
			// failed write into the catch below.
			out.close();
			if (out.checkError()) throw new IOException();
		} catch(Exception ex){
			StringUtil.logError("collect.java 1 :" ,ex, System.out);
			saveButton.setEnabled(true);
			showMessage(ReIssue.this, "\n\n保存できません\n\n");
			return false;
		}
		return true;
	}
	//入力状況リセット
	public static void clearFields(final ReIssue reissue) {
		// Static and given the activity; it blanks every value and resets changeMode but leaves
		// labels, enabled states and dataLoaded as they are.
		reissue.outputView.setText("");
		reissue.dateView.setText("");
		reissue.periodView.setText("");
		reissue.readingButton.setText("");
		reissue.prevReadingButton.setText("");

		reissue.usageButton.setText("");
		reissue.chargeButton.setText("");
		reissue.adjust1Button.setText("");
		reissue.adjust2Button.setText("");
		reissue.adjust3Button.setText("");
		reissue.adjust4Button.setText("");
		reissue.extraButton.setText("");
		reissue.subtotalButton.setText("");
		reissue.totalButton.setText("");
		reissue.paymentButton.setText("");
		reissue.receivedButton.setText("");
		reissue.changeButton.setText("");
		reissue.remainderButton.setText("");

		reissue.stdPriceView.setText("");
		reissue.rateView.setText("");
		reissue.prevUsageView.setText("");
		reissue.dayView.setText("");
		//旧消費
		reissue.exchangeLabel.setText("");
		reissue.oldUsageLabel.setText("");
		reissue.oldUsageView.setText("");
		reissue.changeMode = 0;
	}
	/* 項目クリックで数値入力 */
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A canceled keypad or one with no extras changes nothing; only RESULT_OK with a bundle is
		// applied.
		Bundle bundle = data != null ? data.getExtras() : null;
		if ((bundle != null) && (resultCode == RESULT_OK)) {
			// Request codes 3 to 5 replace an adjustment and recalculate at once.
			if(requestCode == 3) {
				adjust1Button.setText(bundle.getString("num"));
				recalculate();
			}
			if(requestCode == 4) {
				adjust2Button.setText(bundle.getString("num"));
				recalculate();
			}
			if(requestCode == 5) {
				adjust3Button.setText(bundle.getString("num"));
				recalculate();
			}
			// The old received text is compared with the new payment, so received never stays
			// below payment. For example, received 3000 with payment 5000 becomes 5000, while
			// received 10000 with payment 5000 stays and gives change 5000.
			if(requestCode == 6) {
				paymentButton.setText(bundle.getString("num"));
				String receivedStr;
				String paymentStr;
				receivedStr = (String)receivedButton.getText();
				paymentStr = (String) paymentButton.getText();
				if (receivedStr.equals("0")) {
					receivedButton.setText(bundle.getString("num"));
				}
				if (Integer.parseInt(receivedStr) < Integer.parseInt(paymentStr)) {
					receivedButton.setText(paymentStr);
				}
				recalculate();
			}
			// With no payment yet, payment becomes the smaller of total and received, e.g. total
			// 8440 and received 10000 give 8440. With a payment already set, one above the new
			// received is lowered to it, e.g. 8440 with received 5000 becomes 5000 and leaves a
			// balance of 3440.
			if(requestCode == 7) {
				receivedButton.setText(bundle.getString("num"));
				String totalStr;
				totalStr = (String) totalButton.getText();
				String paymentStr = (String) paymentButton.getText();
				String numStr = bundle.getString("num");
				int payment = Integer.parseInt(paymentStr);
				int received = Integer.parseInt(numStr);
				int total = Integer.parseInt(totalStr);
				if (payment == 0) {
					if (total < received) {
						paymentButton.setText(totalStr);
					} else {
						paymentButton.setText(numStr);
					}
				} else {
					if (received < payment) {
						paymentButton.setText(numStr) ;
					}
				}
				recalculate();
			}
		}
	}
	/**
	 * Every button gets rowHeight as its height so the rows line up; the width follows setWidth.
	 */
	public final void setButtonLayout(final Button button) {
		button.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,rowHeight));
	}

}
