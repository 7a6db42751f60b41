/*
 * Finds the launcher activity through the package manager and builds it with native graphics. It
 * then waits for the account menu rows, the account list in BrandUtls and the header image. After
 * that, it lays the window out at 720 by 1280 pixels, prints every visible non-empty text
 * depth-first, and draws the window into a PNG.
 */
package co.privatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test: opens the manifest's launcher under Robolectric as the host would,
 * with stubs/server answering, prints the texts the screen shows and writes the screen to
 * target/screen.png. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so this follows whichever
        // activity the manifest names.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass makes a launcher class that is not an Activity fail here with a
        // ClassCastException.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        RecyclerView menu = activity.findViewById(R.id.rv_akun);
        ImageView header = activity.findViewById(R.id.img_akun);
        // The account list text must look like a JSON object, and the menu and header must be
        // filled, before the screen counts as loaded.
        Server.waitUntil(() -> BrandUtls.getListAkun(activity).startsWith("{") && menu.getChildCount() > 0 && header.getDrawable() != null);
        // Lets Picasso's fade-in end before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs fix the window at 720 by 1280 pixels whatever screen Robolectric reports;
        // layout must follow measure before drawing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw put real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void print(View view) {
        // A view that is not visible skips its whole subtree, since its children are not shown
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
