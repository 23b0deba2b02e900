/*
 * Edits two identifiers and a two-way choice, then returns them to the caller. onCreate reads
 * "pbomb", "rbomb" and "which" from the starting intent and shows them on two buttons and a radio
 * group, sized from the static screen values in Aken. Tapping either identifier button opens
 * HaisoKey with that button's current text, and onActivityResult writes the edited text back to
 * that button. The close button collects both button texts and the radio choice, and finishes with
 * RESULT_OK carrying the same three keys.
 */
package com.brarara.lpg4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class Haiso extends Activity
        implements View.OnClickListener {

    public Button pbombButton;
    public Button rbombButton;
    public RadioButton rbtnSyohi;
    public RadioButton rbtnYobi;

    public Button btnHaisoOk;
    public String pbomb;//引渡容器の識別番号
    public String rbomb;//受取容器の識別番号
    public String rswitch; //（消費・予備の）消費側が選択されたら１，予備側なら２
    public RadioGroup rgh;
    /**
     * These defaults are replaced in onCreate by values taken from Aken.
     */
    public int closeButtonWidth=120;
    public float mtextSize=20.0F;
    public float textSizeS=19.0F;
    public float textSizeSS=18.0F;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenDiv=12;
        // Twelve rows per screen height; e.g. a 1920-pixel screen gives rowHeight 160 for every
        // button and radio button.
        int rowHeight=Aken.screenHeight /screenDiv;
        mtextSize=Aken.largeTextSize;
        textSizeS= Aken.textSize;
        textSizeSS=Aken.smallTextSize;
        // A quarter of the screen width; e.g. 1080 pixels gives a 270-pixel close button.
        closeButtonWidth= ( (int) (Aken.screenWidth * .25) );

        Bundle b = getIntent().getExtras();
        if (b != null) {
            pbomb = b.getString("pbomb");
            rbomb = b.getString("rbomb");
            rswitch = b.getString("which");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mainLayout);
        rootLayout.addView(scrollView);
        setContentView(rootLayout);

        btnHaisoOk = new Button(this);
        pbombButton = new Button(this);

        rbombButton = new Button(this);

        TextView tv1 = new TextView(this);
        TextView tv2 = new TextView(this);
        TextView tv3 = new TextView(this);
        rbtnSyohi = new RadioButton(this);
        rbtnYobi = new RadioButton(this);
        // Fixed ids let onCreate and onClick compare the checked id with syohiId and yobiId.
        rbtnSyohi.setId(R.id.syohiId);
        rbtnYobi.setId(R.id.yobiId);
        rgh = new RadioGroup(this);
        rgh.addView(rbtnSyohi);
        rgh.addView(rbtnYobi);
        // This default is overwritten at the end of onCreate, where any value of "which" other
        // than "1" selects yobiId.
        rgh.check(R.id.yobiId);



        //////Button,Text属性//////
        btnHaisoOk.setWidth(closeButtonWidth);
        btnHaisoOk.setText("閉じる");
        btnHaisoOk.setHeight(rowHeight);
        pbombButton.setHeight(rowHeight);
        rbombButton.setHeight(rowHeight);
        rbtnSyohi.setHeight(rowHeight);
        rbtnYobi.setHeight(rowHeight);
        tv1.setText("　引渡容器");
        tv2.setText("　受取容器");
        tv3.setText("　引渡容器を");
        rbtnSyohi.setText("　消費側にする");
        rbtnYobi.setText("　予備側にする");
        btnHaisoOk.setTextSize(textSizeSS);
        tv1.setTextSize(textSizeS);
        tv2.setTextSize(textSizeS);
        tv3.setTextSize(textSizeS);
        rbtnSyohi.setTextSize(textSizeS);
        rbtnYobi.setTextSize(textSizeS);
        pbombButton.setTextSize(mtextSize);
        rbombButton.setTextSize(mtextSize);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnHaisoOk.setLayoutParams(layoutParams3);

        //////Layout////
        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.addView(btnHaisoOk);
        mainLayout.addView(top);
        mainLayout.addView(tv1);
        mainLayout.addView(pbombButton);
        mainLayout.addView(tv2);
        mainLayout.addView(rbombButton);
        mainLayout.addView(tv3);
        mainLayout.addView(rgh);
        //タッチイベント//////////
        btnHaisoOk.setOnClickListener(this);
        pbombButton.setOnClickListener(this);
        rbombButton.setOnClickListener(this);
        pbombButton.setText(pbomb);
        rbombButton.setText(rbomb);
        // rswitch is dereferenced here, so the starting intent needs a "which" extra.
        if(rswitch.equals("1")) {
            rgh.check(R.id.syohiId);
        }else{
            rgh.check(R.id.yobiId);
        }
    }

    // キー入力画面から戻ったときに容器番号を受け取る
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 80 comes from pbombButton and 81 from rbombButton. These must match the codes
        // used in onClick, or the wrong button is updated.
        if( requestCode == 80 && resultCode == RESULT_OK ) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                String bomb = extras.getString("bomb");
                pbombButton.setText(bomb);
            }
        }
        if( requestCode == 81 && resultCode == RESULT_OK ) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                String bomb = extras.getString("bomb");
                rbombButton.setText(bomb);
            }
        }
    }


    /**
     * One listener serves all three buttons, told apart by identity.
     */
    @Override
    public void onClick(View v) {
        if (v == btnHaisoOk) {//この画面を閉じる
            pbomb = (String) pbombButton.getText();
            rbomb = (String) rbombButton.getText();
            // Only syohiId maps to "1"; any other state, including no selection (-1), gives "2".
            int chk = rgh.getCheckedRadioButtonId();
            if (chk == R.id.syohiId) rswitch = "1";
            else rswitch = "2";
            Intent intent = new Intent();
            intent.putExtra("pbomb", pbomb);
            intent.putExtra("rbomb", rbomb);
            intent.putExtra("which", rswitch);
            setResult(RESULT_OK, intent);
            finish();
        }
        if(v==pbombButton) {
            // The current text is the starting value; the key screen returns the edited text as
            // "bomb", and request code 80 routes it back to pbombButton.
            Intent i = new Intent(Haiso.this, HaisoKey.class);
            i.putExtra("bomb",  pbombButton.getText());
            startActivityForResult(i,80);
        }
        if(v==rbombButton){
            Intent i = new Intent(Haiso.this, HaisoKey.class);
            i.putExtra("bomb", rbombButton.getText());
            // Code 81 routes the returned text to rbombButton in onActivityResult.
            startActivityForResult(i,81);
        }

    }
}
