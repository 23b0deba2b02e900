/*
 * Builds a screen of dates: a base-date button, and one date button per payment name labelled with
 * that name. Each button's text is derived from AppSettings when the screen is created. Every
 * click goes to a DateOrSaveListener: mode 0 for close, 1 for the base date, and 2 for the
 * per-name dates, whose tags hold their index. Sizes, buttons and settings are kept in public
 * static fields, which each onCreate replaces.
 */
package com.brarara.lpg4;

import app.config.AppSettings;
import app.config.DateOrSaveListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

//=======================================================
public class DatePC extends Activity
//=======================================================
{
// check and transaction day
	public static String baseDay = AppSettings.baseDate;
	/**
	 * These defaults hold only until onCreate recomputes them from the screen width.
	 */
	public static int segment = 70
		,labelWidth = 280
		, dateWidth=200
	;
	public Button closeb;
	public static float sizeS=21
		, sizeM=19
	;
	public Button baseDateButton;
	public TextView baseDateLabel;
	public static Button[] dateButtons;
	public static TextView[] accLabel;
	public static String[] trans, transDate, paymentNames;
	public static int dateChoice, monthOpt;

	static {
		String alertMsg = Aken.alertMessage;
	}

	//---------------------------------------
		public static void layoutH(TextView x) {
	//---------------------------------------
		x.setLayoutParams(
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT
				, segment )
		);
	}

	//---------------------------------------
		@Override
		public final void onCreate(Bundle savedInstanceState) {
	//---------------------------------------
		super.onCreate(savedInstanceState);

		// *** size change
		sizeS = Aken.largeTextSize;
		sizeM = Aken.textSize;
		int sWidth = Aken.screenWidth;
		// A width of 1080 gives a row height of 156, a label width of 597 and a date width of 483.
		segment = (int) (0.145*sWidth); // button main height
		labelWidth = (int) (0.553*sWidth); // label width
		dateWidth = sWidth - labelWidth; // button width

		baseDay = AppSettings.baseDate;
		// Dots in the base date become dashes, so the first 8 characters form a "yyyy-mm-"
		// prefix.
		baseDay = baseDay.replaceAll("\\.", "-");

		paymentNames = AppSettings.paymentNames;
		trans = AppSettings.transDays;
		transDate = AppSettings.transDates;
		dateChoice = AppSettings.holdTransDate;
		monthOpt = AppSettings.nextMonthOption;

		// This must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ScrollView scroller = new ScrollView(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.VERTICAL);

		scroller.addView(layout2);

		closeb = new Button(this);
		closeb.setText("閉じる");
		closeb.setTextSize(sizeM);

		layoutH(closeb);
		layout.addView(closeb);
		layout.addView(scroller);
		setContentView(layout);

		baseDateButton = new Button(this);
		baseDateLabel = new TextView(this);

		// prepare _ row0 for check and controller
		LinearLayout rowCh = new LinearLayout(this);

		// One listener class serves every button, told apart by the mode number and, for date
		// buttons, the tag.
		closeb.setOnClickListener(new DateOrSaveListener(this, 0));
		baseDateButton.setOnClickListener(new DateOrSaveListener(this, 1));
		baseDateButton.setText(baseDay);
		baseDateButton.setWidth(dateWidth);
		baseDateButton.setTextSize(sizeS);
		layoutH(baseDateButton);

		baseDateLabel.setText("検針日");
		baseDateLabel.setWidth(labelWidth);
		baseDateLabel.setTextSize(sizeM);
		layoutH(baseDateLabel);

		rowCh.addView(baseDateButton);
		rowCh.addView(baseDateLabel);

		layout2.addView(rowCh);

		// prepare number of deposit + 1 instance;
		LinearLayout[] newlay = new LinearLayout[AppSettings.bankCount];
		// Index 0 is left unused; slots 1 to bankCount-1 are created.
		dateButtons = new Button[AppSettings.bankCount];
		accLabel = new TextView[AppSettings.bankCount];

		// The tag is the row index as a string, so the shared listener can tell which date was
		// clicked.
		for ( int k = 1; k < AppSettings.bankCount; k++ ) {
			dateButtons[k] = new Button(this);
			dateButtons[k].setTag(String.valueOf(k));
			accLabel[k] = new TextView(this);
			dateButtons[k].setOnClickListener(new DateOrSaveListener(this, 2));
			newlay[k] = new LinearLayout(this);
		}

		// prepare instances
		for ( int i = 1; i < paymentNames.length; i++ ) {
			String ftransDate = null;
			if ( dateChoice == 0 ) { // must calculate
				if ( monthOpt == 0 ) {
					// The month prefix of the base date is kept and the configured day is
					// appended, giving "yyyy-mm-" plus that day.
					ftransDate = baseDay.substring(0,8) + trans[i];
				} else {
					// day of the following month
					Calendar cal = Calendar.getInstance();
					int year = cal.get(Calendar.YEAR);
					int month = cal.get(Calendar.MONTH);
					// The 15th of the current month plus 30 days always lands on day 14 to 17 of
					// the next month, so year and month then name the following month. This uses
					// today's date, not the base date.
					cal.set(year, month, 15);
					cal.add(Calendar.DATE, 30);
					year = cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH);
					ftransDate = String.format("%d-%02d-%02d", year, month + 1, Integer.parseInt(trans[i]));
				}
			} else { // fixed by customer
				ftransDate = transDate[i];
			}

			// Fixed dates may use dots, so they are shown with dashes like the computed ones.
			ftransDate = ftransDate.replaceAll("\\.", "-");
			dateButtons[i].setText( ftransDate );
			dateButtons[i].setWidth(dateWidth);
			dateButtons[i].setTextSize(sizeS);
			layoutH(dateButtons[i]);
			accLabel[i].setText( paymentNames[i] ); // label
			accLabel[i].setWidth(labelWidth);
			accLabel[i].setTextSize(sizeM);
			layoutH(accLabel[i]);
			newlay[i].addView(dateButtons[i]);
			newlay[i].addView(accLabel[i]);
			layout2.addView(newlay[i]);
		}
	} // END Layout
}// class DatePC
