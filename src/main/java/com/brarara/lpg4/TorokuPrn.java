/*
 * Lets the user assign an address to each of 34 receipt-printer slots (several printer models, up
 * to three slots A/B/C each) plus a close button, building the whole screen in code. onCreate
 * sizes the rows from Aken's screen width and fills each slot button's text from the matching
 * static field of ReceiptPrinter. Tapping a slot button opens DeviceList for a result with a
 * request code unique to that slot, and onActivityResult uses the same code to put the returned
 * "device_address" into that button's text. The button texts are the only working copy: they are
 * written back to the ReceiptPrinter fields only when the close button is tapped, after which the
 * activity returns RESULT_OK and finishes.
 */
package com.brarara.lpg4;

import app.config.ReceiptPrinter;
import app.config.StringUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Serves as its own click listener: onCreate registers this instance on the close button and on
 * all 34 slot buttons, so onClick tells them apart by comparing view references.
 */
public class TorokuPrn extends Activity implements View.OnClickListener {
	
	/**
	 * Placed above the scrolling list in onCreate so it stays visible; it is sized and styled as a
	 * label (textWidth, textSize) rather than as a slot button.
	 */
	public Button closeButton;
	/**
	 * Slot buttons: each one's text holds that slot's current address, loaded from ReceiptPrinter
	 * in onCreate, replaced in onActivityResult, and saved back in onClick's close branch.
	 */
	public Button blm80A;
	public Button blm80B;
	public Button blm80C;
	public Button sm121A;
	public Button sm121B;
	public Button sm121C;
	public Button mplL465A;
	public Button mplL465B;
	public Button mplL465C;
	
	/**
	 * Each group of three covers the A, B and C slots of one model; the field order here does not
	 * follow the on-screen order, which is set by the layout1.addView calls in onCreate.
	 */
	public Button tmP80A;
	public Button tmP80B;
	public Button tmP80C;
	public Button smT300A;
	public Button smT300B;
	public Button smT300C;
	public Button smT400A;
	public Button smT400B;
	public Button smT400C;
	public Button smS210A;
	public Button smS210B;
	public Button smS210C;

	
	public Button sm431cA;
	public Button sm431cB;
	public Button sm431cC;
	public Button sm431wA;
	public Button sm431wB;
	public Button sm431wC;
	public Button mpB30A;
	public Button mpB30B;
	public Button mpB30C;
	
	public Button mpB20A;
	public Button mpB20B;
	public Button mpB20C;
	/**
	 * The only model with a single slot: it has no B or C button, label or ReceiptPrinter field
	 * here.
	 */
	public Button sunmiVA;
	
	/**
	 * Overwritten in onCreate from Aken.screenWidth before any view is sized; the defaults are
	 * close to what a 480-pixel-wide screen gives (69, 300 and 180).
	 */
	public int rowHeight = 70;
	public int buttonWidth = 300;
	public int textWidth = 180;
	/**
	 * Both sizes are replaced in onCreate by Aken's values and are passed to TextView.setTextSize,
	 * which treats them as scaled pixels.
	 */
	public float buttonTextSize = 20.0F;
	public float textSize = 18.0F;
	
	
	/**
	 * Each branch compares v by reference to one button and the buttons are distinct objects, so
	 * exactly one branch runs per tap. The close branch saves and finishes; every other branch
	 * starts a DeviceList pick whose request code identifies the slot.
	 */
	@Override
	public void onClick(View v) {
		
		// 閉じるボタンの選択
		if (v == closeButton) {
			// Each slot button's text goes through StringUtil.replaceButtonText with a space and
			// an empty string before being stored; these assignments write the screen's values
			// back into ReceiptPrinter, and nothing else in this class does.
			ReceiptPrinter.blm80Aadr = StringUtil.replaceButtonText(blm80A, " ", "");
			ReceiptPrinter.blm80Badr = StringUtil.replaceButtonText(blm80B, " ", "");
			ReceiptPrinter.blm80Cadr = StringUtil.replaceButtonText(blm80C, " ", "");
			ReceiptPrinter.sm121Aadr = StringUtil.replaceButtonText(sm121A, " ", "");
			ReceiptPrinter.sm121Badr = StringUtil.replaceButtonText(sm121B, " ", "");
			ReceiptPrinter.sm121Cadr = StringUtil.replaceButtonText(sm121C, " ", "");
			ReceiptPrinter.mplL465Aadr = StringUtil.replaceButtonText(mplL465A, " ", "");
			ReceiptPrinter.mplL465Badr = StringUtil.replaceButtonText(mplL465B, " ", "");
			ReceiptPrinter.mplL465Cadr = StringUtil.replaceButtonText(mplL465C, " ", "");
			
			ReceiptPrinter.tmP80Aadr = StringUtil.replaceButtonText(tmP80A, " ", "");
			ReceiptPrinter.tmP80Badr = StringUtil.replaceButtonText(tmP80B, " ", "");
			ReceiptPrinter.tmP80Cadr = StringUtil.replaceButtonText(tmP80C, " ", "");
			ReceiptPrinter.mpB30Aadr = StringUtil.replaceButtonText(mpB30A, " ", "");
			ReceiptPrinter.mpB30Badr = StringUtil.replaceButtonText(mpB30B, " ", "");
			ReceiptPrinter.mpB30Cadr = StringUtil.replaceButtonText(mpB30C, " ", "");
			
			ReceiptPrinter.mpB20Aadr = StringUtil.replaceButtonText(mpB20A, " ", "");
			ReceiptPrinter.mpB20Badr = StringUtil.replaceButtonText(mpB20B, " ", "");
			ReceiptPrinter.mpB20Cadr = StringUtil.replaceButtonText(mpB20C, " ", "");
			
			ReceiptPrinter.sm431cAadr = StringUtil.replaceButtonText(sm431cA, " ", "");
			ReceiptPrinter.sm431cBadr = StringUtil.replaceButtonText(sm431cB, " ", "");
			ReceiptPrinter.sm431cCadr = StringUtil.replaceButtonText(sm431cC, " ", "");
			ReceiptPrinter.smT300Aadr = StringUtil.replaceButtonText(smT300A, " ", "");
			ReceiptPrinter.smT300Badr = StringUtil.replaceButtonText(smT300B, " ", "");
			ReceiptPrinter.smT300Cadr = StringUtil.replaceButtonText(smT300C, " ", "");
			// These three SM-T400 slots are stored in smT400Aadr, smT400Badr and smT400Cadr. The load step
			// reads the same fields, so any rename has to change both places together.
			ReceiptPrinter.smT400Aadr = StringUtil.replaceButtonText(smT400A, " ", "");
			ReceiptPrinter.smT400Badr = StringUtil.replaceButtonText(smT400B, " ", "");
			ReceiptPrinter.smT400Cadr = StringUtil.replaceButtonText(smT400C, " ", "");

			ReceiptPrinter.sm431wAadr = StringUtil.replaceButtonText(sm431wA, " ", "");
			ReceiptPrinter.sm431wBadr = StringUtil.replaceButtonText(sm431wB, " ", "");
			ReceiptPrinter.sm431wCadr = StringUtil.replaceButtonText(sm431wC, " ", "");
			
			ReceiptPrinter.smS210Aadr = StringUtil.replaceButtonText(smS210A, " ", "");
			ReceiptPrinter.smS210Badr = StringUtil.replaceButtonText(smS210B, " ", "");
			ReceiptPrinter.smS210Cadr = StringUtil.replaceButtonText(smS210C, " ", "");
			ReceiptPrinter.sunmiVAadr = StringUtil.replaceButtonText(sunmiVA, " ", "");
			
			// The empty Intent carries no data; the caller only learns that the screen was closed
			// through this button, since the addresses are already in ReceiptPrinter.
			setResult(RESULT_OK, new Intent());
			finish();
		}

		// BLM-80のボタン
		if (v == blm80A) {
			// Request codes in use are 1–6 and 10–37, one per slot button; onActivityResult's
			// switch must use the same numbers, so a new slot needs an unused code added in both
			// places.
			StringUtil.startForResult(this, DeviceList.class, 1);
		}
		
		if (v == blm80B) {
			StringUtil.startForResult(this, DeviceList.class, 2);
		}
		
		if (v == blm80C) {
			StringUtil.startForResult(this, DeviceList.class, 3);
		}
		
		// SM1-21のボタン
		if (v == sm121A) {
			// SM1-21 takes codes 22–24, not numbers next to BLM-80's 1–3; only the pairing with
			// onActivityResult matters, not the sequence.
			StringUtil.startForResult(this, DeviceList.class, 22);
		}
		
		if (v == sm121B) {
			StringUtil.startForResult(this, DeviceList.class, 23);
		}
		
		if (v == sm121C) {
			StringUtil.startForResult(this, DeviceList.class, 24);
		}
		
		// MPU-L465のボタン
		if (v == mplL465A) {
			StringUtil.startForResult(this, DeviceList.class, 4);
		}
		
		if (v == mplL465B) {
			StringUtil.startForResult(this, DeviceList.class, 5);
		}
		
		if (v == mplL465C) {
			StringUtil.startForResult(this, DeviceList.class, 6);
		}
		
		// TM-P80のボタン
		if (v == tmP80A) {
			// TM-P80 has the highest codes, 35–37, matching cases 35–37 in onActivityResult.
			StringUtil.startForResult(this, DeviceList.class, 35);
		}
		if (v == tmP80B) {
			StringUtil.startForResult(this, DeviceList.class, 36);
		}
		if (v == tmP80C) {
			StringUtil.startForResult(this, DeviceList.class, 37);
		}
		
		// SM4-31W のボタン
		if (v == sm431wA) {
			StringUtil.startForResult(this, DeviceList.class, 25);
		}
		if (v == sm431wB) {
			StringUtil.startForResult(this, DeviceList.class, 26);
		}
		if (v == sm431wC) {
			StringUtil.startForResult(this, DeviceList.class, 27);
		}
		
		// SM4-31C のボタン
		if (v == sm431cA) {
			StringUtil.startForResult(this, DeviceList.class, 10);
		}
		if (v == sm431cB) {
			StringUtil.startForResult(this, DeviceList.class, 11);
		}
		if (v == sm431cC) {
			StringUtil.startForResult(this, DeviceList.class, 12);
		}
		
		// SM-T300のボタン
		if (v == smT300A) {
			StringUtil.startForResult(this, DeviceList.class, 13);
		}
		if (v == smT300B) {
			StringUtil.startForResult(this, DeviceList.class, 14);
		}
		if (v == smT300C) {
			StringUtil.startForResult(this, DeviceList.class, 15);
		}
		
		// SM-T400のボタン
		if (v == smT400A) {
			StringUtil.startForResult(this, DeviceList.class, 16);
		}
		if (v == smT400B) {
			StringUtil.startForResult(this, DeviceList.class, 17);
		}
		if (v == smT400C) {
			StringUtil.startForResult(this, DeviceList.class, 18);
		}
		// SM-S210のボタン
		if (v == smS210A) {
			StringUtil.startForResult(this, DeviceList.class, 19);
		}
		if (v == smS210B) {
			StringUtil.startForResult(this, DeviceList.class, 20);
		}
		if (v == smS210C) {
			StringUtil.startForResult(this, DeviceList.class, 21);
		}
		// SunmiV
		if (v == sunmiVA) {
			// Code 31 lies between the MP-B30 codes 28–30 and the MP-B20 codes 32–34.
			StringUtil.startForResult(this, DeviceList.class, 31);
		}
		// MP-B30のボタン
		if (v == mpB30A) {
			StringUtil.startForResult(this, DeviceList.class, 28);
		}
		if (v == mpB30B) {
			StringUtil.startForResult(this, DeviceList.class, 29);
		}
		if (v == mpB30C) {
			StringUtil.startForResult(this, DeviceList.class, 30);
		}
		
		// MP-B20のボタン
		if (v == mpB20A) {
			StringUtil.startForResult(this, DeviceList.class, 32);
		}
		if (v == mpB20B) {
			StringUtil.startForResult(this, DeviceList.class, 33);
		}
		if (v == mpB20C) {
			StringUtil.startForResult(this, DeviceList.class, 34);
		}
	
	}
	
	/**
	 * Gives a slot button a fixed width and height in pixels from buttonWidth and rowHeight, so it
	 * has to run after onCreate has computed those fields, or the defaults are used.
	 */
	public final void sizeButton(Button btn) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, rowHeight);
		btn.setLayoutParams(lp);
	}
	
	/**
	 * Same as sizeButton but with textWidth; since textWidth plus buttonWidth equals the screen
	 * width, a label and a button side by side fill one row. onCreate also applies it to the close
	 * button.
	 */
	public final void sizeTextView(TextView txtv) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(textWidth, rowHeight);
		txtv.setLayoutParams(lp);
	}

	/**
	 * Handles the return from DeviceList: anything other than RESULT_OK, or a result without
	 * extras, leaves every button unchanged.
	 */
	@Override
	public final void onActivityResult(int actvReqCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		Bundle bundle = data.getExtras();
		if (bundle == null) {
			return;
		}
		
		// The picked address is read under the key "device_address" and only shown on a button
		// here; it reaches ReceiptPrinter later, in onClick's close branch.
		String deviceAdr = bundle.getString("device_address");
		// 要求コードに対応するボタンに選択したアドレスを表示
		Button btn;
		// Maps the request code back to the slot button that started the pick, using the same
		// numbers as onClick; a code not listed takes the default branch and returns without
		// touching any button.
		switch (actvReqCode) {
		case 1:
			btn = blm80A;
			break;
		case 2:
			btn = blm80B;
			break;
		case 3:
			btn = blm80C;
			break;
		case 22:
			btn = sm121A;
			break;
		case 23:
			btn = sm121B;
			break;
		case 24:
			btn = sm121C;
			break;
			
		case 4:
			btn = mplL465A;
			break;
		case 5:
			btn = mplL465B;
			break;
		case 6:
			btn = mplL465C;
			break;
		case 35:
			btn = tmP80A;
			break;
		case 36:
			btn = tmP80B;
			break;
		case 37:
			btn = tmP80C;
			break;
			
		case 25:
			btn = sm431wA;
			break;
		case 26:
			btn = sm431wB;
			break;
		case 27:
			btn = sm431wC;
			break;

		case 10:
			btn = sm431cA;
			break;
		case 11:
			btn = sm431cB;
			break;
		case 12:
			btn = sm431cC;
			break;
			
		case 13:
			btn = smT300A;
			break;
		case 14:
			btn = smT300B;
			break;
		case 15:
			btn = smT300C;
			break;
			
		case 16:
			btn = smT400A;
			break;
		case 17:
			btn = smT400B;
			break;
		case 18:
			btn = smT400C;
			break;
		case 19:
			btn = smS210A;
			break;
		case 20:
			btn = smS210B;
			break;
		case 21:
			btn = smS210C;
			break;

		case 31:
			btn = sunmiVA;
			break;
			
		case 28:
			btn = mpB30A;
			break;
		case 29:
			btn = mpB30B;
			break;
		case 30:
			btn = mpB30C;
			break;
			
		case 32:
			btn = mpB20A;
			break;
		case 33:
			btn = mpB20B;
			break;
		case 34:
			btn = mpB20C;
			break;
			
		default:
			return;
		}
		
		// Only the button text changes here; leaving the screen any way other than the close
		// button skips the copy into ReceiptPrinter that onClick performs.
		btn.setText(deviceAdr);
	
	}

	/**
	 * Builds the view tree by hand: a vertical root holding the close button and a ScrollView
	 * whose one child, layout1, stacks one horizontal row per slot. Sizes are computed first
	 * because sizeButton and sizeTextView read them.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Text sizes come from Aken's static fields, replacing the defaults declared above.
		this.buttonTextSize  = Aken.largeTextSize;
		this.textSize  = Aken.textSize;
		
		// For a screen width of 480, rowHeight is (int)69.6 = 69, buttonWidth 300 and textWidth
		// 180. For 720 the next test applies: rowHeight becomes (int)99.36 = 99, buttonWidth 450
		// and textWidth 270.
		rowHeight = (int)(0.145*Aken.screenWidth);
		buttonWidth = (int)(0.625*Aken.screenWidth);
		textWidth = Aken.screenWidth - buttonWidth;
		
		// Wider screens use a slightly smaller height ratio, so at 641 pixels and above a row is
		// 0.138 of the width instead of 0.145.
		if (Aken.screenWidth > 640) {
			rowHeight = (int)(0.138*Aken.screenWidth);
		}
		
		// The root stays fixed while only the ScrollView scrolls, which keeps the close button on
		// screen no matter how far the list is scrolled.
		LinearLayout llMain = new LinearLayout(this);
		llMain.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		
		ScrollView sclv = new ScrollView(this);
		
		closeButton = new Button(this); 
		llMain.addView(closeButton);
		
		// A ScrollView holds a single child, so all slot rows go through layout1 and never
		// directly into sclv.
		llMain.addView(sclv);
		sclv.addView(layout1);
		
		// The tree is attached before the slot buttons and rows exist; views added to layout1
		// afterwards still appear because layout1 is already part of the content view.
		setContentView(llMain); 
		
        // The slot fields are assigned here, so onClick and onActivityResult depend on onCreate
        // having run first.
        blm80A = new Button(this); 
        blm80B = new Button(this); 
        blm80C = new Button(this); 
        
        sm121A = new Button(this); 
        sm121B = new Button(this); 
        sm121C = new Button(this); 
        
        mplL465A = new Button(this); 
        mplL465B = new Button(this); 
        mplL465C = new Button(this); 
        
        tmP80A = new Button(this); 
        tmP80B = new Button(this); 
        tmP80C = new Button(this); 
        
        smT300A = new Button(this); 
        smT300B = new Button(this); 
        smT300C = new Button(this); 
        
        smT400A = new Button(this); 
        smT400B = new Button(this); 
        smT400C = new Button(this); 
        
        sm431cA = new Button(this); 
        sm431cB = new Button(this); 
        sm431cC = new Button(this); 
        
        sm431wA = new Button(this); 
        sm431wB = new Button(this); 
        sm431wC = new Button(this); 
        
        smS210A = new Button(this); 
        smS210B = new Button(this); 
        smS210C = new Button(this); 
        
        sunmiVA = new Button(this);
        
        mpB30A = new Button(this); 
        mpB30B = new Button(this); 
        mpB30C = new Button(this);
        
        mpB20A = new Button(this); 
        mpB20B = new Button(this); 
        mpB20C = new Button(this);
       
        // The numbers in the label names do not follow model order; each label is tied to its
        // button only through the addView pairs further down.
        TextView t1 = new TextView(this); TextView t2 = new TextView(this); TextView t3 = new TextView(this);
        TextView t4 = new TextView(this); TextView t5 = new TextView(this); TextView t6 = new TextView(this);
        
        TextView t10 = new TextView(this); TextView t11 = new TextView(this); TextView t12 = new TextView(this);
        TextView t13 = new TextView(this); TextView t14 = new TextView(this); TextView t15 = new TextView(this);
        
        TextView t7 = new TextView(this); TextView t8 = new TextView(this); TextView t9 = new TextView(this);

        TextView t16 = new TextView(this); TextView t17 = new TextView(this); TextView t18 = new TextView(this);
        TextView t19 = new TextView(this); TextView t20 = new TextView(this); TextView t21 = new TextView(this);
        TextView t22 = new TextView(this);
        TextView t23 = new TextView(this); TextView t24 = new TextView(this); 
        
        TextView t30 = new TextView(this); TextView t31 = new TextView(this); TextView t32 = new TextView(this);
        TextView t33 = new TextView(this); TextView t34 = new TextView(this); TextView t35 = new TextView(this);

        TextView t25 = new TextView(this); TextView t26 = new TextView(this); TextView t27 = new TextView(this);
        TextView t28 = new TextView(this); 
        
        // t29 has no button; it becomes the last row of the list and holds a single full-width
        // space as blank padding below the last printer row.
        TextView t29 = new TextView(this); 
        
		// The close button's label is Japanese for "close".
		closeButton.setText("閉じる");
		
		t1.setText(" BLM-80    A");
		t2.setText(" BLM-80    B");
		t3.setText(" BLM-80    C");
		t4.setText(" SM1-21    A");
		t5.setText(" SM1-21    B");
		t6.setText(" SM1-21    C");
		
		t7.setText(" MPU-L465  A");
		t8.setText(" MPU-L465  B");
		t9.setText(" MPU-L465  C");
		
		t10.setText(" TM-P80    A");
		t11.setText(" TM-P80    B");
		t12.setText(" TM-P80    C");
		
		t13.setText(" SM-T300   A");
		t14.setText(" SM-T300   B");
		t15.setText(" SM-T300   C");
		
		t16.setText(" SM-T400   A");
		t17.setText(" SM-T400   B");
		t18.setText(" SM-T400   C");
		
		t25.setText(" SM-S210   A");
		t26.setText(" SM-S210   B");
		t27.setText(" SM-S210   C");
		
		t19.setText(" SM4-31C   A");
		t20.setText(" SM4-31C   B");
		t21.setText(" SM4-31C   C");
		
		t22.setText(" SM4-31W   A");
		t23.setText(" SM4-31W   B");
		t24.setText(" SM4-31W   C");
		
		// SunmiV
		t28.setText(" SunmiV    A");
		
		// MP-B30 
		t30.setText(" MP-B30    A");
		t31.setText(" MP-B30    B");
		t32.setText(" MP-B30    C");
		
		t33.setText(" MP-B20    A");
		t34.setText(" MP-B20    B");
		t35.setText(" MP-B20    C");
		
		// A full-width space instead of an empty string keeps the label from being empty while
		// showing nothing.
		t29.setText("　");
		
		//-------text size的な-----------------------------------------------
		closeButton.setTextSize(textSize);
		
		// Slot buttons use the larger buttonTextSize; labels and the close button use textSize.
		blm80A.setTextSize(buttonTextSize); 


		
		blm80B.setTextSize(buttonTextSize);
		blm80C.setTextSize(buttonTextSize);
		sm121A.setTextSize(buttonTextSize); 
		sm121B.setTextSize(buttonTextSize); 
		sm121C.setTextSize(buttonTextSize); 
        
        mplL465A.setTextSize(buttonTextSize); 
        mplL465B.setTextSize(buttonTextSize); 
        mplL465C.setTextSize(buttonTextSize); 
        
        tmP80A.setTextSize(buttonTextSize); 
        tmP80B.setTextSize(buttonTextSize); 
        tmP80C.setTextSize(buttonTextSize); 
        
        smT300A.setTextSize(buttonTextSize); 
        smT300B.setTextSize(buttonTextSize); 
        smT300C.setTextSize(buttonTextSize); 
        
        smT400A.setTextSize(buttonTextSize); 
        smT400B.setTextSize(buttonTextSize); 
        smT400C.setTextSize(buttonTextSize); 
        
        smS210A.setTextSize(buttonTextSize); 
        smS210B.setTextSize(buttonTextSize); 
        smS210C.setTextSize(buttonTextSize); 
        
        sm431cA.setTextSize(buttonTextSize); 
        sm431cB.setTextSize(buttonTextSize); 
        sm431cC.setTextSize(buttonTextSize); 
        
        sm431wA.setTextSize(buttonTextSize); 
        sm431wB.setTextSize(buttonTextSize); 
        sm431wC.setTextSize(buttonTextSize); 
        
        sunmiVA.setTextSize(buttonTextSize); 
        t1.setTextSize(textSize); t2.setTextSize(textSize); t3.setTextSize(textSize);
        t4.setTextSize(textSize); t5.setTextSize(textSize); t6.setTextSize(textSize);
        t7.setTextSize(textSize); t8.setTextSize(textSize); t9.setTextSize(textSize);
        t10.setTextSize(textSize); t11.setTextSize(textSize); t12.setTextSize(textSize);
        t30.setTextSize(textSize); t31.setTextSize(textSize); t32.setTextSize(textSize);
        t33.setTextSize(textSize); t34.setTextSize(textSize); t35.setTextSize(textSize);
        
        t13.setTextSize(textSize); t14.setTextSize(textSize); t15.setTextSize(textSize);
        t16.setTextSize(textSize); t17.setTextSize(textSize); t18.setTextSize(textSize);

        t19.setTextSize(textSize); t20.setTextSize(textSize); t21.setTextSize(textSize);
        t22.setTextSize(textSize); t23.setTextSize(textSize); t24.setTextSize(textSize);	
        
        t25.setTextSize(textSize); t26.setTextSize(textSize); t27.setTextSize(textSize);
        t28.setTextSize(textSize); 
        
        mpB30A.setTextSize(buttonTextSize);
        mpB30B.setTextSize(buttonTextSize);
        mpB30C.setTextSize(buttonTextSize);
        
        mpB20A.setTextSize(buttonTextSize);
        mpB20B.setTextSize(buttonTextSize);
        mpB20C.setTextSize(buttonTextSize);
        
        t29.setTextSize(textSize);
                
        //-------size的な-----------------------------------------------
		sizeTextView(closeButton);
		// Every slot button gets buttonWidth by rowHeight, so all rows have the same height.
		sizeButton(blm80A);
		sizeButton(blm80B);
		sizeButton(blm80C);
		
		sizeButton(sm121A);
		sizeButton(sm121B);
		sizeButton(sm121C);
		
		sizeButton(mplL465A);
		sizeButton(mplL465B);
		sizeButton(mplL465C);
		
		sizeButton(tmP80A); 
		sizeButton(tmP80B); 
		sizeButton(tmP80C); 
		
		sizeButton(mpB30A); 
		sizeButton(mpB30B); 
		sizeButton(mpB30C);
		
		sizeButton(mpB20A); 
		sizeButton(mpB20B); 
		sizeButton(mpB20C);
		
		sizeButton(smT300A); 
		sizeButton(smT300B); 
		sizeButton(smT300C); 
		
		sizeButton(smT400A); 
		sizeButton(smT400B); 
		sizeButton(smT400C); 
		
		sizeButton(sm431cA); 
		sizeButton(sm431cB); 
		sizeButton(sm431cC); 
		sizeButton(smS210A); 
		sizeButton(smS210B); 
		sizeButton(smS210C); 
		
		sizeButton(sm431wA);
		sizeButton(sm431wB);
		sizeButton(sm431wC);
		
		sizeButton(sunmiVA);
		
		sizeTextView(t1);
		sizeTextView(t2);
		sizeTextView(t3);
		sizeTextView(t4);
		sizeTextView(t5);
		sizeTextView(t6);
		sizeTextView(t7);
		sizeTextView(t8);
		sizeTextView(t9);
		sizeTextView(t10);
		sizeTextView(t11);
		sizeTextView(t12);
		sizeTextView(t30);
		sizeTextView(t31);
		sizeTextView(t32);
		sizeTextView(t33);
		sizeTextView(t34);
		sizeTextView(t35);
		
		sizeTextView(t13);
		sizeTextView(t14);
		sizeTextView(t15);
		sizeTextView(t16);
		sizeTextView(t17);
		sizeTextView(t18);
		sizeTextView(t19);
		sizeTextView(t20);
		sizeTextView(t21);
		sizeTextView(t22);
		sizeTextView(t23);
		sizeTextView(t24);
		sizeTextView(t25);
		sizeTextView(t26);
		sizeTextView(t27);
		sizeTextView(t28);
		
		sizeTextView(t29);
		
		// One horizontal row per slot, plus layout33 for the spacer label; each slot row holds its
		// label on the left and its button on the right.
		LinearLayout layout2 = new LinearLayout(this);
		LinearLayout layout3 = new LinearLayout(this);
		LinearLayout layout4 = new LinearLayout(this);
		LinearLayout layout5 = new LinearLayout(this);
		LinearLayout layout6 = new LinearLayout(this);
		LinearLayout layout7 = new LinearLayout(this);
		LinearLayout layout8 = new LinearLayout(this);
		LinearLayout layout9 = new LinearLayout(this);
		LinearLayout layout10 = new LinearLayout(this);
		LinearLayout layout33 = new LinearLayout(this);
		
		LinearLayout layout11 = new LinearLayout(this);
		LinearLayout layout12 = new LinearLayout(this);
		LinearLayout layout13 = new LinearLayout(this);
		LinearLayout layout14 = new LinearLayout(this);
		LinearLayout layout15 = new LinearLayout(this);
		LinearLayout layout16 = new LinearLayout(this);
		LinearLayout layout17 = new LinearLayout(this);
		LinearLayout layout18 = new LinearLayout(this);
		LinearLayout layout19 = new LinearLayout(this);
		LinearLayout layout20 = new LinearLayout(this);
		LinearLayout layout21 = new LinearLayout(this);
		LinearLayout layout22 = new LinearLayout(this);
		LinearLayout layout23 = new LinearLayout(this);
		LinearLayout layout24 = new LinearLayout(this);
		LinearLayout layout25 = new LinearLayout(this);
		LinearLayout layout26 = new LinearLayout(this);
		LinearLayout layout27 = new LinearLayout(this);
		LinearLayout layout28 = new LinearLayout(this);
		LinearLayout layout29 = new LinearLayout(this);
		LinearLayout layout31 = new LinearLayout(this);
		LinearLayout layout30 = new LinearLayout(this);
		LinearLayout layout32 = new LinearLayout(this);

		LinearLayout layout34 = new LinearLayout(this);
		LinearLayout layout35 = new LinearLayout(this);
		LinearLayout layout36 = new LinearLayout(this);
		
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout4.setOrientation(LinearLayout.HORIZONTAL);
		layout5.setOrientation(LinearLayout.HORIZONTAL);
		layout6.setOrientation(LinearLayout.HORIZONTAL);
		layout7.setOrientation(LinearLayout.HORIZONTAL);
		layout8.setOrientation(LinearLayout.HORIZONTAL);
		layout9.setOrientation(LinearLayout.HORIZONTAL);
		layout10.setOrientation(LinearLayout.HORIZONTAL);
		layout33.setOrientation(LinearLayout.HORIZONTAL);

		layout11.setOrientation(LinearLayout.HORIZONTAL);
		layout12.setOrientation(LinearLayout.HORIZONTAL);
		layout13.setOrientation(LinearLayout.HORIZONTAL);
		layout14.setOrientation(LinearLayout.HORIZONTAL);
		layout15.setOrientation(LinearLayout.HORIZONTAL);
		layout16.setOrientation(LinearLayout.HORIZONTAL);
		layout17.setOrientation(LinearLayout.HORIZONTAL);
		layout18.setOrientation(LinearLayout.HORIZONTAL);
		layout19.setOrientation(LinearLayout.HORIZONTAL);
		layout20.setOrientation(LinearLayout.HORIZONTAL);
		layout21.setOrientation(LinearLayout.HORIZONTAL);
		layout22.setOrientation(LinearLayout.HORIZONTAL);
		layout23.setOrientation(LinearLayout.HORIZONTAL);
		layout24.setOrientation(LinearLayout.HORIZONTAL);
		layout25.setOrientation(LinearLayout.HORIZONTAL);
		layout26.setOrientation(LinearLayout.HORIZONTAL);
		layout27.setOrientation(LinearLayout.HORIZONTAL);
		layout28.setOrientation(LinearLayout.HORIZONTAL);
		layout29.setOrientation(LinearLayout.HORIZONTAL);
		layout31.setOrientation(LinearLayout.HORIZONTAL);
		layout30.setOrientation(LinearLayout.HORIZONTAL);
		layout32.setOrientation(LinearLayout.HORIZONTAL);
		
		layout34.setOrientation(LinearLayout.HORIZONTAL);
		layout35.setOrientation(LinearLayout.HORIZONTAL);
		layout36.setOrientation(LinearLayout.HORIZONTAL);
	   
        // ============ BLM-80 ----------------- 
        
		layout2.addView(t1); layout2.addView(blm80A);
		layout3.addView(t2); layout3.addView(blm80B);
		layout4.addView(t3); layout4.addView(blm80C);
		// ============ MPU-L465 ---------------------------
        layout5.addView(t7); layout5.addView(mplL465A);
        layout6.addView(t8); layout6.addView(mplL465B);
        layout7.addView(t9); layout7.addView(mplL465C);
        // ============ MP-B30 ---------------------------
        layout8.addView(t30); layout8.addView(mpB30A);
        layout9.addView(t31); layout9.addView(mpB30B);
        layout10.addView(t32); layout10.addView(mpB30C);
        // ============ MP-B20 ---------------------------
        layout30.addView(t33); layout30.addView(mpB20A);
        layout31.addView(t34); layout31.addView(mpB20B);
        layout32.addView(t35); layout32.addView(mpB20C);
                
        // ============ SM4-31C ---------------------------
        layout11.addView(t19); layout11.addView(sm431cA);
        layout12.addView(t20); layout12.addView(sm431cB);
        layout13.addView(t21); layout13.addView(sm431cC);
        // ============ SM-T300 ---------------------------
        layout14.addView(t13); layout14.addView(smT300A);
        layout15.addView(t14); layout15.addView(smT300B);
        layout16.addView(t15); layout16.addView(smT300C);
        
        // ============ SM-T400 ---------------------------
        layout17.addView(t16); layout17.addView(smT400A);
        layout18.addView(t17); layout18.addView(smT400B);
        layout19.addView(t18); layout19.addView(smT400C);
        // ============ SM-S210 ---------------------------
        layout20.addView(t25); layout20.addView(smS210A);
        layout21.addView(t26); layout21.addView(smS210B);
        layout22.addView(t27); layout22.addView(smS210C);
        // ============ SM1-21 -------------------------------
        layout23.addView(t4); layout23.addView(sm121A);
        layout24.addView(t5); layout24.addView(sm121B);
        layout25.addView(t6); layout25.addView(sm121C);
        // ============ SM4-31W ---------------------------
        layout26.addView(t22); layout26.addView(sm431wA);
        layout27.addView(t23); layout27.addView(sm431wB);
        layout28.addView(t24); layout28.addView(sm431wC);
        // ============ SunmiV ---------------------------
        layout29.addView(t28); layout29.addView(sunmiVA);
        // ============ TM-P80 ---------------------------
        layout34.addView(t10); layout34.addView(tmP80A);
        layout35.addView(t11); layout35.addView(tmP80B);
        layout36.addView(t12); layout36.addView(tmP80C);
        // The spacer row holds only t29 and no button.
        layout33.addView(t29);
		
		// The order of these calls alone sets the on-screen order: BLM-80, MPU-L465, MP-B30,
		// SM4-31C, SM-T300, SM-T400, SM-S210, SM1-21, MP-B20, SM4-31W, SunmiV, TM-P80, then the
		// spacer.
		layout1.addView(layout2);
		layout1.addView(layout3);
		layout1.addView(layout4);
		layout1.addView(layout5);
		
		layout1.addView(layout6);
		layout1.addView(layout7);
		layout1.addView(layout8);
		layout1.addView(layout9);
		layout1.addView(layout10);
		
		layout1.addView(layout11);
		layout1.addView(layout12);
		layout1.addView(layout13);
		layout1.addView(layout14);
		layout1.addView(layout15);
		layout1.addView(layout16);
		layout1.addView(layout17);
		layout1.addView(layout18);
		layout1.addView(layout19);
		layout1.addView(layout20);
		layout1.addView(layout21);
		layout1.addView(layout22);
		layout1.addView(layout23);
		layout1.addView(layout24);
		layout1.addView(layout25);
		// The MP-B20 rows (layout30–32) come after SM1-21 even though their layout numbers are
		// higher than those listed before them.
		layout1.addView(layout30);
		layout1.addView(layout31);
		layout1.addView(layout32);
		layout1.addView(layout26);
		layout1.addView(layout27);
		layout1.addView(layout28);
		layout1.addView(layout29);
		layout1.addView(layout34);
		layout1.addView(layout35);
		layout1.addView(layout36);
		layout1.addView(layout33);
        
        
        // Without a listener a button would never reach onClick: a slot button could not start a
        // pick, and the close button could not save.
        closeButton.setOnClickListener(this); 
        
        // Every slot button gets this listener, matching one branch of onClick.
        blm80A.setOnClickListener(this); 
        blm80B.setOnClickListener(this); 
        blm80C.setOnClickListener(this); 
        
        sm121A.setOnClickListener(this); 
        sm121B.setOnClickListener(this); 
        sm121C.setOnClickListener(this); 
        
        mplL465A.setOnClickListener(this); 
        mplL465B.setOnClickListener(this); 
        mplL465C.setOnClickListener(this); 
        
        
        tmP80A.setOnClickListener(this); 
        tmP80B.setOnClickListener(this); 
        tmP80C.setOnClickListener(this);
        
        mpB30A.setOnClickListener(this); 
        mpB30B.setOnClickListener(this); 
        mpB30C.setOnClickListener(this); 
        
        mpB20A.setOnClickListener(this); 
        mpB20B.setOnClickListener(this); 
        mpB20C.setOnClickListener(this); 
        
        
        sm431cA.setOnClickListener(this); 
        sm431cB.setOnClickListener(this); 
        sm431cC.setOnClickListener(this); 
    
        
        smT300A.setOnClickListener(this); 
        smT300B.setOnClickListener(this); 
        smT300C.setOnClickListener(this); 
        
        
        smT400A.setOnClickListener(this); 
        smT400B.setOnClickListener(this); 
        smT400C.setOnClickListener(this); 
        
        sm431wA.setOnClickListener(this);
        sm431wB.setOnClickListener(this);
        sm431wC.setOnClickListener(this);

        smS210A.setOnClickListener(this);
        smS210B.setOnClickListener(this);
        smS210C.setOnClickListener(this);
        // SunmiV
    	sunmiVA.setOnClickListener(this);

       
		// 現在の設定を読み込み、表示
		
		blm80A.setText(ReceiptPrinter.blm80Aadr);
		// These fields are the same ones written in onClick's close branch, so a field read here
		// but not saved there, or the reverse, would not survive a visit to this screen. Because
		// the buttons are created anew and filled from ReceiptPrinter, a rebuilt activity shows
		// the stored values, not picks made but never saved.
		blm80B.setText(ReceiptPrinter.blm80Badr);
		blm80C.setText(ReceiptPrinter.blm80Cadr);
		
		sm121A.setText(ReceiptPrinter.sm121Aadr);
		sm121B.setText(ReceiptPrinter.sm121Badr);
		sm121C.setText(ReceiptPrinter.sm121Cadr);
		
		mplL465A.setText(ReceiptPrinter.mplL465Aadr);
		mplL465B.setText(ReceiptPrinter.mplL465Badr);
		mplL465C.setText(ReceiptPrinter.mplL465Cadr);
		
		// TM-P80 is loaded here in field order, but its rows appear near the bottom of the list,
		// as set by the layout1.addView calls.
		tmP80A.setText(ReceiptPrinter.tmP80Aadr);
		tmP80B.setText(ReceiptPrinter.tmP80Badr);
		tmP80C.setText(ReceiptPrinter.tmP80Cadr);
		
		mpB30A.setText(ReceiptPrinter.mpB30Aadr);
		mpB30B.setText(ReceiptPrinter.mpB30Badr);
		mpB30C.setText(ReceiptPrinter.mpB30Cadr);
		
		mpB20A.setText(ReceiptPrinter.mpB20Aadr);
		mpB20B.setText(ReceiptPrinter.mpB20Badr);
		mpB20C.setText(ReceiptPrinter.mpB20Cadr);
		
		sm431cA.setText(ReceiptPrinter.sm431cAadr);
		sm431cB.setText(ReceiptPrinter.sm431cBadr);
		sm431cC.setText(ReceiptPrinter.sm431cCadr);

		smT300A.setText(ReceiptPrinter.smT300Aadr);
		smT300B.setText(ReceiptPrinter.smT300Badr);
		smT300C.setText(ReceiptPrinter.smT300Cadr);

		smT400A.setText(ReceiptPrinter.smT400Aadr);
		smT400B.setText(ReceiptPrinter.smT400Badr);
		smT400C.setText(ReceiptPrinter.smT400Cadr);
				

		sm431wA.setText(ReceiptPrinter.sm431wAadr);
		sm431wB.setText(ReceiptPrinter.sm431wBadr);
		sm431wC.setText(ReceiptPrinter.sm431wCadr);

		smS210A.setText(ReceiptPrinter.smS210Aadr);
		smS210B.setText(ReceiptPrinter.smS210Badr);
		smS210C.setText(ReceiptPrinter.smS210Cadr);
		
		
		// SunmiV
		sunmiVA.setText(ReceiptPrinter.sunmiVAadr);

	}	
}
