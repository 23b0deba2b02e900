/*
 * Runs a payment-collection screen for one customer at a time. The spinner lists entries from
 * ReceiptPrinter.lineList. Load reads that customer's data file, works out the receivable and the
 * balance, and fills the amount buttons. The paid and received amounts are typed in the Tenkey
 * activity and come back through onActivityResult, which reconciles them using updateChange. Save
 * writes the record back to the file, and Receipt saves and then prints. The loaded flag, records,
 * data and the computed amounts are shared between handlers. Button enabling forces the order:
 * load comes before save, deposit, calc and receipt, and any new spinner selection undoes a load.
 */
package com.brarara.lpg4;

import app.config.CloseAndEnableListener;
import app.config.AppSettings;
import app.config.CustomerListLoader;
import app.config.PrintCommand;
import app.config.ReceiptPrinter;
import app.config.ResultClickListener;
import app.config.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

//=======================================================
public class Collect2 extends Activity
	implements View.OnClickListener
{
	public static final int ZERO = 0;

	//---------------------------------------
		@Override
		public void onClick(View v) {
	//---------------------------------------

		if ( v==closeB ) {
			// The branches are separate ifs, not else-ifs, but each compares v with a different
			// button, so only one of them runs.
			finish();
		}

		// The amount is edited in Tenkey as a whole number, with no decimal point and no minus
		// sign. The result comes back under request code 6.
		if ( v==paidB ) { // input paid amount
			if ( loaded == 0 ) return; // nothing loaded yet
			String initialValue = (String) paidB.getText();
			if ( initialValue.equals("") ) initialValue = "0";
			Intent intent = new Intent(this,Tenkey.class);
			intent.putExtra("num",initialValue); // send current value
			intent.putExtra("dot","no");
			intent.putExtra("minus","no");
			startActivityForResult(intent, 6);
		}

		// Received cash is edited the same way, under request code 7.
		if ( v==receivedB ) {
			if ( loaded == 0 ) return; // nothing loaded yet
			String initialValue = (String) receivedB.getText();
			if ( initialValue.equals("") ) initialValue = "0";
			Intent intent = new Intent(this,Tenkey.class);
			intent.putExtra("num",initialValue); // send current value
			intent.putExtra("dot","no");
			intent.putExtra("minus","no");
			startActivityForResult(intent, 7);
		}

		// Paid and received are both set to the balance computed at load, so updateChange gives a
		// change of 0. For example, receivable 5000 and paidAmount 2000 give a balance of 3000.
		// Both fields then show 3000, and balanceB shows 5000 - 3000 = 2000.
		if ( v==depB ) { // full amount used for deposit
			String paid = Integer.toString(balance);
			paidB.setText(paid);
			receivedB.setText(paid);
			updateChange();
		}

		if ( v==calcB ) updateChange();

		if ( v==loadB ) {
			int errorCode = 0;
			// All amounts are cleared first, so a failed load cannot leave the previous customer's
			// figures in use.
			baseAmount = 0; otherAmount = 0; paidAmount = 0;
			paidAmount2 = 0; lastPaid = 0;
			receivable = 0; balance = 0;
			totalOil = 0; taxOil = 0; cashOil = 0;

			// The spinner entry starts with the customer code, customerDigits characters long; a
			// shorter entry makes substring throw.
			selectCode = xSpin.getSelectedItem().toString().substring(0,AppSettings.customerDigits);
			// Kept for the oil check below; a code missing from contracts leaves contract null
			// and contract.equals would throw.
			contract = CustomerListLoader.contracts.get( selectCode ); // memorize contract (select) for save
			// A missing file becomes error -1, and nothing else is read.
			if ( !ReceiptPrinter.dataFileExists(selectCode,Aken.fuelType) ) {
				errorCode = -1;
			} else {
				records = ReceiptPrinter.readCustomerData(selectCode,Aken.fuelType);
				// In a two-row file the second row is the one being edited. The first row stays in
				// records[0], its field 43 picks the formula below, and saveRecord writes it back
				// as it is.
				if ( records.length == 2 ) {
					data = records[1];
				} else {
					data = records[0];
				}

				// Fields up to index 44 are read below, and 45 and 46 when the row has more than
				// 45, so a row of any other length is bad data.
				if ( data.length == 45 || data.length >= 47 ) {
					// The base amount is the sum of fields 4, 36, 37 and 38; an amount that is not
					// numeric marks the record as abnormal.
					try {
						baseAmount = Integer.parseInt(data[4]);
						baseAmount += Integer.parseInt(data[36]);
						baseAmount += Integer.parseInt(data[37]);
						baseAmount += Integer.parseInt(data[38]);
						otherAmount = Integer.parseInt(data[39]);
						paidAmount = Integer.parseInt(data[18]);
						paidAmount2 = Integer.parseInt(data[20]);
						lastPaid = Integer.parseInt(data[44]);
					} catch ( NumberFormatException e ) {
						errorCode = -2;
					}
					// The oil figures are taken from ReceiptPrinter's static fields right after
					// this call, so this call stays ahead of them.
					String status = ReceiptPrinter.buildReceipt(selectCode,"col",false);
					resultT.setText(status);

					if ( contract.equals("2") ) { // contains oil
						totalOil = ReceiptPrinter.oilTotal;
						taxOil = ReceiptPrinter.oilTax;
						cashOil = ReceiptPrinter.cashInOil;
					}

					// Two rows with field 43 not "-1" gives receivable = base + other + lastPaid -
					// paid2 + net oil. For example, 10000 + 500 + 2000 - 1500 + 0 = 11000, and
					// with paid 3000 the balance is 8000. Two rows with "-1" drops lastPaid, paid2
					// and oil, giving 10500. A single row uses lastPaid plus net oil, minus paid2.
					if ( records.length == 2 && !records[0][43].equals("-1") ) {
						receivable = baseAmount + otherAmount + lastPaid - paidAmount2 + (totalOil + taxOil - cashOil);
						balance = receivable - paidAmount;
					} else if ( records.length == 2 ) {
						receivable = baseAmount + otherAmount;
						balance = receivable - paidAmount;
					} else {
						receivable = lastPaid + (totalOil + taxOil - cashOil);
						balance = receivable - paidAmount2;
					}
					savedMemo = data[23]; // NOTE

					// A single-row record shows field 20 as the paid amount, and saveRecord writes
					// that amount back to field 20.
					if ( records.length == 1 ) {
						paidB.setText(data[20]); // paid2 instead of paid
					} else {
						paidB.setText(data[18]);
					}
					receivableB.setText(Integer.toString(receivable));
					balanceB.setText(Integer.toString(balance));
					if ( data.length == 45 ) { // older format without cash and change
						receivedB.setText("0");
						changeB.setText("0");
					} else {
						receivedB.setText(data[45]);
						changeB.setText(data[46]);
					}
					// Even after a parse error the screen is filled and loaded is set to 1. The
					// error branch below only changes which buttons are enabled.
					loaded = 1;
					loadB.setEnabled(true);
					saveB.setEnabled(false);
					depB.setEnabled(true);
					calcB.setEnabled(true);
					receiptB.setEnabled(false);
					// These checks run after the display is filled. Any failure still turns the
					// load into error -2.
					if ( !ReceiptPrinter.isValidDate(data[0])
					  || !ReceiptPrinter.isInteger(data[4])
					  || !ReceiptPrinter.isInteger(data[36])
					  || !ReceiptPrinter.isInteger(data[37])
					  || !ReceiptPrinter.isInteger(data[38])
					  || !ReceiptPrinter.isInteger(data[39])
					) errorCode = -2;
				} else {
					errorCode = -2;
				}
			}

			// On error, load is the only action button left enabled.
			if ( errorCode != 0 ) {
				if ( errorCode == -1 )
					showAlert( this, "\n\nデータがありません\n\n" );
				else if ( errorCode == -2 )
					showAlert( this, "\n\nデータが異常です\n\n" );
				loadB.setEnabled(true);
				saveB.setEnabled(false);
				depB.setEnabled(false);
				calcB.setEnabled(false);
				receiptB.setEnabled(false);
			} else {
				// paidB already showing a nonzero amount means an earlier payment exists. The
				// alert warns that it can be changed but not added to.
				paidB.setEnabled(true);
				saveB.setEnabled(true);
				receiptB.setEnabled(true);
				if ( !paidB.getText().toString().equals("0") )
					showAlert( this, "\n\n入金額の変更はできますが\n\n追加の入金はできません\n\n" );
			}
		}

		if ( v==saveB ) saveRecord();

		if ( v==receiptB ) {
			if ( paidB.getText().equals("0") ) { // no input (0)
				showAlert( this, "\n\n入金がありません\n\n" );
			} else {
				// saveRecord stores "1" in field 23. If the save fails, the method returns here
				// and the receipt button stays enabled.
				savedMemo = "1";
				if ( !saveRecord() ) return;
				receiptB.setEnabled(false); // disable receipt button

				// The checkbox becomes 1 or 0. records.length tells the printer whether the file
				// has one row or two.
				int printDetail = printDetailC.isChecked() ? 1 : 0;
				boolean printed = PrintCommand.printPaymentReceipt(selectCode,printDetail,records.length);

				final Activity act = this;
				AlertDialog.Builder oneAl;
				// On a print failure the receipt button is enabled again so printing can be
				// retried.
				if ( printed == false ) {
					oneAl = new AlertDialog.Builder(act);
					oneAl.setMessage( Aken.alertMessage );
					oneAl.setNeutralButton("OK",null ); // close alert and do nothing
					oneAl.show();
					receiptB.setEnabled(true); // enable receipt button again
				} else {
					oneAl = new AlertDialog.Builder(act);
					if ( !ReceiptPrinter.connected ) oneAl.setMessage("\n\n印刷エラー\n\n");
					else
						oneAl.setMessage( Aken.btWarning );
					// After a print, the message depends on ReceiptPrinter.connected, and
					// CloseAndEnableListener is given receiptB.
					oneAl.setPositiveButton("OK",new CloseAndEnableListener(act, receiptB, 0));
					oneAl.create();
					oneAl.show();
				}
			}
		}
	} // end of onClick()
	public String selectCode;
	public Spinner xSpin;

	public Button
		loadB, saveB,
		closeB, paidB, receivedB,
		depB, changeB, balanceB,
		calcB, receivableB, receiptB;

	public TextView
		resultT, changeT,
		depT,advT, balT, recT;
	public CheckBox printDetailC;
	/**
	 * Rows read from the customer file, one or two of them.
	 */
	public String[][] records;
	/**
	 * Load replaces this with a row of records itself, not a copy. Writes to data therefore also
	 * change that row of records.
	 */
	public String data[] = new String[47];
	/**
	 * This value is written to field 23 on save.
	 */
	public String savedMemo = "";

	/**
	 * loaded is 1 after a load that reached the display and 0 after any spinner selection. While
	 * it is 0, paid and received do nothing.
	 */
	public int
		loaded=0,
		baseAmount=0, otherAmount=0, paidAmount=0,
		paidAmount2=0, lastPaid=0,
		receivable=0, balance=0;
	public int
		totalOil=0, taxOil=0, cashOil=0;

	/**
	 * This is replaced on each load by the customer's entry in CustomerListLoader.contracts.
	 */
	public String contract = "0";

	//=======================================================
		public final boolean saveRecord() {
	//=======================================================
	// writes the loaded customer record back to its data file; false, after saying so, when it
	// cannot be written

		loadB.setEnabled(false);
		// Load and save stay disabled after a successful save. Only a failure re-enables save, and
		// a new spinner selection re-enables load.
		saveB.setEnabled(false);

		// This runs first so that paid is capped at the received cash and the change is current
		// before the fields are copied into data.
		updateChange();

		// Two-record files store the payment in field 18 with the base date in field 17;
		// single-record files use fields 20 and 19.
		if ( records.length == 2 ) {
			// A nonzero payment also stamps the base date, with its dots turned into slashes.
			data[18] = paidB.getText().toString(); // paid amount
			if ( !data[18].equals("0") )
				data[17] = AppSettings.baseDate.replaceAll("\\.", "/");
		} else {
			data[20] = paidB.getText().toString(); // paid2 amount
			if ( !data[20].equals("0") )
				data[19] = AppSettings.baseDate.replaceAll("\\.", "/");
		}
		data[23] = savedMemo; // NOTE

		// Rows of 47 or more fields carry cash and change in their own slots.
		if ( data.length > 45 ) { // format with cash and change fields
			data[45] = receivedB.getText().toString(); // cashB
			data[46] = changeB.getText().toString();
		}

		try { // save (over written)
			PrintWriter xt;
			// The whole file is rewritten. Oil data goes to the same name with a ".oil" suffix.
			if ( Aken.fuelType.equals("oil") ) {
				xt = new PrintWriter(new BufferedWriter(
					new FileWriter( Aken.dataDir+"zlpg4/data/"+selectCode+".oil" ) ));
			} else {
				xt = new PrintWriter(new BufferedWriter(
					new FileWriter( Aken.dataDir+"zlpg4/data/"+selectCode ) ));
			}

			// The first row is written back unchanged, as comma-joined fields.
			if ( records.length == 2 ) {
				xt.print( records[0][0] );
				for ( int jx = 1; jx < records[0].length; jx++ ) {
					xt.print( "," + records[0][jx] );
				}
				xt.println();
			}

			xt.print( data[0] );
			for ( int i = 1; i < data.length; i++ ) {
				xt.print( "," + data[i] );
			}
			// A 45-field row gets cash and change appended, so the saved row has 45 + 2 = 47
			// fields and uses the newer format on the next load.
			if ( data.length == 45 ) {
				xt.print( "," + receivedB.getText().toString() ); // cashB
				xt.print( "," + changeB.getText().toString() );// changeB
			}
			xt.println();
			xt.close();
			// PrintWriter does not throw on write errors, so checkError after close is the only
			// way a failed write is detected here.
			if ( xt.checkError() ) throw new IOException();
		} catch(Exception e){
			StringUtil.logError("collect.java 1 :",e,System.out);
			saveB.setEnabled(true);
			showAlert( this, "\n\n保存できません\n\n" );
			return false;
		}
		return true;
	} // end save

	public ArrayAdapter<String> xAdapter;
	/**
	 * Button height, set to 13.5% of the screen width in onCreate.
	 */
	public int bheight;
	//=======================================================
		@Override
		public final void onCreate(Bundle savedInstanceState){
	//=======================================================

		super.onCreate(savedInstanceState);

		int sWidth = Aken.screenWidth;
		// Sizes scale with screen width. A width of 1080 gives buttons 270 wide and 145 high.
		int bwidth  = (int) (0.25*sWidth); // button width
		bheight = (int) (0.135*sWidth); // button height

		float largeSize = Aken.largeTextSize;
		float mySize = Aken.textSize;

		float mySmall = mySize - 6;

		int myHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
		int fillWidth = LinearLayout.LayoutParams.MATCH_PARENT;

		// Android requires window features to be requested before setContentView.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		ScrollView scroller = new ScrollView(this);

		xSpin = new Spinner(this);
		xAdapter = new ArrayAdapter<String>(this,
			R.layout.mysimple_spinner_item);

		xAdapter.setDropDownViewResource(
			R.layout.mysimple_spinner_dropdown_item );
		// Each entry must begin with a customer code of AppSettings.customerDigits characters,
		// because load cuts the code from it.
		for ( String xx : ReceiptPrinter.lineList )
			xAdapter.add(xx);
		xSpin.setAdapter(xAdapter);

		// Any selection drops the loaded state and zeroes the labels. Figures from one customer
		// therefore cannot be saved under another customer's code.
		xSpin.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener() {
				//-------------------------------
					@Override
					public final void onItemSelected(
						AdapterView<?> parent,View view,int position,long id
					) {
				//-------------------------------
					loaded = 0;

					resetLabels(Collect2.this);

					loadB.setEnabled(true);
					saveB.setEnabled(false);
					depB.setEnabled(false);
					calcB.setEnabled(false);
					receiptB.setEnabled(false);
				} // end OnItemSelected
				//-------------------------------
					@Override
					public final void onNothingSelected(AdapterView<?> parent) {
				//-------------------------------
					resetLabels(Collect2.this);
					loadB.setEnabled(true);
					saveB.setEnabled(false);
					depB.setEnabled(false);
					calcB.setEnabled(false);
					receiptB.setEnabled(false);
				} // end onNothingSelected
		});

		// ------ Layout 1 ------
		LinearLayout layout0 = new LinearLayout(this);
		layout0.setOrientation(LinearLayout.VERTICAL);

		LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		if ( Aken.fuelType.equals("oil") ) {
			layout0.setBackgroundColor( Aken.defaultColor ); // AARRGGBB
			layout1.setBackgroundColor( Aken.defaultColor );
		}
		// Only layout1 scrolls. The spinner stays fixed above it.
		scroller.addView(layout1);
		//----
		xSpin.setLayoutParams(
			new LinearLayout.LayoutParams( fillWidth, myHeight )
		);

		TextView blankV1 = new TextView(this); // blank
		TextView blankV2 = new TextView(this); // blank
		layout0.addView(blankV1);
		layout0.addView(xSpin);
		layout0.addView(blankV2);
		layout0.addView(scroller);
		setContentView(layout0);

		loadB = new Button(this); saveB = new Button(this);
		depB = new Button(this); calcB = new Button(this);
		receiptB = new Button(this); paidB = new Button(this);
		receivedB = new Button(this); changeB = new Button(this);
		balanceB = new Button(this); receivableB = new Button(this);
		closeB = new Button(this); printDetailC = new CheckBox(this);
		depT = new TextView(this); advT = new TextView(this);
		changeT = new TextView(this); balT = new TextView(this);
		recT = new TextView(this);
		resultT = new TextView(this);
		resultT.setMaxLines(50);
		// A fixed-width font keeps the columns of the receipt text in resultT lined up.
		resultT.setTypeface(Typeface.MONOSPACE);

		loadB.setText("読込");
		saveB.setText("保存");
		depB.setText("入金");
		calcB.setText("計算");
		receiptB.setText("領収");
		closeB.setText("閉じる");
		printDetailC.setText("売掛金明細を印字する");
		loadB.setWidth(bwidth);
		saveB.setWidth(bwidth);
		depB.setWidth(bwidth);
		calcB.setWidth(bwidth);
		receiptB.setWidth(bwidth);
		closeB.setWidth(bwidth);
		// Amount buttons are twice the width of action buttons.
		paidB.setWidth(2*bwidth);
		receivedB.setWidth(2*bwidth);
		changeB.setWidth(2*bwidth);
		balanceB.setWidth(2*bwidth);
		receivableB.setWidth(2*bwidth);
		//---
		depT.setText("入金額");
		depT.setWidth(bwidth);
		depT.setTextSize(mySize);
		advT.setText("お預り");
		advT.setWidth(bwidth);
		advT.setTextSize(mySize);
		changeT.setText("おつり");
		changeT.setWidth(bwidth);
		changeT.setTextSize(mySize);
		recT.setText("売掛金");
		recT.setWidth(bwidth);
		recT.setTextSize(mySize);
		balT.setText("差引残");
		balT.setWidth(bwidth);
		balT.setTextSize(mySize);
		//---
		loadB.setTextSize(mySize);
		saveB.setTextSize(mySize);
		depB.setTextSize(mySize);
		calcB.setTextSize(mySize);
		receiptB.setTextSize(mySize);
		closeB.setTextSize(mySize);
		resultT.setTextSize(mySmall);
		paidB.setTextSize(largeSize);
		receivedB.setTextSize(largeSize);
		changeB.setTextSize(largeSize);
		balanceB.setTextSize(largeSize);
		receivableB.setTextSize(largeSize);
		printDetailC.setTextSize(mySize);

		loadB.setHeight(bheight);
		saveB.setHeight(bheight);
		depB.setHeight(bheight);
		calcB.setHeight(bheight);
		receiptB.setHeight(bheight);
		closeB.setHeight(bheight);
		paidB.setHeight(bheight);
		receivedB.setHeight(bheight);
		changeB.setHeight(bheight);
		balanceB.setHeight(bheight);
		receivableB.setHeight(bheight);
		printDetailC.setLayoutParams(
			new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, bheight )
		);

		// changeB, balanceB and receivableB get no listener, so they only display values.
		closeB.setOnClickListener(this);
		loadB.setOnClickListener(this);
		depB.setOnClickListener(this);
		calcB.setOnClickListener(this);
		receiptB.setOnClickListener(this);
		saveB.setOnClickListener(this);
		paidB.setOnClickListener(this);
		receivedB.setOnClickListener(this);

		// At start, load is the only enabled action.
		loadB.setEnabled(true);
		saveB.setEnabled(false);
		depB.setEnabled(false);
		calcB.setEnabled(false);
		receiptB.setEnabled(false);

		LinearLayout row0 = new LinearLayout(this);
		LinearLayout row1 = new LinearLayout(this);
		LinearLayout row2 = new LinearLayout(this);
		LinearLayout row3 = new LinearLayout(this);
		LinearLayout row4 = new LinearLayout(this);
		LinearLayout row5 = new LinearLayout(this);
		LinearLayout row6 = new LinearLayout(this);
		row0.addView(recT); row0.addView(receivableB);
		row1.addView(closeB);
		row1.addView(saveB); row1.addView(receiptB); row1.addView(loadB);
		row2.addView(advT); row2.addView(receivedB); row2.addView(depB);
		row3.addView(depT); row3.addView(paidB);
		row4.addView(changeT); row4.addView(changeB); row4.addView(calcB);
		row5.addView(balT); row5.addView(balanceB);
		row6.addView(printDetailC);
		// The action row comes first, above the receivable row, so rows are added out of their
		// numbering order.
		layout1.addView(row1);
		layout1.addView(row0);
		layout1.addView(row2);
		layout1.addView(row3);
		layout1.addView(row4);
		layout1.addView(row5);
		layout1.addView(row6);
		layout1.addView(resultT); // NOTE **

		// AppSettings.printBreakdown of 1 pre-ticks the detail checkbox.
		if ( AppSettings.printBreakdown == 1) printDetailC.setChecked(true);
	} // END onCreate()

	//-------------------------------------
		public static void resetLabels(Collect2 collect) {
	//-------------------------------------
		collect.receivedB.setText("0");
		// Every amount is reset to "0" rather than left empty, so the parseInt calls in
		// updateChange get a number.
		collect.paidB.setText("0");
		collect.changeB.setText("0");
		collect.balanceB.setText("0");
		collect.receivableB.setText("0");
		collect.resultT.setText("");
	} // end resetLabels()

	//---------------------------------------
		public static void showAlert(Activity activity, String s) {
	//---------------------------------------
	// display messages in alert
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(s);
		builder.setPositiveButton("OK", new ResultClickListener(activity,1));
		builder.create();
		builder.show();
	} // end showAlert()

	//---------------------------------------
		public final void updateChange() { // when paid has value
	//---------------------------------------
		String paidStr = (String) paidB.getText();
		String cashStr = (String) receivedB.getText();
		int paid = Integer.parseInt(paidStr);
		int cash = Integer.parseInt(cashStr);
		if ( paid > cash ) { // paid > cash -> paid = cash
			paidB.setText(cashStr);
			paid = cash;
		}

		balanceB.setText(Integer.toString(receivable - paid));

		int changeAmount = cash - paid;
		String change;
		if ( changeAmount > 0 ) change = Integer.toString(changeAmount); else change = "0";
		changeB.setText(change);
	} // end updateChange

	@Override
	public final void onActivityResult(int reqCode, int retCode, Intent intent) {

		Bundle xBundle = intent.getExtras();
		if ( xBundle != null && retCode == RESULT_OK ) {
			// New paid amount. cashStr was read before the fields changed, so cash below the new
			// paid amount is raised to it. For example, cash 1000 and paid 3000 give cash 3000.
			if ( reqCode == 6 ) {
				paidB.setText( xBundle.getString("num") );
				String cashStr = (String) receivedB.getText();
				String paidStr = (String) paidB.getText();
				// cashStr was read before paidB changed; cash of 0 is filled with the new paid
				// amount.
				if ( cashStr.equals("0") ) // no cash yet: same as paid
					receivedB.setText( xBundle.getString("num") );
				if ( Integer.parseInt(cashStr) < Integer.parseInt(paidStr) ) // check reversed value when payment > cash
					receivedB.setText( paidStr );
				updateChange();
			}
			// New received cash. paidStr holds the paid amount from before this result. If the
			// cash is below it, paid drops to the cash.
			if ( reqCode == 7 ) {

				receivedB.setText( xBundle.getString("num") );
				String paidStr = (String) paidB.getText();
				String cashStr = xBundle.getString("num"); // cash

				int paid = Integer.parseInt(paidStr);// paid
				int cash = Integer.parseInt(cashStr);
				if ( cash < paid ) {
					paidB.setText(cashStr);
				}

				// With no paid amount yet, paid becomes the smaller of balance and cash. Balance
				// 4000 and cash 5000 give paid 4000 and change 1000.
				if ( paidStr.equals("0") ) { // no paid amount yet
					if ( balance < cash )
						paidB.setText( Integer.toString(balance) );
					else
						paidB.setText( cashStr );
				}

				updateChange();
			}
		}
	}

} // END class
