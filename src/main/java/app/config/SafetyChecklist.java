/*
 * Shows a dialog of ten safety check items and pre-ticks them from a saved comma-separated record.
 * show builds every view afresh into this object's public fields. It then reads the first line of
 * the record file named by fn, and shows the dialog whether or not that read succeeded. The OK
 * button gets a DateOrSaveListener holding this object, through which it can reach the checkboxes,
 * the dialog and fileName.
 */
package app.config;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarara.lpg4.Aken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class SafetyChecklist {
    public CheckBox meterLeak;
    public CheckBox tipping;
    public CheckBox supplyPipe;
    public CheckBox temperatureRise;
    public CheckBox valveManifold;
    public CheckBox spoilPrevention;
    public CheckBox regulator;
    public CheckBox fireSafety;
    public CheckBox location;
    public CheckBox overflowPrevention;
    public String fileName;
    public Dialog dl = null;

    /**
     * CheckBox is a Button subclass, so this sizes the checkboxes too: full parent width and a
     * fixed height in pixels, replacing any earlier layout params.
     */
    public static void setButtonHeight(Button b, int h) {
        b.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, h));
    }

    public final void show(Activity parent, String fn) {
        // Row height is a thirteenth of the screen height, using integer division; a screen height
        // of 1280 gives rows of 98 pixels. Eleven rows take this height: OK plus the ten boxes.
        int h = Aken.screenHeight / 13;
        fileName = fn;
        dl = new Dialog(parent);
        LinearLayout contentView = new LinearLayout(parent);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // In gray mode the dialog gets a light background, and later lines switch the
        // text to black so it stays readable on it.
        if (AppSettings.grayMode) {
            contentView.setBackgroundColor(Color.rgb(160, 250, 220));
        }
        dl.setContentView(contentView);
        dl.setTitle("保安点検項目");
        location = new CheckBox(parent);
        fireSafety = new CheckBox(parent);
        spoilPrevention = new CheckBox(parent);
        temperatureRise = new CheckBox(parent);
        tipping = new CheckBox(parent);
        valveManifold = new CheckBox(parent);
        supplyPipe = new CheckBox(parent);
        regulator = new CheckBox(parent);
        overflowPrevention = new CheckBox(parent);
        meterLeak = new CheckBox(parent);
        TextView tw = new TextView(parent);
        if (AppSettings.grayMode) {
            location.setTextColor(Color.rgb(0, 0, 0));
            fireSafety.setTextColor(Color.rgb(0, 0, 0));
            spoilPrevention.setTextColor(Color.rgb(0, 0, 0));
            temperatureRise.setTextColor(Color.rgb(0, 0, 0));
            tipping.setTextColor(Color.rgb(0, 0, 0));
            valveManifold.setTextColor(Color.rgb(0, 0, 0));
            supplyPipe.setTextColor(Color.rgb(0, 0, 0));
            regulator.setTextColor(Color.rgb(0, 0, 0));
            overflowPrevention.setTextColor(Color.rgb(0, 0, 0));
            meterLeak.setTextColor(Color.rgb(0, 0, 0));
        }
        location.setText(" 1:容器設置場所(屋内,屋外)");
        fireSafety.setText(" 2:火気保安距離(２ｍ 以上)");
        spoilPrevention.setText(" 3:腐食防止措置 ");
        temperatureRise.setText(" 4:温度上昇防止(40度以下 )");
        tipping.setText(" 5:容器転倒転落防止 ");
        valveManifold.setText(" 6:バルブ,集合装置(腐食,割れ)");
        supplyPipe.setText(" 7:供給管,ガス栓(腐食,割れ)");
        regulator.setText(" 8:調整器(腐食,割れ)");
        overflowPrevention.setText(" 9:容器流出防止措置");
        meterLeak.setText("10:マイコンメーター漏洩,警報表示 ");
        // A single full-width space makes this text view a blank spacer row at the bottom.
        tw.setText("　");
        Button ok = new Button(parent);
        ok.setText("OK");
        location.setTextSize(16);
        fireSafety.setTextSize(16);
        spoilPrevention.setTextSize(16);
        temperatureRise.setTextSize(16);
        tipping.setTextSize(16);
        valveManifold.setTextSize(16);
        supplyPipe.setTextSize(16);
        regulator.setTextSize(16);
        overflowPrevention.setTextSize(16);
        meterLeak.setTextSize(16);
        tw.setTextSize(16);
        setButtonHeight(ok, h);
        setButtonHeight(location, h);
        setButtonHeight(fireSafety, h);
        setButtonHeight(spoilPrevention, h);
        setButtonHeight(temperatureRise, h);
        setButtonHeight(tipping, h);
        setButtonHeight(valveManifold, h);
        setButtonHeight(supplyPipe, h);
        setButtonHeight(regulator, h);
        setButtonHeight(overflowPrevention, h);
        setButtonHeight(meterLeak, h);
        // Adding the OK button first puts it at the top, above the ten checkboxes.
        contentView.addView(ok);
        contentView.addView(location);
        contentView.addView(fireSafety);
        contentView.addView(spoilPrevention);
        contentView.addView(temperatureRise);
        contentView.addView(tipping);
        contentView.addView(valveManifold);
        contentView.addView(supplyPipe);
        contentView.addView(regulator);
        contentView.addView(overflowPrevention);
        contentView.addView(meterLeak);
        contentView.addView(tw);
        // The listener is built after every checkbox exists, so it sees the fields set above.
        ok.setOnClickListener(new DateOrSaveListener(this, 3));
        // dataDir is joined without a separator, so it must end with one for the path to fall
        // under it.
        File file = new File(Aken.dataDir + "zlpg4/tenken/" + fileName);
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            // An empty file makes readLine return null, and a line with fewer than 11 fields
            // throws ArrayIndexOutOfBounds; the last handler below catches both.
            String[] ary = br.readLine().split(",");
            // Field 0 is never read. Fields 1 to 10 match items 1 to 10 in label order, and only
            // an exact "0" ticks a box; any other value leaves it unticked.
            if (ary[1].equals("0")) {
                location.setChecked(true);
            }
            if (ary[2].equals("0")) {
                fireSafety.setChecked(true);
            }
            if (ary[3].equals("0")) {
                spoilPrevention.setChecked(true);
            }
            if (ary[4].equals("0")) {
                temperatureRise.setChecked(true);
            }
            if (ary[5].equals("0")) {
                tipping.setChecked(true);
            }
            if (ary[6].equals("0")) {
                valveManifold.setChecked(true);
            }
            if (ary[7].equals("0")) {
                supplyPipe.setChecked(true);
            }
            if (ary[8].equals("0")) {
                regulator.setChecked(true);
            }
            if (ary[9].equals("0")) {
                overflowPrevention.setChecked(true);
            }
            if (ary[10].equals("0")) {
                meterLeak.setChecked(true);
            }
        } catch (FileNotFoundException e) {
            // A missing file leaves every box unticked and only prints the error.
            System.out.println("hoandl.java 1 :" + e);
        } catch (IOException | RuntimeException e) {
            // Boxes ticked before a failure stay ticked: a line with six fields sets items 1 to 5
            // from it, then throws at field 6.
            System.out.println("hoandl.java 2 :" + e);
        }
        // Reached on every path, since each failure above is caught.
        dl.show();
    }
}
