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

/**
 * Edits the handed-over and received container numbers and the consumption/reserve choice. It
 * returns them under the same keys it was given: "pbomb", "rbomb" and "which".
 */
public class Haiso extends Activity
        implements View.OnClickListener {

    public Button btnA;
    public Button btnB;
    public RadioButton rbtnSyohi;
    public RadioButton rbtnYobi;

    public Button btnHaisoOk;
    public String pbomb;//引渡容器の識別番号
    public String rbomb;//受取容器の識別番号
    public String rswitch; //（消費・予備の）消費側が選択されたら１，予備側なら２
    public RadioGroup rgh;
    public int btextSize=120;
    public float mtextSize=20.0F;
    public float textSizeS=19.0F;
    public float textSizeSS=18.0F;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenDiv=12;
        // Row height is one twelfth of the screen height, e.g. 1920 / 12 = 160 px.
        int h120=Aken.screenHeight /screenDiv;
        mtextSize=Aken.largeTextSize;
        textSizeS= Aken.textSize;
        textSizeSS=Aken.smallTextSize;
        // The close button is a quarter of the screen width, e.g. 1080 * .25 = 270 px.
        btextSize= ( (int) (Aken.screenWidth * .25) );

        // Without extras, the fields stay unset and the buttons start with no text.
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
        btnA = new Button(this);

        btnB = new Button(this);

        TextView tv1 = new TextView(this);
        TextView tv2 = new TextView(this);
        TextView tv3 = new TextView(this);
        rbtnSyohi = new RadioButton(this);
        rbtnYobi = new RadioButton(this);
        rbtnSyohi.setId(R.id.syohiId);
        rbtnYobi.setId(R.id.yobiId);
        rgh = new RadioGroup(this);
        rgh.addView(rbtnSyohi);
        rgh.addView(rbtnYobi);
        // This default is replaced below by the value passed in "which".
        rgh.check(R.id.yobiId);



        //////Button,Text属性//////
        btnHaisoOk.setWidth(btextSize);
        String spohk = "閉じる";
        btnHaisoOk.setText(spohk);
        btnHaisoOk.setHeight(h120);
        btnA.setHeight(h120);
        btnB.setHeight(h120);
        rbtnSyohi.setHeight(h120);
        rbtnYobi.setHeight(h120);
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
        btnA.setTextSize(mtextSize);
        btnB.setTextSize(mtextSize);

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
        mainLayout.addView(btnA);
        mainLayout.addView(tv2);
        mainLayout.addView(btnB);
        mainLayout.addView(tv3);
        mainLayout.addView(rgh);
        //タッチイベント//////////
        btnHaisoOk.setOnClickListener(this);
        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);
        btnA.setText(pbomb);
        btnB.setText(rbomb);
        // Only "1" selects the consumption side. Any other value selects the reserve side.
        if(rswitch.equals("1")) {
            rgh.check(R.id.syohiId);
        }else{
            rgh.check(R.id.yobiId);
        }
    }

    // キー入力画面から戻ったときに容器番号を受け取る
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 80 comes from btnA and 81 from btnB. These must match the codes used in
        // onClick, or the wrong button is updated.
        if( requestCode == 80 && resultCode == RESULT_OK ) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                String bomb = extras.getString("bomb");
                btnA.setText(bomb);
            }
        }
        if( requestCode == 81 && resultCode == RESULT_OK ) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                String bomb = extras.getString("bomb");
                btnB.setText(bomb);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The current button texts are the result. Edits made in HaisoKey only reach the caller
        // through this button.
        if (v == btnHaisoOk) {//この画面を閉じる
            pbomb = (String) btnA.getText();
            rbomb = (String) btnB.getText();
            int chk = rgh.getCheckedRadioButtonId();
            // Any selection other than consumption, including none, is returned as "2".
            if (chk == R.id.syohiId) rswitch = "1";
            else rswitch = "2";
            Intent intent = new Intent();
            intent.putExtra("pbomb", pbomb);
            intent.putExtra("rbomb", rbomb);
            intent.putExtra("which", rswitch);
            setResult(RESULT_OK, intent);
            finish();
        }
        // The current text is passed as the starting value. The key screen returns the edited text
        // under "bomb".
        if(v==btnA) {
            Intent i = new Intent(Haiso.this, HaisoKey.class);
            i.putExtra("bomb",  btnA.getText());
            startActivityForResult(i,80);
        }
        if(v==btnB){
            Intent i = new Intent(Haiso.this, HaisoKey.class);
            i.putExtra("bomb", btnB.getText());
            startActivityForResult(i,81);
        }

    }
}
