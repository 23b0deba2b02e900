/*
 * Shows a picker of bonded Bluetooth devices and returns the chosen device's address to the
 * caller. onCreate builds a vertical layout with a title and a list, adds a fixed first row, then
 * one row per bonded device with its name and address on two lines. onItemClick cuts the address
 * off the clicked row and finishes with it under "device_address". The result stays
 * RESULT_CANCELED unless a row is clicked.
 */
package com.brarara.lpg4;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

public class DeviceList extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Set in onCreate from the default adapter and used there only to read the bonded devices.
     */
    public BluetoothAdapter bluetoothAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set first so that leaving with Back, or after the permission dialog, reports a cancel to
        // the caller.
        setResult(RESULT_CANCELED);

        LinearLayout ddLayout = new LinearLayout(this);
        ddLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(ddLayout);

        TextView tv = new TextView(this);
        tv.setText("ペアリング済のデバイス一覧");
        tv.setTextSize(18);
        ddLayout.addView(tv);

        // onItemClick casts each row view to TextView, so every row inflated from my_rowdata has
        // to be a TextView.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.my_rowdata);

        ListView lv = new ListView(this);
        lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        lv.setAdapter(adapter);
        ddLayout.addView(lv);
        lv.setOnItemClickListener(this);
        // The padding keeps the last 17 characters blank, so choosing this entry returns an empty address
        adapter.add("空欄にするときは、ここをクリック"
                + System.getProperty("line.separator")
                + "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000" );

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Above API 30, reading bonded devices needs BLUETOOTH_CONNECT at runtime; without it the
        // dialog shows and the list keeps only the fixed first row.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.R) {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setMessage("\n\n「付近のデバイス」\nの権限がありません\n\n権限を与えて下さい\n\n");
                ad.setNeutralButton("OK",null);
                ad.show();
                return;
            }
        }

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                adapter.add(device.getName() + System.getProperty(
                        "line.separator") + device.getAddress());
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView)view;
        String memo = tv.getText().toString();
        // The MAC address is the last 17 characters of the row
        String address = memo.substring(memo.length() - 17);
        Intent intent = new Intent();
        intent.putExtra("device_address", address);
        setResult(RESULT_OK, intent);
        finish();
    }
}
