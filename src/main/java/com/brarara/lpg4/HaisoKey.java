/*
 * Provides an on-screen keyboard that builds a text value in the top button and returns it to the
 * caller. onCreate loads the main layout, shows the "bomb" extra in tpButton, and sizes the keys
 * from the screen width and Aken's large text size. The public handlers take one View, the form
 * Android needs for methods named in a layout onClick attribute: one appends the pressed key's
 * label, one deletes the last character, one clears, and btnOkClick finishes with RESULT_OK and
 * the current text under "bomb". The top button's text is the only state these handlers share.
 */
package com.brarara.lpg4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class HaisoKey extends Activity {

    /**
     * Fields keyA to key8 hold the letter and digit keys found in onCreate; key9 is a local
     * variable there.
     */
    public Button keyA;
    public Button keyB;
    public Button keyC;
    public Button keyD;
    public Button keyE;
    public Button keyF;
    public Button keyG;
    public Button keyH;
    public Button keyI;
    public Button keyJ;
    public Button keyK;
    public Button keyL;
    public Button keyM;
    public Button keyN;
    public Button keyO;
    public Button keyP;
    public Button keyQ;
    public Button keyR;
    public Button keyS;
    public Button keyT;
    public Button keyU;
    public Button keyV;
    public Button keyW;
    public Button keyX;
    public Button keyY;
    public Button keyZ;
    public Button key0;
    public Button key1;
    public Button key2;
    public Button key3;
    public Button key4;
    public Button key5;
    public Button key6;
    public Button key7;
    public Button key8;
    public Button okButton;//user-input-enter key
    public Button tpButton;
    public Button bsKey;
    public Button clKey;
    public Button slKey;
    public Button hhKey;
    /**
     * d1k and d2k are sized together with the letter and digit keys in userBtn, but are not
     * colored red.
     */
    public Button d1k;
    public Button d2k;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        float textSize=Aken.largeTextSize;
        // One sixth of the screen width becomes each key's width and 90% of it the height; e.g.
        // 1080 pixels gives keys 180 wide and 162 high.
        int height=Aken.screenWidth /6;
        //Имеющиеся buttons-id; 0-9 A-Z BS CL sl Hh
        Bundle b = getIntent().getExtras();
        // Starts empty so the top button shows nothing when no extras were passed.
        String bomb = "";
        if (b != null) {
            bomb = b.getString("bomb");
        }
        tpButton = (Button) findViewById(R.id.btnTopHkey);//画面トップの表示。なんのイベントもなし
        okButton = (Button) findViewById(R.id.btnOkHkey);//OKボタン。これを押すと親画面に戻る
        bsKey = (Button) findViewById(R.id.btnBS);//１文字戻るボタン
        clKey = (Button) findViewById(R.id.btnCL);//全部クリアボタン
        slKey = (Button) findViewById(R.id.btnSL);
        hhKey = (Button) findViewById(R.id.btnHh);
        d1k = (Button) findViewById(R.id.btnD1);
        d2k = (Button) findViewById(R.id.btnD2);
        tpButton.setText(bomb);//画面トップに親画面からもらったテキスト

        keyA = (Button) findViewById(R.id.btnA);
        keyB = (Button) findViewById(R.id.btnB);
        keyC = (Button) findViewById(R.id.btnC);
        keyD = (Button) findViewById(R.id.btnD);
        keyE = (Button) findViewById(R.id.btnE);
        keyF = (Button) findViewById(R.id.btnF);
        keyG = (Button) findViewById(R.id.btnG);
        keyH = (Button) findViewById(R.id.btnH);
        keyI = (Button) findViewById(R.id.btnI);
        keyJ = (Button) findViewById(R.id.btnJ);
        keyK = (Button) findViewById(R.id.btnK);
        keyL = (Button) findViewById(R.id.btnL);
        keyM = (Button) findViewById(R.id.btnM);
        keyN = (Button) findViewById(R.id.btnN);
        keyO = (Button) findViewById(R.id.btnO);
        keyP = (Button) findViewById(R.id.btnP);
        keyQ = (Button) findViewById(R.id.btnQ);
        keyR = (Button) findViewById(R.id.btnR);
        keyS = (Button) findViewById(R.id.btnS);
        keyT = (Button) findViewById(R.id.btnT);
        keyU = (Button) findViewById(R.id.btnU);
        keyV = (Button) findViewById(R.id.btnV);
        keyW = (Button) findViewById(R.id.btnW);
        keyX = (Button) findViewById(R.id.btnX);
        keyY = (Button) findViewById(R.id.btnY);
        keyZ = (Button) findViewById(R.id.btnZ);
        key0 = (Button) findViewById(R.id.btn0);
        key1 = (Button) findViewById(R.id.btn1);
        key2 = (Button) findViewById(R.id.btn2);
        key3 = (Button) findViewById(R.id.btn3);
        key4 = (Button) findViewById(R.id.btn4);
        key5 = (Button) findViewById(R.id.btn5);
        key6 = (Button) findViewById(R.id.btn6);
        key7 = (Button) findViewById(R.id.btn7);
        key8 = (Button) findViewById(R.id.btn8);
        Button key9 = (Button) findViewById(R.id.btn9);

        // 38 slots: digits at 0 to 9, letters A to Z at 10 to 35, then d1k and d2k; the order only
        // groups the keys for the sizing loop.
        Button[] userBtn = new Button[38];
        userBtn[0] = key0;
        userBtn[1] = key1;
        userBtn[2] = key2;
        userBtn[3] = key3;
        userBtn[4] = key4;
        userBtn[5] = key5;
        userBtn[6] = key6;
        userBtn[7] = key7;
        userBtn[8] = key8;
        userBtn[9] = key9;
        userBtn[10] = keyA;
        userBtn[11] = keyB;
        userBtn[12] = keyC;
        userBtn[13] = keyD;
        userBtn[14] = keyE;
        userBtn[15] = keyF;
        userBtn[16] = keyG;
        userBtn[17] = keyH;
        userBtn[18] = keyI;
        userBtn[19] = keyJ;
        userBtn[20] = keyK;
        userBtn[21] = keyL;
        userBtn[22] = keyM;
        userBtn[23] = keyN;
        userBtn[24] = keyO;
        userBtn[25] = keyP;
        userBtn[26] = keyQ;
        userBtn[27] = keyR;
        userBtn[28] = keyS;
        userBtn[29] = keyT;
        userBtn[30] = keyU;
        userBtn[31] = keyV;
        userBtn[32] = keyW;
        userBtn[33] = keyX;
        userBtn[34] = keyY;
        userBtn[35] = keyZ;
        userBtn[36] = d1k;
        userBtn[37] = d2k;

        Button[] specialBtn = new Button[4];
        specialBtn[0] = bsKey;
        specialBtn[1] = clKey;
        specialBtn[2] = slKey;
        specialBtn[3] = hhKey;

        // The digits are also in userBtn, so they are sized there and only colored red here.
        Button[] numBtn = new Button[10];
        numBtn[0] = key0;
        numBtn[1] = key1;
        numBtn[2] = key2;
        numBtn[3] = key3;
        numBtn[4] = key4;
        numBtn[5] = key5;
        numBtn[6] = key6;
        numBtn[7] = key7;
        numBtn[8] = key8;
        numBtn[9] = key9;

        for (int i = 0; i < userBtn.length; i++) {
            userBtn[i].setTextSize(textSize);
            userBtn[i].setWidth(height);
            userBtn[i].setHeight( (int) (height * .9));
        }
        for (int i = 0; i < specialBtn.length; i++) {
            specialBtn[i].setTextSize(textSize);
            specialBtn[i].setWidth(height);
            specialBtn[i].setHeight((int) (height * .9));
        }
        for (int i = 0; i < numBtn.length; i++) {
            numBtn[i].setTextColor(Color.RED);
        }

        // The top and OK buttons get the key height and text size but keep their widths from the
        // layout.
        tpButton.setHeight((int) (height * .9));
        okButton.setHeight((int) (height * .9));

        tpButton.setTextSize(textSize);
        okButton.setTextSize(textSize);
     }

    /**
     * The label is read from v, so this handler works for whichever key button calls it; e.g. text
     * "AB1" and key 7 give "AB17".
     */
    public void btnA_Click (View v){
        String s= (String) tpButton.getText();
        tpButton.setText(String.format("%s%s",s,"A"));
        // Append the label of the pressed key to the original text
        String key = ((Button) v).getText().toString();
        tpButton.setText(String.format("%s%s",s,key));
    }
    public void btnBS_Click (View v){
        String s= (String) tpButton.getText();
        // Returning on empty text avoids substring(0, -1), which would throw.
        if(s.equals(""))return;
        // Drops the last character; e.g. "AB17" becomes "AB1".
        s=s.substring(0,s.length()-1);
        tpButton.setText(s);
    }
    public void btnCL_Click (View v){
        tpButton.setText("");
    }

    public void btnOkClick (View v){
        Intent intent = new Intent();
        // Haiso reads this back with getString("bomb") in onActivityResult and puts it on the
        // button that opened this screen.
        intent.putExtra("bomb", (tpButton.getText() ));
        setResult(RESULT_OK, intent);
        finish();
    }
}
