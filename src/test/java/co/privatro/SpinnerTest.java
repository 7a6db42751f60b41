/*
 * Checks the rows SpinnerAdapter builds for bank-account entries. Each row shows the account text,
 * and the image value picks the picture: "none" hides the image, "null" shows the bundled rek
 * drawable, and a URL is loaded through Picasso, which Server.waitUntil waits for.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.privatro.KONFIRMASI.KonfirmasiTranskasiSingle;
import co.privatro.KONFIRMASI.ListRekening;
import co.privatro.KONFIRMASI.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

    @Test
    public void rowsShowTheAccountWithItsImageTheDefaultOrNone() {
        // The adapter is given a real, started activity as its context.
        KonfirmasiTranskasiSingle checkout = Robolectric.buildActivity(KonfirmasiTranskasiSingle.class).setup().get();
        SpinnerAdapter adapter = new SpinnerAdapter(checkout, new ArrayList<>(Arrays.asList(
                new ListRekening("BCA 123", "none"),
                new ListRekening("BNI 456", "null"),
                new ListRekening("BRI 789", "https://api.tokoku.example/admin/images/produk.png"))));
        // A parent is passed so getView can inflate rows as it does inside a real spinner.
        FrameLayout parent = new FrameLayout(checkout);

        View bca = adapter.getView(0, null, parent);
        assertEquals("BCA 123", ((TextView) bca.findViewById(R.id.sapi)).getText().toString());
        assertEquals(View.GONE, bca.findViewById(R.id.gambar_rek).getVisibility());

        ImageView bni = adapter.getView(1, null, parent).findViewById(R.id.gambar_rek);
        // getCreatedFromResId tells which resource the drawable was made from.
        assertEquals(R.drawable.rek, shadowOf(bni.getDrawable()).getCreatedFromResId());

        ImageView bri = adapter.getView(2, null, parent).findViewById(R.id.gambar_rek);
        // The URL image is loaded asynchronously, so the row's drawable is Picasso's only after
        // the looper has been idled.
        Server.waitUntil(() -> bri.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }
}
