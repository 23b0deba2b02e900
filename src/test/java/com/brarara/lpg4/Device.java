package com.brarara.lpg4;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device the app is made for, on Robolectric: a Bluetooth adapter with an address, the launcher start. */
final class Device {
    static final String ADDRESS = "02:00:00:00:00:00";

    static BluetoothAdapter prepare() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setAddress(ADDRESS);
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        return adapter;
    }

    /** Where Aken keeps its files: the external storage path and the code's blank suffix. */
    static String dataDir() {
        return Environment.getExternalStorageDirectory().getPath() + "";
    }

    /** Writes a file under zlpg4/ as the PC sends it, in the folders Aken makes on its first start. */
    static void write(String path, String... lines) throws Exception {
        String zlpg4 = dataDir() + "zlpg4/";
        for (String folder : new String[] {"data", "syukin", "tenken", "script/cstmzed"}) new File(zlpg4 + folder).mkdirs();
        new File(zlpg4 + path).getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(zlpg4 + path, "UTF-8")) {
            for (String line : lines) out.println(line);
        }
    }

    /** The views of a type under a root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Starts Aken as Android does: the launcher intent of the manifest. */
    @SuppressWarnings("unchecked")
    static ActivityController<Aken> launch() throws Exception {
        prepare();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Aken> main = (Class<Aken>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(main, intent).setup();
    }
}
