/*
 * Runs the meter-reading and refuelling entry screen for one customer at a time. Picking a spinner
 * entry resets the form, and the load button calls loadSelection, which reads the customer's data
 * file, fills the form and sets stateCode to 1. Taps on the numeric fields open the Tenkey
 * activity; its results come back through onActivityResult, which writes the field and calls
 * recalculate to derive usage, charge, tax, totals, change, balance and points. saveRecord writes
 * the loaded row and today's row as two comma-separated lines. The print buttons always
 * recalculate, then save, then apply the print options, then call PrintCommand.
 */
package com.brarara.lpg4;

import app.config.ButtonClickListener;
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import java.io.Writer;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Every state field below is shared by the load, recalculate, save and print paths, so changing
 * one field's meaning affects all of them.
 */
public class Kensin extends Activity implements View.OnClickListener
{
public static final int DEFAULT_SELECTION = 0 ;
public TextView otherLabel, equipmentLabel, installmentLabel, taxLabel,
receivableLabel, subtotalLabel, totalLabel, depositLabel, receivedLabel,
changeLabel, balanceLabel, lastDateView, numberView, dateView,
priceView, meterChangeLabel, oldUsageLabel, oldUsageView,
usageLabel, prevUsageView, daysView,
chargeLabel, detailView ;
/**
 * Set by loadSelection from recordFields[44] and the ReceiptPrinter totals, and shown in
 * receivableAmount unless loadSelection zeroes that display.
 */
public int previousReceivable  = 0 ;
/**
 * Many of these Buttons act as tappable numeric displays; their text is the only store of the
 * working values that recalculate parses and saveRecord writes.
 */
public Button  loadButton, calcButton, recalcButton, saveButton,
paymentButton, billButton, slipButton, receiptButton, copyButton,
checkButton, deliveryButton, closeButton, readingInput, previousReading,
usageAmount, chargeInput,
otherInput, equipmentInput, installmentInput, consumptionTax,receivableAmount,
balanceAmount, depositInput,changeAmount, receivedInput,
subtotalAmount, grandTotalAmount, retryButton;
/**
 * Rows read from the customer data file. A second row means a record for today was already saved
 * after the previous one.
 */
public String[][] dataRows ;
/**
 * The 47-field record that loadSelection picks from dataRows. Index 0 is a date, 1 the previous
 * reading, 2 the previous usage, 3 an oil unit price, 6 to 8 delivery codes, 24 the entered flag,
 * 27 to 32 meter-change data, 42 cumulative points and 44 the receivable base.
 */
public String[] recordFields = new String[47];
/**
 * selectedKey is the leading customer number of the spinner entry; priceCode is the rank string
 * that indexes the AppSettings rank tables.
 */
public String selectedKey, categoryLabel, priceCode ;
/**
 * tenkenSaved stops saveRecord from writing its default tenken line more than once per load, and
 * the check button also sets it. retryPending blocks new reading input once the loaded record is
 * marked as entered.
 */
public boolean tenkenSaved = false ,  retryPending = false ;
/**
 * The three codes start from recordFields[6..8], can be replaced by the delivery screen result,
 * and are stored by saveRecord. oilFlag "1" enables billing and slips for oil customers.
 */
public String pbombCode = "" , rbombCode = "" , whichCode = "" , oilFlag = "0" ;
/**
 * stateCode is 0 until a load succeeds, and the tap handlers return early while it is 0.
 * changeMode is 1 when the record marks a meter change.
 */
public int stateCode = 0 , changeMode = 0  ;
/**
 * issueKind and receiptKind are stored in record fields 22 and 23. paidFlag "0" is the only value
 * that allows cash entry.
 */
public String receiptKind = "" , issueKind = "" , paidFlag ="" ;
/**
 * Point totals are kept as strings because they are copied straight into the saved record's fields
 * 40 to 42.
 */
public String previousTotal ="0" , points ="0" , totalPoints = "0" ;
public TextView spacerT, spacerU, spacerV, spacerW, spacerX, spacerY, spacerZ ;
public CheckBox commonNoteBox, individualNoteBox ,formulaBox, breakdownBox, noticeDateBox ;
/**
 * Values handed to PrintCommand. They are set only by applyPrintOptions from the checkboxes and
 * radio buttons.
 */
public int commonNoteOption  = 0, individualNoteOption =0 ,
	formulaOption = 0, breakdownOption = 0 , noticeDateOption = 0 ;
public RadioButton eachFormulaRadio, standardFormulaRadio , zeroIncludedRadio , zeroExcludedRadio ;
public RadioGroup formulaGroup , zeroGroup ;


public Spinner itemSpinner ; public ArrayAdapter<String> spinnerAdapter ;
/**
 * A height in pixels, 13% of the screen width, used by styleButton and styleCheckBox for every
 * row.
 */
public int rowHeight ;
/**
 * Captured in onCreate so the bill and slip buttons can be returned from red to the normal text
 * colour.
 */
public int defaultTextColor ;

/**
 * Parses the displayed fields, derives usage, charge, tax, totals, change, balance and points,
 * writes them back, and moves the buttons into the calculated state. Every keypad result and every
 * print or save path runs it first, so the displayed numbers are what gets stored.
 */
public final void recalculate() {//再計算
	String input ;
	double reading, used ;
	int gasFee, otherItems, equipFee, instFee,
	tax, subtotal, total, received, change, deposit, balance,
	receivable, pointBase ;
		// With no current reading nothing is derived, and the method returns before any field or
		// button changes.
		if (readingInput.getText().equals("")) return ;
	input = (String) readingInput.getText();
		reading = Double.parseDouble(input);
		input = (String) previousReading.getText();
		// Usage is the current reading minus the previous one; for example 1234.5 minus 1200.0
		// gives 34.5.
		used = reading - Double.parseDouble(input);
		// A negative usage only shows a warning and leaves every field as it was.
		if (used < 0) {
			showMessage(this, "\n\n　　 マイナスです　　\n\n");
			return ;
		}
		// previousReading already holds the new meter's start value (field 30), so adding the old
		// meter's consumption gives the total; for example 34.5 plus 10.0 gives 44.5.
		if (changeMode == 1)
		  used += Double.parseDouble(recordFields[31]);//交換前の消費量を加算

	input = (String) chargeInput.getText();
	// An empty charge means the charge is derived from usage. A charge typed through request 2 is
	// kept as given.
	if (input.equals("")) {
		if (Aken.fuelType.equals("lpg")) {
	      // For LPG the charge comes from ReceiptPrinter.calcPrice with the customer's rank code.
	      gasFee = ReceiptPrinter.calcPrice(used, priceCode);
	    } else {
	      gasFee = ReceiptPrinter.calcPriceOil(used, priceCode);
	      // For oil with a stored unit price, the charge becomes unit price times quantity,
	      // overriding calcPriceOil. priceView holds a leading space, which Double.parseDouble
	      // accepts because it trims whitespace.
	      if (!recordFields[3].equals("")) {//単価が指定されている時は単価×給油量
	          String unitPriceText = priceView.getText().toString();
	          if (used < 0) {
	            gasFee = 0;
	          } else {
	            // The rank code indexes the per-rank rounding tables below, so it must be a valid
	            // array index.
	            int rank = Integer.parseInt(priceCode);
	            double amount = Double.parseDouble(unitPriceText) * used;
	            // Mode 1 always rounds to ten yen, mode 2 takes the rank's own setting, and any
	            // other mode means no ten-yen rounding; the half-up switch follows the same
	            // three-way rule.
	            int tenYenRound = AppSettings.roundMode == 1 ? 1 : 0;
	            if (AppSettings.roundMode == 2)
	              tenYenRound = AppSettings.groupRoundLimits[rank];
	            int halfUp = AppSettings.roundMode2 == 1 ? 1 : 0;
	            if (AppSettings.roundMode2 == 2)
	              halfUp = AppSettings.groupRoundLimits2[rank];
	            // When outsideTax is 0 the tax is included by multiplying by taxRate, and the
	            // result is cut to one decimal through String.format and parsed back before
	            // rounding.
	            double taxed = Double.parseDouble(String.format("%.1f",
	                AppSettings.outsideTax == 0 ? amount * AppSettings.taxRate : amount));
	            // With taxed 1236.0 and half-up on, floor(1241.0 / 10) * 10 gives 1240; with
	            // half-up off, floor(123.6) * 10 gives 1230.
	            if (tenYenRound == 1)//10円単位
	              gasFee = (int) Math.floor((halfUp == 1 ? taxed + 5.0 : taxed) / 10.0) * 10;
	            else
	              gasFee = (int) Math.floor(halfUp == 1 ? taxed + 0.5 : taxed);
	          }
		  }
		}
	} else {
	      // A charge typed through the keypad is used as-is and skips all pricing and rounding.
	      gasFee = Integer.parseInt(input);
	}

	input = (String) otherInput.getText();
	// An empty other-items field counts as zero, and the same rule holds for the next three fields
	// and the deposit.
	if (input.equals("")) input = "0";
	otherItems  = Integer.parseInt(input);

	input = (String) equipmentInput.getText();
	if (input.equals("")) input = "0";
	equipFee = Integer.parseInt(input);

	input = (String) installmentInput.getText();
	if (input.equals("")) input = "0";
	instFee = Integer.parseInt(input);

        input = (String) consumptionTax.getText();
        if (input.equals("")) input = "0";
        tax = Integer.parseInt(input);
        // With outside tax the typed tax is replaced by the sum times the rate's fractional part,
        // truncated; for example 5000 at rate 1.10 gives 500.
        if (AppSettings.outsideTax == 1) //外税
          tax = (int)((gasFee+ otherItems+ equipFee+ instFee)*
            (AppSettings.taxRate - 1.0));

	input = (String) depositInput.getText();
	if (input.equals("")) input = "0";
	deposit = Integer.parseInt(input);

	input = (String) receivedInput.getText();
	received = Integer.parseInt(input);

	// Change is what was received minus what is booked as deposit; for example 6000 minus 5000
	// gives 1000.
	change = received - deposit;

	input = (String) receivableAmount.getText();
	// The receivable carried from earlier is read from the receivableAmount display that
	// loadSelection filled.
	receivable = Integer.parseInt(input);

	// The subtotal already includes tax, and the receivable is added only for the grand total.
	subtotal = gasFee + otherItems + equipFee + instFee+ tax ;

	total = receivable + subtotal;

        // The balance is what remains after the deposit; for example a total of 8000 with a
        // deposit of 5000 leaves 3000.
        balance = total - deposit; //差引残
	// calcPoint 1 bases points on the whole subtotal; any other value uses only the gas charge.
	if (AppSettings.calcPoint == 1)//点数計算の基準
	  pointBase = otherItems + equipFee + instFee + tax + gasFee ;
	else
	  pointBase = gasFee ;
        if (Aken.fuelType.equals("lpg")) {
          // Integer division truncates; for example 4500 divided by 1000 gives 4 points.
          // Cumulative points add the previous total from field 42, and oil always stores zero.
          points = Integer.toString(pointBase / AppSettings.pointPerUnit);//今回点数
          totalPoints = Integer.toString(Integer.parseInt(points)
            + Integer.parseInt(previousTotal));//累計
        } else {
          points = "0";
          totalPoints = "0";
        }
	// The values are written back in normalised form, so later parses, saveRecord and printing see
	// exactly these numbers.
	readingInput.setText(ReceiptPrinter.formatOneDecimal(reading));
	usageAmount.setText(ReceiptPrinter.formatOneDecimal(used));
	chargeInput.setText(Integer.toString(gasFee));
	otherInput.setText(Integer.toString(otherItems));
	equipmentInput.setText(Integer.toString(equipFee));
	installmentInput.setText(Integer.toString(instFee));
	consumptionTax.setText(Integer.toString(tax));
	grandTotalAmount.setText(Integer.toString(total));
	subtotalAmount.setText(Integer.toString(subtotal));
	depositInput.setText(Integer.toString(deposit));
	receivedInput.setText(Integer.toString(received));
	changeAmount.setText(Integer.toString(change));
        balanceAmount.setText(Integer.toString(balance));

        // Loading again is blocked once figures are computed; tapping the reading field enables it
        // again.
        loadButton.setEnabled(false);

        calcButton.setEnabled(true);

        recalcButton.setEnabled(true);
	saveButton.setEnabled(true);

	slipButton.setEnabled(true);

	receiptButton.setEnabled(true);
	copyButton.setEnabled(true);
        if (Aken.fuelType.equals("lpg")) {
	  billButton.setEnabled(true);
	  checkButton.setEnabled(true);
	  deliveryButton.setEnabled(true);
        } else {//oil
	  // Oil customers can be billed only when oilFlag is "1", and have no check or delivery step.
	  billButton.setEnabled(oilFlag.equals("1"));
	  checkButton.setEnabled(false);
	  deliveryButton.setEnabled(false);
        }
	retryButton.setEnabled(false);
	if (readingInput.getText().equals("")) return;
	if (usageAmount.getText().equals("")) return;

	slipButton.setEnabled(true);

        // Payment is offered only to customers with paidFlag "0"; any other value is treated as a
        // transfer.
        paymentButton.setEnabled(paidFlag.equals("0"));

	} // /----------------------------------------------------



/**
 * Returns 0 on success, -1 when the data file is missing, -2 for a malformed record and -3 when
 * the price rank is missing; the load button handler maps these to messages. Fields are filled
 * before the validation block, so a -2 can leave partly filled fields, which the caller answers by
 * disabling input.
 */
public final int loadSelection() {//アイテム選択時に先ずこれをコール
  String lastDate, prevReadingStr, input, input2 ;
  String otherAmount, equipAmount, installAmount ;
  int year, month, day, prevYear, prevMonth, prevDay;
  selectedKey = itemSpinner.getSelectedItem().toString();
  // Keeps only the first customerDigits characters; for example with 5 digits, "00123 Name"
  // becomes "00123".
  selectedKey = selectedKey.substring(0, AppSettings.customerDigits);//先頭の番号
  // Set before the file check, so oilFlag changes even when the method returns -1.
  oilFlag = CustomerListLoader.contracts.get(selectedKey);
 if (!ReceiptPrinter.dataFileExists(selectedKey, Aken.fuelType)) {
  return -1;
 }
  // データーの読み込み-------------------1
  dataRows = ReceiptPrinter.readCustomerData(selectedKey, Aken.fuelType);

 // The names at indexes 1 to 3 are shown only for LPG; oil labels come from AppSettings.
 String[] otherNames = ReceiptPrinter.loadOitemNames(selectedKey);
 if (Aken.fuelType.equals("lpg")) {
   otherLabel.setText(otherNames[1]);
   equipmentLabel.setText(otherNames[2]);
   installmentLabel.setText(otherNames[3]);
 } else {//oil
   otherLabel.setText(AppSettings.oilOtherItemName);
   equipmentLabel.setText(AppSettings.oilEquipmentItemName);
   installmentLabel.setText(AppSettings.oilInstallmentItemName);
 }
 taxLabel.setText("消費税");
  // データーの選択-------------------2
  if (dataRows.length == 2) {
    recordFields = dataRows[1] ;
  } else {
    recordFields = dataRows[0] ;
  }
  // Records with fewer than 30 fields are rejected before the higher indexes are read.
  if (recordFields.length < 30) return -2 ;
  // An oil customer whose mode is "1" gets a previous reading of 0.0, so usage equals the quantity
  // entered.
  if (Aken.fuelType.equals("oil")) 
    if (CustomerListLoader.modes.get(selectedKey).equals("1")) 
      recordFields[1] = "0.0" ;

  // The detail text comes from ReceiptPrinter.buildReceipt and is shown in the monospaced view.
  detailView.setText(ReceiptPrinter.buildReceipt(selectedKey, "", false));//明細表
  // Receivable base plus oil total and oil tax, minus cash out and oil cash in; for example 10000
  // + 3000 + 300 - 0 - 2000 gives 11300.
  previousReceivable = Integer.parseInt(recordFields[44]) +
        ReceiptPrinter.oilTotal + ReceiptPrinter.oilTax - ReceiptPrinter.cashOutTotal
	- ReceiptPrinter.cashInOil ;

      tenkenSaved = false;

      // stateCode 1 unlocks the tap handlers, and clearing both kinds keeps an earlier print's
      // kinds out of the next save.
      stateCode = 1;issueKind = "";receiptKind = "";

loadButton.setEnabled(true);

calcButton.setEnabled(true);
recalcButton.setEnabled(true);
saveButton.setEnabled(false);
paymentButton.setEnabled(false) ;
billButton.setEnabled(false) ;
receiptButton.setEnabled(false) ;
copyButton.setEnabled(false) ;
if (Aken.fuelType.equals("lpg")) {
  checkButton.setEnabled(true);
  deliveryButton.setEnabled(true);
} else {//oil
  checkButton.setEnabled(false);
  deliveryButton.setEnabled(false);
}

// Retry is offered only when a saved record for today exists.
retryButton.setEnabled((dataRows.length == 2 ));

      pbombCode = recordFields[6];
      whichCode = recordFields[7];
      rbombCode = recordFields[8];


      lastDate = recordFields[0];
      prevReadingStr = recordFields[1];

      // For a meter change the date and previous reading come from fields 27 and 30, and the old
      // meter's consumption from field 31 is shown and later added by recalculate.
      if (recordFields[32].equals("chng")) {
	changeMode = 1 ;//メーター交換
	meterChangeLabel.setText("M交換");
	oldUsageLabel.setText("旧消費");
  	oldUsageView.setText(recordFields[31]);
	lastDate = recordFields[27];
	prevReadingStr = recordFields[30];
      }

	// Read again from the customer list on every load; it decides below whether the cash fields
	// are usable.
	paidFlag = CustomerListLoader.customerTypes.get(selectedKey);

	// LPG amounts come from otherAmounts, equipmentAmounts and installmentAmounts. Oil amounts fall back to "0" when the
	// customer has no entry.
	if (Aken.fuelType.equals("lpg")) {
	    otherAmount = CustomerListLoader.otherAmounts.get(selectedKey);
	} else {
	    otherAmount = CustomerListLoader.oilOtherAmounts.containsKey(selectedKey) ?
	      CustomerListLoader.oilOtherAmounts.get(selectedKey) : "0";
	}
	if (Aken.fuelType.equals("lpg")) {
	    equipAmount = CustomerListLoader.equipmentAmounts.get(selectedKey);
	} else {
	    equipAmount = CustomerListLoader.oilEquipmentAmounts.containsKey(selectedKey) ?
	      CustomerListLoader.oilEquipmentAmounts.get(selectedKey) : "0";
	}
	if (Aken.fuelType.equals("lpg")) {
	    installAmount = CustomerListLoader.installmentAmounts.get(selectedKey);
	} else {
	    installAmount = CustomerListLoader.oilInstallmentAmounts.containsKey(selectedKey) ?
	      CustomerListLoader.oilInstallmentAmounts.get(selectedKey) : "0";
	}
	// Oil replaces the primary rank with the secondary one, and a missing rank returns -3 before
	// any rank table is indexed.
	priceCode = CustomerListLoader.ratePrimary.get(selectedKey);
	if (Aken.fuelType.equals("oil")) 
	priceCode = CustomerListLoader.rateSecondary.get(selectedKey);
	if (priceCode == null) return -3 ;
	// LPG rank 100 gets its own fixed label; other ranks index rankNames. An index outside the
	// table throws.
	if (Aken.fuelType.equals("oil"))
	  categoryLabel = "  " + AppSettings.groupRankNames[Integer.parseInt(priceCode)] ;
	else 
          if (Integer.parseInt(priceCode) == 100) categoryLabel = "  簡易ガス";
          else categoryLabel = "  " + AppSettings.rankNames[Integer.parseInt(priceCode)];
// baseDate is used as a date string with the year in its first four characters; substring(5)
// drops the year and its separator.
dateView.setText(AppSettings.baseDate.substring(5));
lastDate= lastDate.substring(5) ;
lastDateView.setText(lastDate);//前回検針日付

previousReading.setText(prevReadingStr);
readingInput.setText("");
usageAmount.setText("");//使用量
chargeInput.setText("");//料金
otherInput.setText(otherAmount);
equipmentInput.setText(equipAmount);
installmentInput.setText(installAmount);
consumptionTax.setText("0");//消費税
grandTotalAmount.setText("");
depositInput.setText("");//入金
receivedInput.setText("0");//お預り
changeAmount.setText("0");//おつり
balanceAmount.setText("");//差引残
if (Aken.fuelType.equals("lpg"))
    numberView.setText(recordFields[11]);
// Because && binds tighter than ||, the receivable shows 0 either when the earlier row carries the
// "-1" marker that saveRecord writes in field 43, or when an oil customer lacks oilFlag "1".
if (dataRows.length == 2 && dataRows[0][43].equals("-1") ||
    !Aken.fuelType.equals("lpg") && !oilFlag.equals("1"))
      receivableAmount.setText("0");
else      receivableAmount.setText(Integer.toString(previousReceivable));
	priceView.setText(categoryLabel);
        // An oil customer with a stored unit price sees that price instead of the rank label.
        if (Aken.fuelType.equals("oil")) 
	  if (!recordFields[3].equals(""))
	    priceView.setText(" " + recordFields[3]);

prevUsageView.setText(recordFields[2]);
previousTotal = recordFields[42];
  // Transfer customers get the button relabelled and all cash fields disabled, so onClick's cash
  // handlers are never reached for them.
  if (!paidFlag.equals("0")) {
paymentButton.setText("振替");
paymentButton.setEnabled(false) ;
depositInput.setEnabled(false);//入金関係
receivedInput.setEnabled(false);
changeAmount.setEnabled(false);
balanceAmount.setEnabled(false);
} else {
paymentButton.setText("入金");
depositInput.setEnabled(true);//入金関係
receivedInput.setEnabled(true);
changeAmount.setEnabled(true);
balanceAmount.setEnabled(true);
  }
//-----------------------------------評価
if (!ReceiptPrinter.isValidDate(recordFields[0]))     return -2;//日付
boolean isNumber = true;
try {
// Spaces are stripped before the numeric test, so a padded reading still counts as numeric.
Double.parseDouble(prevReadingStr.replaceAll(" ", ""));
} catch (NumberFormatException e) { isNumber = false; }
if (!isNumber)     return -2;//前回計測値
if (!ReceiptPrinter.isInteger(otherAmount)) return -2;
if (!ReceiptPrinter.isInteger(equipAmount)) return -2;
if (!ReceiptPrinter.isInteger(installAmount)) return -2;
if (!ReceiptPrinter.isInteger("0")) return -2;
// A null entry in rankNames turns into the text "  null" through concatenation, and that text is
// treated as malformed data.
if (categoryLabel.equals("  null"))     return -2;
input = AppSettings.baseDate;
input2 = recordFields[0];
// Both dates are read at fixed positions: year at 0 to 3, month at 5 to 6 and day at 8 to 9,
// whatever the separators are.
year = Integer.parseInt(input.substring(0, 0+4));// 年
  month = Integer.parseInt(input.substring(5, 5+2));// 月
  day  =  Integer.parseInt(input.substring(8, 8+2));// 日
  prevYear = Integer.parseInt(input2.substring(0, 0+4));// 年
  prevMonth = Integer.parseInt(input2.substring(5, 5+2));// 月
  prevDay  =  Integer.parseInt(input2.substring(8, 8+2));// 日
  // The month is reduced by one because GregorianCalendar months start at zero.
  GregorianCalendar dt1 =
	new GregorianCalendar(year, month - 1, day);//日付操作
  Date date1 = dt1.getTime();
  GregorianCalendar dt2 =
	new GregorianCalendar(prevYear, prevMonth - 1, prevDay);
  Date date2 = dt2.getTime();
  // The millisecond difference is divided by one day's milliseconds; for example dates 30 days
  // apart give 2592000000 / 86400000 = 30.
  long time = (date1.getTime() - date2.getTime()) / DateUtils.DAY_IN_MILLIS;
  int days = (int) time; //１日は86400000ミリ秒
  daysView.setText(String.format("%d日", days));//日数
  // A negative day count only warns, and the load still returns 0.
  if (days < 0) showMessage(this, "\n\n検針日が前回より前になっています。\n\n");
  return 0;
} //-----------------------------------------------------close

/**
 * Builds today's 47-field record from the displayed values, then rewrites the customer's data file
 * as two lines: the loaded record, then today's record. The first save after a load also writes a
 * default tenken line. When the file cannot be written it says so, opens save again and returns
 * false.
 */
public final boolean saveRecord() {//保存
	  int i ;
	  Writer w ;
	  String[] tenkenData, record;
	  StringBuilder strbuf ;

// Saving disables load and save until the next change. Bill is enabled for LPG, or for oil with
// oilFlag "1", and Retry becomes available.
loadButton.setEnabled(false);

saveButton.setEnabled(false);
if (Aken.fuelType.equals("lpg") || oilFlag.equals("1"))
  billButton.setEnabled(true);
retryButton.setEnabled(true);
	  // Indexes never assigned stay null and are written as empty fields.
	  record = new String[47];
	  record[0]  = AppSettings.baseDate;
	  record[1]  = readingInput.getText().toString() ;
	  record[2]  = usageAmount.getText().toString();
	  if (Aken.fuelType.equals("oil"))
	    record[3] = priceView.getText().toString();
	  record[4]  = chargeInput.getText().toString();
// The date in field 5 is stamped only when a delivery code exists, but the codes themselves are
// always stored.
if (!pbombCode.equals("")) {
          record[5] = AppSettings.baseDate ;
}
          record[6] = pbombCode ;
          record[7] = whichCode ;
          record[8] = rbombCode ;
	  record[10]  = record[1];
	  record[11]  = recordFields[11];
	  // Field 13 stores the receivable displayed in receivableAmount.
	  record[13] = receivableAmount.getText().toString();
	  // Dots in the previous date become slashes.
	  record[14] = lastDateView.getText().toString().replaceAll("\\.", "/");
	  record[15] = daysView.getText().toString();
	  // Removes the day suffix that loadSelection appended, leaving only the number of days.
	  record[15] = record[15].replace("日", "");//日数
	  //-----------入金
	  record[16] = previousReading.getText().toString();
	  record[18] = depositInput.getText().toString();//入金
// The deposit date is stamped only when the deposit differs from "0".
if (!record[18].equals("0")) {
          record[17] = AppSettings.baseDate.replaceAll("\\.", "/");
}
          record[19] = recordFields[19];
          record[20] = recordFields[20];
          record[21] = grandTotalAmount.getText().toString();//合計
          record[22] = issueKind ;
          record[23] = receiptKind ;
          // loadSelection reads this "1" to set retryPending when the record is loaded again.
          record[24] = "1" ;//入力済
    //------------------ここから下はM交換
if (recordFields[32].equals("chng")) {
          record[26] = recordFields[26];
          record[27] = recordFields[27];
          record[28] = recordFields[28];
          record[29] = recordFields[29];
          record[30] = recordFields[30];
          record[31] = recordFields[31];
}
          record[36] = otherInput.getText().toString();
          record[37] = equipmentInput.getText().toString();
          record[38] = installmentInput.getText().toString();
          record[39] = consumptionTax.getText().toString();//消費税
          record[40] = previousTotal ;//前回累計
          record[41] = points ;//今回点数
          record[42] = totalPoints ;//累計点数
          // This marker is what loadSelection tests on the first row to show a zero receivable.
          record[43] = "-1" ;

record[44] = recordFields[44] ;
record[45] = receivedInput.getText().toString();//お預り
record[46] = changeAmount.getText().toString();//おつり
	try {
// Oil records go to a file with the ".oil" suffix and LPG records to a file named by the key
// alone. FileWriter truncates the existing file.
if (Aken.fuelType.equals("oil")) 	w =
	    	       new PrintWriter(new BufferedWriter(new FileWriter(
				Aken.dataDir+"zlpg4/data/"+selectedKey+".oil")));
else
	w = new PrintWriter(new BufferedWriter(new FileWriter(
				Aken.dataDir+"zlpg4/data/"+selectedKey)));
	    for (i = 0; i < recordFields.length; i++) {//前回データ
	    	// The first line is the loaded record, unchanged and comma-joined.
	    	if (i == 0) ((PrintWriter) w).print(recordFields[i]);
	    	else        ((PrintWriter) w).print("," + recordFields[i]);
	    	}

	    ((PrintWriter) w).println();
	    for (i = 0; i < record.length; i++) {//本日データ
	    	if (i == 0) ((PrintWriter) w).print(record[i]);
	    	else {
	    		// Index 0 always holds baseDate, so only later fields need the null-to-empty
	    		// step.
	    		if (record[i] == null) record[i] = "";
	    		((PrintWriter) w).print("," + record[i]);
	    	}
	    }
	    ((PrintWriter) w).println();
	    w.close();
	    if (((PrintWriter) w).checkError()) throw new IOException();
	} catch (Exception e) {
		StringUtil.logError("kensin.java 2 :", e, System.out);
		saveButton.setEnabled(true);
		showMessage(this, "\n\n保存できません\n\n");
		return false;
	}
	// The tenken line is written only once per load, and never after the check button has set
	// tenkenSaved.
	if (tenkenSaved == false) {//点検データ作成

	  // The "date" placeholder is never written, because the loop starts at index 1 and baseDate
	  // takes its place.
	  tenkenData =
	      new String[] {"date","0","0","0","0","0","0","0","0","0","0"};
	  try {
	  	strbuf = new StringBuilder(AppSettings.baseDate);
	    for (i = 1; i < tenkenData.length; i++) {
	  	  strbuf.append(",");
		  strbuf.append(tenkenData[i]);
	    }
	  strbuf.append("\n");
	  // FileWriter replaces any existing tenken file for this customer.
	  w = new FileWriter(Aken.dataDir+"zlpg4/tenken/"+selectedKey);
	  w.write(strbuf.toString());
	  w.close();
	  tenkenSaved = true ;
	} catch (Exception e) {
	  StringUtil.logError("kensin.java 3 :", e, System.out);
	}
  }
  return true;
}
/**
 * Dispatches keypad and delivery results by request code, writes the value into the matching field
 * and recalculates. A result is ignored when it carries no extras or is not RESULT_OK.
 */
@Override public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	String input;
	double entered ;
        if (resultCode != RESULT_OK)
            return;
	final Bundle extras = data.getExtras();
	if (extras  ==  null) return;

if(requestCode == 13) {//-----------------配送 戻り
// The delivery screen's codes replace the loaded ones and are stored by the next saveRecord.
pbombCode = extras.getString("pbomb");
rbombCode = extras.getString("rbomb");
whichCode = extras.getString("which");
}
	if (requestCode == 1) {//-----------------計量 戻り
		readingInput.setText(extras.getString("num"));
		recalculate();
	}
	// Sets the oil unit price. An entry of 0 restores the stored unit price or, if there is none,
	// the rank label.
	if (requestCode == 20) {//-----------------単価 戻り20
		input = extras.getString("num");
		entered = Double.parseDouble(input) ;
		priceView.setText(" " + input);
		if (entered == 0.0) {
                  if (!recordFields[3].equals(""))
		    priceView.setText(" " + recordFields[3]);
                  else
          	    priceView.setText(categoryLabel);
		}
		recalculate();
	}
	if (requestCode == 2) {//-----------------料金 戻り2
		// A typed charge is ignored until a reading exists, because recalculate would return
		// without using it.
		if (readingInput.getText().equals("")) return;
		input = extras.getString("num");
		chargeInput.setText(input);
		recalculate();
	}
	if (requestCode == 3) {//-----------------戻り3
		input = extras.getString("num");
		otherInput.setText(input);
		recalculate();
	}
	if (requestCode == 4) {//-----------------戻り4
		input  = extras.getString("num");
		equipmentInput.setText(input);
		recalculate();
	}
	if (requestCode == 5) {//-----------------戻り5
		input  = extras.getString("num");
		installmentInput.setText(input);
		recalculate();
	}
	if (requestCode == 6) {//-----------------入金 戻り6
		if (readingInput.getText().equals("")) return;
		input  = extras.getString("num");
		depositInput.setText(input);
		// received is read before any update; if it was "0" it becomes the deposit, and if it is
		// below the deposit it is raised. For example, received 2000 with deposit 3000 becomes
		// 3000.
		String received  = (String) receivedInput.getText();
		String deposit  = (String) depositInput.getText();
		if (received.equals("0")) receivedInput.setText(extras.getString("num"));
		if (Integer.parseInt(received) < Integer.parseInt(deposit))  {
			receivedInput.setText(deposit);
		}
		recalculate();
	}
	if (requestCode == 7) {//-----------------預り 戻り7
		if (readingInput.getText().equals("")) return;
		receivedInput.setText(extras.getString("num"));
		String total  = (String) grandTotalAmount.getText(); // 合計
		String deposit  = (String) depositInput.getText(); // 入金
		String received  = extras.getString("num");
		int depositNum = Integer.parseInt(deposit);
		int receivedNum = Integer.parseInt(received);
		int totalNum = Integer.parseInt(total);

		// With no deposit yet, the deposit becomes the smaller of total and received; for example
		// a total of 5000 with 6000 received gives a deposit of 5000 and change of 1000. An
		// existing deposit is lowered only when it exceeds the amount received.
		if (depositNum  ==  0) {
			if (totalNum < receivedNum) {
				depositInput.setText(total);
			} else { depositInput.setText(received);
			}
		} else {
			if (receivedNum < depositNum)
				{ depositInput.setText(received); }
		}
		recalculate();
	}

}
/**
 * Compares the clicked view against each field in turn. The keypad handlers return early while
 * stateCode is 0, so nothing is editable before a successful load.
 */
@Override
public void onClick(View v) {

Intent intent;
if (v == closeButton) {
	// The print options are copied into AppSettings before the activity finishes, so the
	// checkbox choices persist.
	applyPrintOptions() ;//最初に

	finish();
}//---------
	String input;
	// The three item keypads allow no decimal point and allow negative values; each one returns
	// under its own request code, from 3 to 5.
	if (v == otherInput)         {
		if (stateCode  ==  0) return;
		input  = (String) otherInput.getText();
		intent = new Intent(this, Tenkey.class);
		intent.putExtra("num", input );
		intent.putExtra("dot", "no" );
		intent.putExtra("minus", "yes" );
		startActivityForResult(intent, 3);
	}

if (v == equipmentInput)        {
	if (stateCode  ==  0) return;
	input  = (String) equipmentInput.getText();
	intent = new Intent(this, Tenkey.class);
	intent.putExtra("num", input );
	intent.putExtra("dot", "no" );
	intent.putExtra("minus", "yes" );
	startActivityForResult(intent, 4);
}

if (v == installmentInput)      {

	if (stateCode  ==  0) return;
	input  = (String) installmentInput.getText();
	intent = new Intent(this, Tenkey.class);
	intent.putExtra("num", input );
	intent.putExtra("dot", "no" );
	intent.putExtra("minus", "yes" );
	startActivityForResult(intent, 5);
}
if (v == receivedInput)         { //-----預り

if (stateCode  ==  0) return;
// Cash entry is refused for transfer customers.
if (!paidFlag.equals("0")) return ;
	input  = (String) receivedInput.getText();
	intent = new Intent(this, Tenkey.class);
	intent.putExtra("num", input );
	intent.putExtra("dot", "no" );
	intent.putExtra("minus", "yes" );
	startActivityForResult(intent, 7);
}
if (v == depositInput)           { //---- 入金
if (stateCode  ==  0) return;
if (!paidFlag.equals("0")) return ;
	input  = (String) depositInput.getText();
	intent = new Intent(this, Tenkey.class);
	intent.putExtra("num", input );
	intent.putExtra("dot", "no" );
	intent.putExtra("minus", "yes" );
	startActivityForResult(intent, 6);
}

// For oil, Calc opens the unit-price keypad (request 20) and clears the charge so that recalculate
// derives it. For LPG it recalculates directly.
if (v == calcButton) {//-----------計算
        if (Aken.fuelType.equals("oil")) {
	if (stateCode  ==  0) return;
	chargeInput.setText("");
	grandTotalAmount.setText("");
	intent = new Intent(this, Tenkey.class);
	intent.putExtra("num", "0" );
	intent.putExtra("dot", "yes" );
	intent.putExtra("minus", "no" );
	startActivityForResult(intent, 20);
} else  recalculate(); }
if (v == recalcButton)   recalculate();

if (v == paymentButton) { //----------入金

		// Marks the full total as paid: received and deposit both take the total, so the change
		// comes out as 0.
		input  = (String) grandTotalAmount.getText();
		receivedInput.setText(input);
		depositInput.setText(input);
		recalculate();// 再計算
	}

if (v == readingInput) { //----------表示：計量
if (stateCode  ==  0) return;
// Once the loaded record is marked as entered, the reading can be changed only after Retry.
if (retryPending) return ;//入力済の間は入力不可
// The derived fields are cleared so that recalculate prices from the new reading rather than
// keeping an old charge.
usageAmount.setText("");//使用量
chargeInput.setText("");//料金
grandTotalAmount.setText("");//合計
		input  = (String) readingInput.getText();
		intent = new Intent(this, Tenkey.class);
		intent.putExtra("num", input );
		intent.putExtra("dot", "yes" );
		intent.putExtra("minus", "no" );
		startActivityForResult(intent, 1);
// startActivityForResult returns at once, so these button states apply while the keypad is open,
// before its result arrives.
loadButton.setEnabled(true);
calcButton.setEnabled(true);
recalcButton.setEnabled(true);
saveButton.setEnabled(false);
paymentButton.setEnabled(false);
billButton.setEnabled(false);
slipButton.setEnabled(false);
receiptButton.setEnabled(false);
copyButton.setEnabled(false);
if (Aken.fuelType.equals("lpg")) {
  checkButton.setEnabled(true);
  deliveryButton.setEnabled(true);
}
}
if (v == chargeInput) { // ----------表示：料金

if (stateCode  ==  0) return;
input  = (String) chargeInput.getText();
intent = new Intent(this, Tenkey.class);
	intent.putExtra("num", input );
	intent.putExtra("dot", "no" );
	intent.putExtra("minus", "yes" );
	startActivityForResult(intent, 2);
}
if (v == loadButton) {    //選択->読み込み
	int retval;
        selectedKey = itemSpinner.getSelectedItem().toString();
        selectedKey	= selectedKey.substring(0, AppSettings.customerDigits);
  // The file is checked here first so a missing file gets its own message before loadSelection
  // runs.
  if (!ReceiptPrinter.dataFileExists(selectedKey, Aken.fuelType)) {
    showMessage(this, "\n\nデータがありません。\n\n");
    return;
  }
  retval = loadSelection() ;
  if (retval != 0) {
    if (retval == -1) {
      showMessage(this, "\n\nデータがありません\n\n");
    } else if (retval == -2) {
      showMessage(this, "\n\nデータが異常です\n\n");
    } else if (retval == -3) {
      showMessage(this, "\n\n料金ランクが異常です\n\n");
    }
    // On any load error only the load button stays usable, and every input field is disabled.
    loadButton.setEnabled(true);
    calcButton.setEnabled(false);
    recalcButton.setEnabled(false);
    saveButton.setEnabled(false);
    paymentButton.setEnabled(false);// 入金
    billButton.setEnabled(false);
    slipButton.setEnabled(false);
    receiptButton.setEnabled(false);
    copyButton.setEnabled(false);
    checkButton.setEnabled(false);
    deliveryButton.setEnabled(false);
    retryButton.setEnabled(false);
    readingInput.setEnabled(false);
    chargeInput.setEnabled(false);
    otherInput.setEnabled(false);
    equipmentInput.setEnabled(false);
    installmentInput.setEnabled(false);
    consumptionTax.setEnabled(false);
    return;
  }
        readingInput.setEnabled(true);
        chargeInput.setEnabled(true);
        otherInput.setEnabled(true);
        equipmentInput.setEnabled(true);
        installmentInput.setEnabled(true);
        if (Aken.fuelType.equals("oil")) {
          if (oilFlag.equals("1")) {
	    slipButton.setEnabled(true);
	    receivableAmount.setEnabled(true);
	    breakdownBox.setEnabled(true);
	    zeroIncludedRadio.setEnabled(true);
	    zeroExcludedRadio.setEnabled(true);
	    zeroGroup.setEnabled(true);
          } else {
	    slipButton.setEnabled(false);
	    receivableAmount.setEnabled(false);
	    breakdownBox.setEnabled(false);
	    zeroIncludedRadio.setEnabled(false);
	    zeroExcludedRadio.setEnabled(false);
	    zeroGroup.setEnabled(false);
          }
        } else {//lpg
          // For LPG, whichever of bill or slip is not the customer's invoice type is shown in red.
          if (CustomerListLoader.customerTypes.get(selectedKey).equals("1")) {
	    billButton.setTextColor(defaultTextColor) ;
	    slipButton.setTextColor(Color.RED) ;
          } else {
	    billButton.setTextColor(Color.RED) ;
	    slipButton.setTextColor(defaultTextColor) ;
          }
        }

        consumptionTax.setEnabled(true);//消費税
        // An already entered record shows the warning and sets retryPending, which blocks new
        // reading input.
        if (recordFields[24].equals("1")) {
		showMessage(this,
"\n\n\n検針/給油済です\n新しい入力はできません。\nやり直す場合は\nRetry ボタンをタップします\n\n\n");
		retryPending = true ;
	}
}//------------------------------------------------------------------選択
if (v == saveButton)          { //--------保存
	recalculate();// 再計算
	saveRecord();
}//-----------------------------------------------------------------保存
if (v == checkButton) {       //---------------------点検
  (new SafetyChecklist()).show(this, selectedKey);
  tenkenSaved  = true;
}
if (v == deliveryButton) {//-----------------------------配送
if (stateCode  ==  0) return;
// Save is enabled immediately. The delivery screen gets the loaded codes from recordFields rather
// than any codes it returned earlier.
saveButton.setEnabled(true) ;
intent = new Intent(this, Haiso.class);
	intent.putExtra("pbomb", recordFields[6] );
	intent.putExtra("rbomb", recordFields[8] );
	intent.putExtra("which", recordFields[7] );
	startActivityForResult(intent, 13);

}
if (v == retryButton)   { //-------リトライ-----------
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("ReTry");
	builder.setMessage("\n\n\n検針をやり直しますか？\n\n\n");
	// The yes button is handled by ResultClickListener with code 7; the no button by
	// ButtonClickListener.
	builder.setPositiveButton("はい",
		new ResultClickListener(this, 7));
	builder.setNegativeButton("いいえ",
		new ButtonClickListener( 0 ));
	builder.setCancelable(true);
	builder.create().show();
}
if (v == slipButton)           { //---------伝票
// Each print path recalculates, sets its kind, saves, then applies the options. The button stays
// disabled unless printing fails, in which case the alert re-enables it.
recalculate();// 再計算
issueKind = "2";
if (!saveRecord()) return;
applyPrintOptions() ;

slipButton.setEnabled(false);
if(!PrintCommand.printSlip(selectedKey, 7, commonNoteOption, individualNoteOption, formulaOption, 0, noticeDateOption)) {
new AlertDialog.Builder(this)
	.setMessage(Aken.alertMessage)
 	.setNeutralButton("OK", null).show();
	slipButton.setEnabled(true);
 } else showPrintResult(this, slipButton);
}// ==----------------Print伝票
if (v == billButton)           { //-------請求
recalculate();// 再計算
// Bill saves issueKind "1" and passes the breakdown option; the slip path saves "2" and passes 0
// for it.
issueKind = "1";
if (!saveRecord()) return;
applyPrintOptions() ;

billButton.setEnabled(false) ;
if(!PrintCommand.printSlip(selectedKey, 0, commonNoteOption, individualNoteOption, formulaOption, breakdownOption, noticeDateOption)) {
new AlertDialog.Builder(this)
	.setMessage(Aken.alertMessage)
 	.setNeutralButton("OK", null).show();
	billButton.setEnabled(true) ;
 } else showPrintResult(this, billButton);
}// ==----------------Print請求

if (v == receiptButton) {     //-------領収-------------
recalculate();// 再計算
// A receipt needs a non-zero deposit, which is checked after recalculating.
if (depositInput.getText().equals("0")) {
showMessage(this, "\n\n入金がありません\n\n");
return;
}

receiptKind = "1";
if (!saveRecord()) return;
applyPrintOptions() ;

receiptButton.setEnabled(false) ;
if(!PrintCommand.printPaymentReceipt(selectedKey,  breakdownOption, 2)) {
  new AlertDialog.Builder(this)
	.setMessage(Aken.alertMessage)
 	.setNeutralButton("OK", null).show();
	receiptButton.setEnabled(true);
} else showPrintResult(this, receiptButton) ;
}
if (v == copyButton) {        //-------控え-------
recalculate();// 再計算
if (!saveRecord()) return;
copyButton.setEnabled(false) ;
// The copy passes zero for every print option except the notice-date option.
if(!PrintCommand.printSlip(selectedKey, 5, 0, 0, 0, 0, noticeDateOption)) {
    new AlertDialog.Builder(this)
	.setMessage(Aken.alertMessage)
 	.setNeutralButton("OK", null).show();
	copyButton.setEnabled(true);
 } else showPrintResult(this, copyButton) ;
}
}
/**
 * Builds the whole screen in code: the spinner, fixed rows of labels and value buttons, the detail
 * view and the print options. It starts with only load and calc enabled.
 */
@Override
public final void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	float textSize, textSizeLarge, smallerText, smallText;
	int textWidth0, textWidth, textWidth1, textWidth2 ;

	// Widths are fractions of the screen width; for example a width of 1080 gives 224, 348, 247
	// and 494, and a row height of 140.
	textWidth0 = (int)(Aken.screenWidth * 0.208);
	textWidth = (int)(Aken.screenWidth * 0.323);
	textWidth1 = (int)(Aken.screenWidth * 0.229);
	textWidth2 = (int)(Aken.screenWidth * 0.458);
rowHeight = (int)(Aken.screenWidth * 0.13);
	textSizeLarge = Aken.largeTextSize ;
	textSize = Aken.textSize;

  smallText = Aken.smallTextSize;
  smallerText = textSize - 6 ;
// Android requires window features to be requested before setContentView.
requestWindowFeature(Window.FEATURE_NO_TITLE);
	    final ScrollView scrollView = new ScrollView(this);
	    itemSpinner  =  new Spinner(this);

spinnerAdapter = new ArrayAdapter<String>(this, R.layout.mysimple_spinner_item);
  spinnerAdapter.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
// Each entry starts with the customer number that is later cut out with customerDigits.
for (String line : ReceiptPrinter.lineList) {
    spinnerAdapter.add(line);
  }
        itemSpinner.setAdapter(spinnerAdapter) ;

itemSpinner.setOnItemSelectedListener(
	new AdapterView.OnItemSelectedListener() {
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
	int position,
	long id) {
	// Any new selection, including the spinner's automatic first one, drops back to stateCode 0
	// and clears the form, so a stale load can never be saved under another key.
	stateCode = 0;
	clearFields() ;
	loadButton.setEnabled(true);
	calcButton.setEnabled(true);
	recalcButton.setEnabled(true);
	saveButton.setEnabled(false);
	paymentButton.setEnabled(false);
	billButton.setEnabled(false);
	slipButton.setEnabled(false);
	receiptButton.setEnabled(false);
	copyButton.setEnabled(false);
	checkButton.setEnabled(false);
	deliveryButton.setEnabled(false);
	retryButton.setEnabled(false);
	retryPending = false ;
      }
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	  clearFields() ;
	  loadButton.setEnabled(true);
	  calcButton.setEnabled(true);
	  recalcButton.setEnabled(true);
	  saveButton.setEnabled(false);
	  paymentButton.setEnabled(false);
	  billButton.setEnabled(false);
	  slipButton.setEnabled(false);
	  receiptButton.setEnabled(false);
	  copyButton.setEnabled(false);
	  checkButton.setEnabled(false);
	  deliveryButton.setEnabled(false);
	  retryButton.setEnabled(false);
	}
	});
final LinearLayout   linearLayout = new LinearLayout(this);
    linearLayout.setOrientation(LinearLayout.VERTICAL);

            final LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setOrientation(LinearLayout.VERTICAL); 
            scrollView.addView(linearLayout2);

itemSpinner.setLayoutParams(new LinearLayout.LayoutParams(
	LinearLayout.LayoutParams.FILL_PARENT,
	LinearLayout.LayoutParams.WRAP_CONTENT));
	// Tiny text views serve as spacers around the spinner.
	TextView textv = new TextView(this);
	TextView textv2 = new TextView(this);  textv.setTextSize(5);  textv2.setTextSize(5);
        linearLayout.addView(textv); 
        linearLayout.addView(itemSpinner);
        linearLayout.addView(textv2);
        linearLayout.addView(scrollView) ;
setContentView(linearLayout);

closeButton      = new Button(this);
calcButton      = new Button(this);
readingInput     = new Button(this);
chargeInput    = new Button(this);
otherInput  = new Button(this);
equipmentInput = new Button(this);
installmentInput  = new Button(this);
consumptionTax     = new Button(this);
depositInput     = new Button(this);
receivedInput    = new Button(this);
subtotalAmount  = new Button(this);
grandTotalAmount    = new Button(this);
receivableAmount   = new Button(this);//売掛
balanceAmount    = new Button(this);
changeAmount   = new Button(this);
recalcButton   = new Button(this);
saveButton  = new Button(this);
paymentButton = new Button(this);
billButton     = new Button(this);
slipButton    = new Button(this);
receiptButton  = new Button(this);
copyButton  = new Button(this);
checkButton   = new Button(this);
deliveryButton   = new Button(this);//配送
loadButton     = new Button(this);
retryButton            = new Button(this);//リトライ
previousReading  = new Button(this);
usageAmount      = new Button(this);

noticeDateBox     = new CheckBox(this);
numberView      = new TextView(this);
priceView          = new TextView(this);
prevUsageView   = new TextView(this);
daysView        = new TextView(this);
chargeLabel  = new TextView(this);
dateView           = new TextView(this);
meterChangeLabel = new TextView(this);//M交換
oldUsageLabel = new TextView(this);//M交換 旧消費
oldUsageView      = new TextView(this);//M交換 旧消費量
commonNoteBox = new CheckBox(this);
individualNoteBox  = new CheckBox(this);
formulaBox = new CheckBox(this);//計算式
breakdownBox = new CheckBox(this);//売掛金明細
formulaGroup = new RadioGroup(this);//料金計算式
eachFormulaRadio =  new RadioButton(this);//個別計算式
standardFormulaRadio =  new RadioButton(this);//標準計算式
zeroGroup = new RadioGroup(this);
zeroIncludedRadio =  new RadioButton(this);//0in
zeroExcludedRadio =  new RadioButton(this);//0out

balanceLabel     = new TextView(this);//--------------差引残

depositLabel       = new TextView(this);//------------入金
lastDateView       = new TextView(this);//------------前回検針
spacerY   = new TextView(this);
spacerX   = new TextView(this);
receivedLabel  = new TextView(this);//-------------- お預り
changeLabel          = new TextView(this);//---------------おつり
subtotalLabel          = new TextView(this);//---------------小計

detailView    = new TextView(this);

spacerZ   = new TextView(this);
spacerW   = new TextView(this);
spacerV   = new TextView(this);
spacerU   = new TextView(this);
spacerT   = new TextView(this);

otherLabel    = new TextView(this);
equipmentLabel       = new TextView(this);
installmentLabel     = new TextView(this);
totalLabel         = new TextView(this);//合計
receivableLabel          = new TextView(this);//売掛
taxLabel           = new TextView(this);//消費税
usageLabel  = new TextView(this);//消費量

  detailView.setMaxLines(50);//50行
  detailView.setTypeface (Typeface.MONOSPACE);//等幅
  usageLabel.setText ("消費量");
  chargeLabel.setText ("料　金");
  if (Aken.fuelType.equals("lpg")) {
    otherLabel.setText(AppSettings.otherItemName);
    equipmentLabel.setText(AppSettings.equipmentItemName);
    installmentLabel.setText(AppSettings.installmentItemName);
  } else {//oil
    otherLabel.setText(AppSettings.oilOtherItemName);
    equipmentLabel.setText(AppSettings.oilEquipmentItemName);
    installmentLabel.setText(AppSettings.oilInstallmentItemName);
  }
 taxLabel.setText("消費税");
 receivableLabel.setText("売　掛");
subtotalLabel.setText("小　計");
totalLabel.setText("合　計");
depositLabel.setText("入金額");//-------入金
receivedLabel.setText("お預り");
changeLabel.setText("おつり");
balanceLabel.setText("差引残");
loadButton.setText("読込");
calcButton.setText("計算");
if (Aken.fuelType.equals("oil")) {
calcButton.setText("単価");
}

recalcButton.setText("計算");
saveButton.setText("保存");
paymentButton.setText("入金");
billButton.setText("請求");
slipButton.setText("伝票");
receiptButton.setText("領収");
copyButton.setText("控え");
checkButton.setText("点検");
deliveryButton.setText("配送");
retryButton.setText("Retry");
closeButton.setText("閉じる");
commonNoteBox.setText(" 共通のコメント");   
individualNoteBox.setText(" 個別のコメント");
formulaBox.setText(" 下の料金の計算式を印字する");
breakdownBox.setText(" 売掛金明細を印字する");
noticeDateBox.setText(" 振替予告日を印字しない");
eachFormulaRadio.setText(" 個別の料金の計算式");
standardFormulaRadio.setText(" 標準の料金の計算式");
zeroIncludedRadio.setText(" 0円の時も印字する");
zeroExcludedRadio.setText(" 0円の時は印字しない");

// The radio buttons need ids so the RadioGroup check calls below can select them.
eachFormulaRadio.setId(R.id.calcEachId);
standardFormulaRadio.setId(R.id.calcStdId);
zeroIncludedRadio.setId(R.id.prtUrk0Id);//0in
zeroExcludedRadio.setId(R.id.prtUrk1Id);//0out

loadButton.setWidth(textWidth1);
calcButton.setWidth(textWidth1);
recalcButton.setWidth(textWidth1);
saveButton.setWidth(textWidth1);
paymentButton.setWidth(textWidth1);
billButton.setWidth(textWidth1);
slipButton.setWidth(textWidth1);
receiptButton.setWidth(textWidth1);
copyButton.setWidth(textWidth1);
checkButton.setWidth(textWidth1);
deliveryButton.setWidth(textWidth1);
retryButton.setWidth(textWidth1);
closeButton.setWidth(textWidth);
readingInput.setWidth(textWidth);
previousReading.setWidth(textWidth);
usageAmount.setWidth(textWidth);
chargeInput.setWidth(textWidth);
otherInput.setWidth(textWidth);
equipmentInput.setWidth(textWidth);
installmentInput.setWidth(textWidth);
consumptionTax.setWidth(textWidth);
receivableAmount.setWidth(textWidth);
 subtotalAmount.setWidth(textWidth);
grandTotalAmount.setWidth(textWidth);
depositInput.setWidth(textWidth);
receivedInput.setWidth(textWidth);
changeAmount.setWidth(textWidth);
balanceAmount.setWidth(textWidth);
//////////////////////////// -----------------
numberView.setWidth(textWidth1);
priceView.setWidth(textWidth2);
prevUsageView.setWidth(textWidth1);
daysView.setWidth(textWidth1);
meterChangeLabel.setWidth(textWidth1);
oldUsageLabel.setWidth(textWidth1);
oldUsageView.setWidth(textWidth1);
spacerT.setWidth(textWidth1);
spacerU.setWidth(textWidth1);
spacerV.setWidth(textWidth1);
spacerW.setWidth(textWidth1);
spacerX.setWidth(textWidth1);
spacerY.setWidth(textWidth1);
spacerZ.setWidth(textWidth1);
//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

lastDateView.setWidth(textWidth0);
dateView.setWidth(textWidth0);
usageLabel.setWidth(textWidth0);
chargeLabel.setWidth(textWidth0);
otherLabel.setWidth(textWidth0);
equipmentLabel.setWidth(textWidth0);
installmentLabel.setWidth(textWidth0);
taxLabel.setWidth(textWidth0);
receivableLabel.setWidth(textWidth0);
subtotalLabel.setWidth(textWidth0);
totalLabel.setWidth(textWidth0);
depositLabel.setWidth(textWidth0);//入金
receivedLabel.setWidth(textWidth0);
changeLabel.setWidth(textWidth0);
balanceLabel.setWidth(textWidth0);

loadButton.setTextSize(textSize);//font Size
calcButton.setTextSize(textSize);
recalcButton.setTextSize(textSize);
saveButton.setTextSize(textSize);
paymentButton.setTextSize(textSize);
billButton.setTextSize(textSize);
slipButton.setTextSize(textSize);
receiptButton.setTextSize(textSize);
copyButton.setTextSize(textSize);
checkButton.setTextSize(textSize);
deliveryButton.setTextSize(textSize);
retryButton.setTextSize(textSize);
//////////////////////////////////////////////////////////////
closeButton.setTextSize(smallText);//font Size
commonNoteBox.setTextSize(textSize);
individualNoteBox.setTextSize(textSize);
formulaBox.setTextSize(textSize);
breakdownBox.setTextSize(textSize);
noticeDateBox.setTextSize(textSize);
eachFormulaRadio.setTextSize(textSize);
standardFormulaRadio.setTextSize(textSize);
zeroIncludedRadio.setTextSize(textSize);
zeroExcludedRadio.setTextSize(textSize);

lastDateView.setTextSize(textSizeLarge);
numberView.setTextSize(textSizeLarge);
dateView.setTextSize(textSizeLarge);
prevUsageView.setTextSize(textSizeLarge);
priceView.setTextSize(textSize);
usageLabel.setTextSize(textSize);
chargeLabel.setTextSize(textSize);
daysView.setTextSize(textSize);
meterChangeLabel.setTextSize(textSize);
oldUsageLabel.setTextSize(textSize);
oldUsageView.setTextSize(textSizeLarge);
otherLabel.setTextSize(textSize);
equipmentLabel.setTextSize(textSize);
installmentLabel.setTextSize(textSize);
taxLabel.setTextSize(textSize);
receivableLabel.setTextSize(textSize);
subtotalLabel.setTextSize(textSize);
totalLabel.setTextSize(textSize);
depositLabel.setTextSize(textSize);//入金
receivedLabel.setTextSize(textSize);
changeLabel.setTextSize(textSize);
balanceLabel.setTextSize(textSize);

detailView.setTextSize(smallerText);

readingInput.setTextSize(textSizeLarge);
previousReading.setTextSize(textSizeLarge);
usageAmount.setTextSize(textSizeLarge);
chargeInput.setTextSize(textSizeLarge);
otherInput.setTextSize(textSizeLarge);
equipmentInput.setTextSize(textSizeLarge);
installmentInput.setTextSize(textSizeLarge);
consumptionTax.setTextSize(textSizeLarge);
receivableAmount.setTextSize(textSizeLarge);
subtotalAmount.setTextSize(textSizeLarge);
grandTotalAmount.setTextSize(textSizeLarge);
depositInput.setTextSize(textSizeLarge);
receivedInput.setTextSize(textSizeLarge);
changeAmount.setTextSize(textSizeLarge);
balanceAmount.setTextSize(textSizeLarge);
//////////////////////////// ----------------------
numberView.setGravity(Gravity.CENTER);
lastDateView.setGravity(Gravity.RIGHT);
  readingInput.setGravity(Gravity.RIGHT);
priceView.setGravity(Gravity.LEFT);
dateView.setGravity(Gravity.RIGHT);
previousReading.setGravity(Gravity.RIGHT);
usageLabel.setGravity(Gravity.RIGHT);
prevUsageView.setGravity(Gravity.CENTER);
usageAmount.setGravity(Gravity.RIGHT);
chargeLabel.setGravity(Gravity.RIGHT);
chargeInput.setGravity(Gravity.RIGHT);
otherLabel.setGravity(Gravity.RIGHT);
otherInput.setGravity(Gravity.RIGHT);
equipmentLabel.setGravity(Gravity.RIGHT);
equipmentInput.setGravity(Gravity.RIGHT);
daysView.setGravity(Gravity.CENTER);
meterChangeLabel.setGravity(Gravity.CENTER);
oldUsageLabel.setGravity(Gravity.CENTER);
oldUsageView.setGravity(Gravity.CENTER);
installmentLabel.setGravity(Gravity.RIGHT);
installmentInput.setGravity(Gravity.RIGHT);
taxLabel.setGravity(Gravity.RIGHT);
consumptionTax.setGravity(Gravity.RIGHT);//消費税
receivableLabel.setGravity(Gravity.RIGHT);
receivableAmount.setGravity(Gravity.RIGHT);//売掛
subtotalLabel.setGravity(Gravity.RIGHT);
totalLabel.setGravity(Gravity.RIGHT);
subtotalAmount.setGravity(Gravity.RIGHT);
grandTotalAmount.setGravity(Gravity.RIGHT);
depositLabel.setGravity(Gravity.RIGHT);//入金
receivedLabel.setGravity(Gravity.RIGHT);
changeLabel.setGravity(Gravity.RIGHT);
balanceLabel.setGravity(Gravity.RIGHT);
depositInput.setGravity(Gravity.RIGHT);//入金
receivedInput.setGravity(Gravity.RIGHT);
changeAmount.setGravity(Gravity.RIGHT);
balanceAmount.setGravity(Gravity.RIGHT);
////////////////////
styleButton(readingInput);
styleButton(loadButton);
styleButton(previousReading);
styleButton(calcButton);
styleButton(recalcButton);
styleButton(usageAmount);
styleButton(saveButton);
styleButton(chargeInput);
styleButton(paymentButton);
styleButton(otherInput);
styleButton(billButton);
styleButton(slipButton);
styleButton(equipmentInput);
styleButton(receiptButton);
styleButton(installmentInput);
styleButton(copyButton);
styleButton(consumptionTax);
styleButton(receivableAmount);
styleButton(checkButton);
styleButton(deliveryButton);
styleButton(subtotalAmount);
styleButton(grandTotalAmount);
styleButton(retryButton);
styleButton(depositInput);
styleButton(receivedInput);
styleButton(changeAmount);
styleButton(balanceAmount);
styleButton(closeButton);
styleCheckBox(commonNoteBox, rowHeight);
styleCheckBox(individualNoteBox, rowHeight);
styleCheckBox(formulaBox, rowHeight);
styleCheckBox(breakdownBox, rowHeight);
styleCheckBox(noticeDateBox, rowHeight);
styleCheckBox(eachFormulaRadio, rowHeight);
styleCheckBox(standardFormulaRadio, rowHeight);
styleCheckBox(zeroIncludedRadio, rowHeight);
styleCheckBox(zeroExcludedRadio, rowHeight);

formulaGroup.addView(eachFormulaRadio);
formulaGroup.addView(standardFormulaRadio);
// The defaults are the per-customer formula and not printing zero amounts.
formulaGroup.check(R.id.calcEachId);//default
zeroGroup.addView(zeroIncludedRadio);
zeroGroup.addView(zeroExcludedRadio);
zeroGroup.check(R.id.prtUrk1Id);
// Only these views get click handling; the total, subtotal, balance, change, tax and receivable
// fields are display-only.
closeButton.setOnClickListener(this);
loadButton.setOnClickListener(this);
calcButton.setOnClickListener(this);
recalcButton.setOnClickListener(this);
paymentButton.setOnClickListener(this);
billButton.setOnClickListener(this);
slipButton.setOnClickListener(this);
receiptButton.setOnClickListener(this);
copyButton.setOnClickListener(this);
saveButton.setOnClickListener(this);
retryButton.setOnClickListener(this);
checkButton.setOnClickListener(this);
deliveryButton.setOnClickListener(this);
readingInput.setOnClickListener(this);
chargeInput.setOnClickListener(this);
otherInput.setOnClickListener(this);
equipmentInput.setOnClickListener(this);
installmentInput.setOnClickListener(this);
depositInput.setOnClickListener(this);
receivedInput.setOnClickListener(this);
        //
loadButton.setEnabled(true);
calcButton.setEnabled(true);
recalcButton.setEnabled(true);
saveButton.setEnabled(false);
paymentButton.setEnabled(false);
billButton.setEnabled(false);
slipButton.setEnabled(false);
receiptButton.setEnabled(false);
copyButton.setEnabled(false);
checkButton.setEnabled(false);
deliveryButton.setEnabled(false);
retryButton.setEnabled(false);
	LinearLayout ll0 = new LinearLayout(this);
	LinearLayout ll1 = new LinearLayout(this);
	LinearLayout ll2 = new LinearLayout(this);
	LinearLayout ll3 = new LinearLayout(this);
	LinearLayout ll4 = new LinearLayout(this);
	LinearLayout ll5 = new LinearLayout(this);
	LinearLayout ll6 = new LinearLayout(this);
	LinearLayout ll7 = new LinearLayout(this);
	LinearLayout ll8 = new LinearLayout(this);
	LinearLayout ll9 = new LinearLayout(this);
LinearLayout llA = new LinearLayout(this);
LinearLayout llB = new LinearLayout(this);
LinearLayout llC = new LinearLayout(this);
LinearLayout llD = new LinearLayout(this);
LinearLayout llE = new LinearLayout(this);
LinearLayout llF = new LinearLayout(this);
	// Each row holds a label, its value, and up to two action buttons.
	ll0.addView(dateView);
	ll0.addView(readingInput);
	ll0.addView(numberView);
	ll0.addView(loadButton);
	ll1.addView(lastDateView);
	ll1.addView(previousReading);
	ll1.addView(priceView);
	ll2.addView(usageLabel);
	ll2.addView(usageAmount);
	ll2.addView(prevUsageView);
	ll2.addView(calcButton);
	ll3.addView(chargeLabel);
	ll3.addView(chargeInput);
	ll3.addView(daysView);
	////////////////////////////
	ll4.addView(otherLabel);
	ll4.addView(otherInput);
	ll4.addView(slipButton);
	ll4.addView(billButton);
	ll5.addView(equipmentLabel);
	ll5.addView(equipmentInput);
	ll5.addView(oldUsageLabel);
	ll5.addView(oldUsageView);
	ll6.addView(installmentLabel);  
	ll6.addView(installmentInput);
	ll6.addView(saveButton);
ll6.addView(paymentButton);
	ll7.addView(taxLabel);
	ll7.addView(consumptionTax);
	ll8.addView(subtotalLabel);
	ll8.addView(subtotalAmount);
	ll8.addView(checkButton);
	ll8.addView(receiptButton);
	ll9.addView(receivableLabel);
	ll9.addView(receivableAmount);
	ll9.addView(spacerV);
	llA.addView(totalLabel);
	llA.addView(grandTotalAmount);
        llA.addView(deliveryButton);//配送
	llA.addView(copyButton);
	llB.addView(spacerW);
	llC.addView(receivedLabel);
	llC.addView(receivedInput);
	llC.addView(spacerX);
	//----------------------
	llD.addView(depositLabel);
	llD.addView(depositInput);
	llD.addView(recalcButton);
	llD.addView(closeButton);
	llE.addView(changeLabel);
	llE.addView(changeAmount);
	llE.addView(spacerY);
	//----balance
	llF.addView(balanceLabel);
	llF.addView(balanceAmount);
	llF.addView(retryButton);
	llF.addView(spacerZ);
	linearLayout2.addView(ll0);
	linearLayout2.addView(ll1);
	linearLayout2.addView(ll2);
	linearLayout2.addView(ll3);
	linearLayout2.addView(ll4);
	linearLayout2.addView(ll5);
	linearLayout2.addView(ll6);
	linearLayout2.addView(ll7);
	linearLayout2.addView(ll8);
	linearLayout2.addView(ll9);
        linearLayout2.addView(llA);//合計
        linearLayout2.addView(llB);//空白
        linearLayout2.addView(llC);//預り
        linearLayout2.addView(llD);//入金
        linearLayout2.addView(llE);//おつり
        linearLayout2.addView(llF);//差引残

        linearLayout2.addView(detailView);

linearLayout2.addView(commonNoteBox);
linearLayout2.addView(individualNoteBox);
linearLayout2.addView(formulaBox);//計算式
linearLayout2.addView(formulaGroup);//計算式型
linearLayout2.addView(breakdownBox);//売掛金明細
linearLayout2.addView(zeroGroup);
linearLayout2.addView(noticeDateBox);

// The checkboxes start from AppSettings, and applyPrintOptions writes their state back.
if (AppSettings.printCommonNote == 1)     commonNoteBox.setChecked(true);
if (AppSettings.printIndividualNote == 1)      individualNoteBox.setChecked(true);
if (AppSettings.printFormula == 1)              formulaBox.setChecked(true);
if (AppSettings.printBreakdown == 1)          breakdownBox.setChecked(true);
if (AppSettings.hideNoticeDate == 1)     noticeDateBox.setChecked(true);
    
	dateView.setText(AppSettings.baseDate.substring(5));
        // Taken from a button that has not yet been recoloured, so it is the theme's default
        // colour.
        defaultTextColor  = loadButton.getTextColors().getDefaultColor();

// Oil screens relabel usage and disable the receivable and per-customer print options; the load
// handler re-enables some of them when oilFlag is "1".
if (Aken.fuelType.equals("lpg")) {
  checkButton.setEnabled(true);
  deliveryButton.setEnabled(true);
} else {//軽油
  checkButton.setEnabled(false);
  deliveryButton.setEnabled(false);
  usageLabel.setText ("給油量");
  receivableAmount.setEnabled(false);
  individualNoteBox.setEnabled(false);
  breakdownBox.setEnabled(false);
  zeroIncludedRadio.setEnabled(false);
  zeroExcludedRadio.setEnabled(false);
  zeroGroup.setEnabled(false);
}
}

	  /**
	   * Keeps the natural width and fixes the height to the given row height.
	   */
	  public static void styleCheckBox(
	      final CompoundButton check, final int rowHeight) {
	    final LinearLayout.LayoutParams lp =
	        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight);
	    check.setLayoutParams(lp);
	  }

/**
 * Shows a modal message whose OK button is handled by ResultClickListener with code 4.
 */
public static void showMessage( final Activity activity,
	final String message) {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	builder.setMessage(message);
	builder.setPositiveButton("OK", 
				new ResultClickListener(activity, 4));
	builder.create();
	builder.show();

	
}
/**
 * Shows a print error when ReceiptPrinter.connected is false, and Aken.btWarning otherwise. OK is
 * handled by CloseAndEnableListener with the button and code 2.
 */
public static void showPrintResult( final Activity activity,
	final Button button) {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	if (!ReceiptPrinter.connected) 
	  builder.setMessage("\n\n印刷エラー\n\n");
          else builder.setMessage(Aken.btWarning);
	builder.setPositiveButton("OK", 
                new CloseAndEnableListener(activity, button, 2));
	builder.create();
	builder.show();

	
}
/**
 * Chained assignment sets both the local option and the persisted AppSettings value.
 * formulaOption becomes 2 when the standard formula is chosen; breakdownOption becomes 1 when
 * zeros are included and 2 when they are excluded.
 */
public final void applyPrintOptions() {
            if (commonNoteBox.isChecked()) 
              commonNoteOption =
              AppSettings.printCommonNote = 1;
            else
              commonNoteOption =
              AppSettings.printCommonNote = 0;
            if (individualNoteBox.isChecked()) 
              individualNoteOption =
              AppSettings.printIndividualNote = 1;
            else
              individualNoteOption =
              AppSettings.printIndividualNote = 0;
            if (formulaBox.isChecked()) {
              formulaOption =
              AppSettings.printFormula = 1;
              if (standardFormulaRadio.isChecked()) formulaOption = 2 ;
            } else {
              formulaOption =
              AppSettings.printFormula = 0;
            }
            if (breakdownBox.isChecked()) {
              breakdownOption =
              AppSettings.printBreakdown = 1;
              if (zeroIncludedRadio.isChecked()) breakdownOption = 1 ;
              else breakdownOption = 2 ;
            } else {
              breakdownOption =
              AppSettings.printBreakdown = 0;
            }
            if (noticeDateBox.isChecked())      noticeDateOption =
              AppSettings.hideNoticeDate =	1;
            else noticeDateOption =
              AppSettings.hideNoticeDate =	0;
}
/**
 * Clears all shown values and the meter-change display, and resets changeMode so a new load starts
 * without meter-change data.
 */
public final void clearFields() {
	detailView.setText("");
	dateView.setText("");
	lastDateView.setText("");
	readingInput.setText("");
	previousReading.setText("");
	usageAmount.setText("");
	chargeInput.setText("");
	otherInput.setText("");
	equipmentInput.setText("");
	installmentInput.setText("");
	consumptionTax.setText("");
	receivableAmount.setText("");
	subtotalAmount.setText("");
	grandTotalAmount.setText("");
	depositInput.setText("");
	receivedInput.setText("");
	changeAmount.setText("");
	balanceAmount.setText("");
	numberView.setText("");
	priceView.setText("");
	prevUsageView.setText("");
	daysView.setText("");
	meterChangeLabel.setText("");
	oldUsageLabel.setText("");
	oldUsageView.setText("");
	changeMode = 0 ;

}
	/**
	 * Gives each button the shared row height so that every row lines up.
	 */
	public final void styleButton(Button b) {
		LinearLayout.LayoutParams lp =
			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			rowHeight);
		b.setLayoutParams(lp);
	}
}
