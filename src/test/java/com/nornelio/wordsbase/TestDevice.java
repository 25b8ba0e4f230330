/*
 * Sets up Robolectric's package manager the way a phone would have it, and draws screenshots for
 * the tests in this package. prepare must run before an activity is built, because it changes what
 * that activity reads from the package manager: the app's own signature, and an installed store
 * that handles market: links. save lays the window out at a fixed size and writes it out as a PNG.
 */
package com.nornelio.wordsbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device a test runs on: the app installed with a signing certificate (not the publisher's)
 * beside a store app, as on a phone; and screenshots of what an activity shows.
 */
final class TestDevice {
    private TestDevice() { }

    static void prepare() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // Replaces the signatures in the app's own package info, so code that reads them through
        // the package manager gets this one certificate.
        packages.getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("30820100")};
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // Added only if absent, so prepare can run again in the same process.
        packages.addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents started with startActivity carry the DEFAULT category, so without it a
        // market: link would not resolve to the store.
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(store, market);
    }

    /** Draws an activity's window at phone size into target/screens/NAME.png, for a person to look at. */
    static File save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.requestLayout();
        // A fixed 720 by 1280, whatever screen Robolectric is configured with.
        int width = 720;
        int height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored. The stream is closed even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
