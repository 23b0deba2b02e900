/*
 * Shows a full-screen numeric keypad that edits one number string, held as the text of the display
 * button, and hands that string back to the activity that opened it. onCreate reads the start
 * value and the dot and minus modes from the launching intent, builds the key grid in code and
 * routes every key to onClick. onClick changes the display text one key press at a time, following
 * the modes held in dotEnabled and minusEnabled. Both the OK key and the back key leave through
 * finishWithResult, which returns the text under the extra "num" with RESULT_OK.
 */
package com.brarara.lpg4;

import app.config.StringUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

//テンキー画面クラス
public class Tenkey extends Activity implements View.OnClickListener{
    //部品
    public Button display;    //表示ボックス
    /**
     * Digit keys. All of them share one listener, and onClick tells them apart by comparing the
     * view reference.
     */
    public Button zeroButton,oneButton,twoButton,threeButton,fourButton,
                    fiveButton,sixButton,sevenButton,eightButton,nineButton;
    public Button backButton;    //バックスペースボタン
    public Button clearButton;    //クリア
    public Button signButton;    //符号
    public Button dotButton;    //ドット
    public Button okButton;    //OKボタン
    /**
     * The two blank buttons only fill grid cells. No listener is set on them, so pressing them
     * changes nothing.
     */
    public Button blankLeftButton;
    public Button blankRightButton;

    /**
     * Holds "yes", "no" or "ip". "no" blanks the dot key and makes it inert, while "ip" lets a dot
     * be entered any number of times. Both mode fields are overwritten from the intent extras in
     * onCreate.
     */
    public String dotEnabled = "yes";    //小数点の有無
    /**
     * "no" blanks the sign key and makes it inert; any other value leaves the key active.
     */
    public String minusEnabled="yes";    //マイナス値の有無

    //ボタンを押したとき
    @Override
    public void onClick(View v){
        // Each key is tested in its own if rather than else-if. A click matches only one button,
        // so at most one branch does work. OK closes the screen at once with the current text.
        if(v == okButton){
            finishWithResult();
        }
        //バックボタン
        if(v == backButton){
            String tmp = (String)display.getText();
            int len = tmp.length();
            // Drops the last character and leaves an empty display as it is. Deleting the only
            // digit leaves "" rather than "0", so "7" becomes "", and the next digit is added
            // after the empty text.
            if(len > 0){
                tmp = tmp.substring(0,--len);
                display.setText(tmp);
            }
        }

        //クリアボタン
        if(v == clearButton){
            // Clear resets to "0", not to an empty string, so the next digit replaces the zero
            // instead of following it.
            display.setText("0");
        }
        //0ボタン
        if(v == zeroButton){
            String tmp = (String)display.getText();
            // A lone "0" stays "0" so leading zeros never build up, and a lone "-" is left
            // unchanged so "-0" cannot be typed. Any other text gets the zero added after it.
            if(tmp.equals("0")){
                tmp = "0";
            }else if(tmp.equals("-")){
                ;
            }else{
                tmp = StringUtil.concat(tmp,"0");
            }
            display.setText(tmp);
        }
        //１ボタン
        if(v == oneButton){
            String tmp = (String)display.getText();
            // A lone "0" is replaced instead of followed, so "0" then 1 gives "1", not "01".
            // Digits 2 to 9 below repeat this same pattern.
            if(tmp.equals("0")){
                tmp = "1";
            }else{
                tmp = StringUtil.concat(tmp,"1");
            }
            display.setText(tmp);
        }
        //２ボタン
        if(v == twoButton){
            String tmp = (String)display.getText();
            if(tmp.equals("0")){
                tmp = "2";
            }else{
                tmp = StringUtil.concat(tmp,"2");
            }
            display.setText(tmp);
        }
        //３ボタン
        if(v == threeButton){
            String tmp = (String)display.getText();
            if(tmp.equals("0")){
                tmp = "3";
            }else{
                tmp = StringUtil.concat(tmp,"3");
            }
            display.setText(tmp);
        }
        //４ボタン
        if(v == fourButton){
            String tmp = (String)display.getText();
            if(tmp.equals("0")){
                tmp = "4";
            }else{
                tmp = StringUtil.concat(tmp,"4");
            }
            display.setText(tmp);
        }
        //５ボタン
        if(v == fiveButton){
            String tmp = (String)display.getText();
            if(tmp.equals("0")){
                tmp = "5";
            }else{
                tmp = StringUtil.concat(tmp,"5");
            }
            display.setText(tmp);
        }
        //６ボタン
        if(v == sixButton){
            String tmp = (String)display.getText();
            if(tmp.equals("0")){
                tmp = "6";
            }else{
                tmp = StringUtil.concat(tmp,"6");
            }
            display.setText(tmp);
        }
        //７ボタン
        if(v == sevenButton){
            String tmp = (String)display.getText();
            if(tmp.equals("0")){
                tmp = "7";
            }else{
                tmp = StringUtil.concat(tmp,"7");
            }
            display.setText(tmp);
        }
        //8ボタン
        if(v == eightButton){
            String tmp = (String)display.getText();
            if(tmp.equals("0")){
                tmp = "8";
            }else{
                tmp = StringUtil.concat(tmp,"8");
            }
            display.setText(tmp);
        }
        //９ボタン
        if(v == nineButton){
            String tmp = (String)display.getText();
            if(tmp.equals("0")){
                tmp = "9";
            }else{
                tmp = StringUtil.concat(tmp,"9");
            }
            display.setText(tmp);
        }
        //符号ボタン
        if(v == signButton){
            // Returns before reading the display when negatives are off, so the text stays
            // untouched.
            if(minusEnabled.equals("no")) return;
            String tmp = (String)display.getText();
            //空・0・マイナスのみの場合はマイナスだけを表示
            if(tmp.equals("")){
                tmp = "-";
            }else if(tmp.equals("0")){
                tmp = "-";
            }else if(tmp.equals("-")){
                tmp = "-";
            }else if(Double.parseDouble(tmp) < 0){
                tmp = tmp.substring(1);
            }else if(Double.parseDouble(tmp) > 0){
                tmp = StringUtil.concat("-",tmp);
            }
            display.setText(tmp);
        }
        //小数点ボタン
        if(v == dotButton){
            if(dotEnabled.equals("no")) return;
            String tmp = (String)display.getText();
            //IPアドレスは複数小数点認める
            if(dotEnabled.equals("ip")){
                tmp = StringUtil.appendBoth(new StringBuilder(),tmp,".");
            }else{
                // The pattern matches any text that already holds a dot, so in normal mode a
                // second dot is ignored: "3" becomes "3.", while "3.1" stays "3.1".
                if(!tmp.matches(".*\\..*")){    //すでに小数点がある場合は付け加え不可
                    tmp = StringUtil.appendBoth(new StringBuilder(),tmp,".");
                }
            }
            display.setText(tmp);
        }
    }
    //バックキーを押したとき
    @Override
    public final void onBackPressed(){
        // Back goes to the same exit as OK, so the caller gets the current text with RESULT_OK
        // rather than a cancelled result.
        finishWithResult();
    }
    //画面を閉じるときは必ずこれで
    public final void finishWithResult() {
        Intent data = new Intent();
        String result = display.getText().toString();
        // A lone "-" means no digit followed the sign, so it is returned as "0". Any other text,
        // an empty one included, is passed back exactly as shown.
        if(result.equals("-")){
            result = "0";
        }
        // Callers read the entered value from the extra "num", the same key used to pass the start
        // value in.
        data.putExtra("num", result);
        setResult(RESULT_OK, data);
        finish();

    }
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The keypad is four cells wide and each row is a ninth of the screen height, both from
        // values held in Aken. For example, a 1080 by 1920 screen gives cells 270 wide and 213
        // high.
        float size = Aken.largeTextSize + 2;
        int widthDiv = Aken.screenWidth / 4;
        int heightDiv = Aken.screenHeight /9;

        //パラメータ
        String num = "";
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The start value and modes come from the extras "num", "dot" and "minus". With no extras
        // at all, the display starts empty and both modes stay "yes".
        if(extras != null){
            num = extras.getString("num");
            dotEnabled = extras.getString("dot");    //小数点を含むかどうか
            minusEnabled = extras.getString("minus");    //マイナス値を含むかどうか
        }

        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    //タイトルバーを消す
        LinearLayout baseLinearLayout = new LinearLayout(this);    //縦基盤レイアウト
        baseLinearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(baseLinearLayout);

        //ボタンを作成
        display = new Button(this);
        backButton = new Button(this);
        clearButton = new Button(this);
        signButton = new Button(this);
        dotButton = new Button(this);
        okButton = new Button(this);
        blankLeftButton = new Button(this);
        blankRightButton = new Button(this);
        zeroButton = new Button(this);
        oneButton = new Button(this);
        twoButton = new Button(this);
        threeButton = new Button(this);
        fourButton = new Button(this);
        fiveButton = new Button(this);
        sixButton = new Button(this);
        sevenButton = new Button(this);
        eightButton = new Button(this);
        nineButton = new Button(this);

        //幅を設定
        display.setWidth(widthDiv*4);
        // The display and OK span all four columns, and every other key takes one column.
        backButton.setWidth(widthDiv);
        clearButton.setWidth(widthDiv);
        signButton.setWidth(widthDiv);
        dotButton.setWidth(widthDiv);
        okButton.setWidth(widthDiv*4);
        blankLeftButton.setWidth(widthDiv);
        blankRightButton.setWidth(widthDiv);
        zeroButton.setWidth(widthDiv);
        oneButton.setWidth(widthDiv);
        twoButton.setWidth(widthDiv);
        threeButton.setWidth(widthDiv);
        fourButton.setWidth(widthDiv);
        fiveButton.setWidth(widthDiv);
        sixButton.setWidth(widthDiv);
        sevenButton.setWidth(widthDiv);
        eightButton.setWidth(widthDiv);
        nineButton.setWidth(widthDiv);
        //高さを設定
        display.setHeight(heightDiv);
        backButton.setHeight(heightDiv);
        clearButton.setHeight(heightDiv);
        signButton.setHeight(heightDiv);
        dotButton.setHeight(heightDiv);
        okButton.setHeight(heightDiv);
        blankLeftButton.setHeight(heightDiv);
        blankRightButton.setHeight(heightDiv);
        zeroButton.setHeight(heightDiv);
        oneButton.setHeight(heightDiv);
        twoButton.setHeight(heightDiv);
        threeButton.setHeight(heightDiv);
        fourButton.setHeight(heightDiv);
        fiveButton.setHeight(heightDiv);
        sixButton.setHeight(heightDiv);
        sevenButton.setHeight(heightDiv);
        eightButton.setHeight(heightDiv);
        nineButton.setHeight(heightDiv);

        //文字を設定
        okButton.setText("OK");
        // Keys are labelled "BS" for backspace and "CL" for clear; onClick tells keys apart by
        // reference, not by these labels.
        backButton.setText("BS");
        signButton.setText("\uff0d");
        clearButton.setText("CL");
        dotButton.setText("\u30fb");
        blankLeftButton.setText("");
        blankRightButton.setText("");
        zeroButton.setText("0");
        oneButton.setText("1");
        twoButton.setText("2");
        threeButton.setText("3");
        fourButton.setText("4");
        fiveButton.setText("5");
        sixButton.setText("6");
        sevenButton.setText("7");
        eightButton.setText("8");
        nineButton.setText("9");

        //文字サイズを設定
        display.setTextSize(size);
        backButton.setTextSize(size);
        clearButton.setTextSize(size);
        signButton.setTextSize(size);
        dotButton.setTextSize(size);
        okButton.setTextSize(size);
        blankLeftButton.setTextSize(size);
        blankRightButton.setTextSize(size);
        zeroButton.setTextSize(size);
        oneButton.setTextSize(size);
        twoButton.setTextSize(size);
        threeButton.setTextSize(size);
        fourButton.setTextSize(size);
        fiveButton.setTextSize(size);
        sixButton.setTextSize(size);
        sevenButton.setTextSize(size);
        eightButton.setTextSize(size);
        nineButton.setTextSize(size);

        //横基盤レイアウトを作成
        LinearLayout lin1 = new LinearLayout(this);
        LinearLayout lin2 = new LinearLayout(this);
        LinearLayout lin3 = new LinearLayout(this);
        LinearLayout lin4 = new LinearLayout(this);
        LinearLayout lin5 = new LinearLayout(this);
        LinearLayout lin6 = new LinearLayout(this);
        lin1.setOrientation(LinearLayout.HORIZONTAL);
        lin2.setOrientation(LinearLayout.HORIZONTAL);
        lin3.setOrientation(LinearLayout.HORIZONTAL);
        lin4.setOrientation(LinearLayout.HORIZONTAL);
        lin5.setOrientation(LinearLayout.HORIZONTAL);
        lin6.setOrientation(LinearLayout.HORIZONTAL);

        //ボタンを横並びに設定
        lin2.addView(display);
        // The rows read 7 8 9 BS, then 4 5 6 blank, then 1 2 3 CL, then sign 0 dot blank, so every
        // row holds exactly four one-column cells.
        lin3.addView(sevenButton);
        lin3.addView(eightButton);
        lin3.addView(nineButton);
        lin3.addView(backButton);
        lin4.addView(fourButton);
        lin4.addView(fiveButton);
        lin4.addView(sixButton);
        lin4.addView(blankLeftButton);
        lin5.addView(oneButton);
        lin5.addView(twoButton);
        lin5.addView(threeButton);
        lin5.addView(clearButton);
        lin6.addView(signButton);
        lin6.addView(zeroButton);
        lin6.addView(dotButton);
        lin6.addView(blankRightButton);
        //横並び基盤の縦並び
        TextView blankNinth = new TextView(this);
        // A spacer row at the keys' text size sits above the display.
        blankNinth.setTextSize(size);
        blankNinth.setText("\u3000");
        baseLinearLayout.addView(blankNinth);
        // The stacking order here is the on-screen order from top to bottom, ending with the
        // full-width OK key.
        baseLinearLayout.addView(lin2);
        baseLinearLayout.addView(lin3);
        baseLinearLayout.addView(lin4);
        baseLinearLayout.addView(lin5);
        baseLinearLayout.addView(lin6);
        baseLinearLayout.addView(okButton);

        //ボタンにリスナー設定
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);

        //小数点を含まない場合はドットを消す
        if(dotEnabled.equals("no")){
            // Only the label is cleared here. The key still gets clicks, and the check of
            // dotEnabled in onClick keeps it from changing anything.
            dotButton.setText("");
        }
        //マイナス値を含まない場合はマイナスを消す
        if(minusEnabled.equals("no")){
            // As with the dot key, hiding the label does not remove the listener; the check of
            // minusEnabled in onClick makes the key do nothing.
            signButton.setText("");
        }

        // Set last, after the listeners. The start value is shown exactly as passed in, without
        // the zero or sign handling that onClick applies.
        display.setText(num);
    }
}
