/*
 * Renders Aken's main screen as the launcher starts it and saves it as a PNG image. The NATIVE
 * graphics mode makes drawing produce real pixels.
 */
package com.brarara.lpg4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: Aken from the manifest's launcher, its main screen written to target/aken.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAken {

    @Test
    public void start() throws Exception {
        Aken aken = Device.launch().visible().get();
        View screen = aken.getWindow().getDecorView();
        // The bitmap takes the decor view's current size. Bitmap.createBitmap rejects a width or
        // height of zero, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/aken.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
