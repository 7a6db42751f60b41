/*
 * Checks PromoActivity's voucher cards against the three vouchers stubs/server answers, in the
 * server's order: a percentage discount with a minimum spend, a fixed cut with no minimum line,
 * and free shipping with no amount. Tapping copy puts the voucher code on the clipboard and shows
 * a toast. A status-none reply, or a time-out after it, leaves only the no-data view.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.privatro.AKUN.PromoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1000dp height leaves room to lay out all three cards; RecyclerView creates child views only
 * for rows that fit, so a shorter screen could keep the count below 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PromoTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void vouchersAreShownByTypeAndACodeIsCopied() {
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        RecyclerView vouchers = promo.findViewById(R.id.rv_voucher);
        Server.waitUntil(() -> vouchers.getChildCount() == 3);
        // The progress view is hidden once the vouchers are in the list.
        assertEquals(View.GONE, promo.findViewById(R.id.progress_promo).getVisibility());

        View diskon = vouchers.getChildAt(0);
        assertEquals("DISKON", text(diskon, R.id.tipe_voucher));
        assertEquals("10%", text(diskon, R.id.potongan));
        assertEquals("Minimal Belanja Rp100.000", text(diskon, R.id.minimal_belanja));
        // The end date is shown as day-month-year.
        assertEquals("Berlaku Sampai 31-12-2026", text(diskon, R.id.tanggal_berakhir));
        assertEquals("Limit 50 voucher", text(diskon, R.id.limit));

        View potongan = vouchers.getChildAt(1);
        assertEquals("Rp15.000", text(potongan, R.id.potongan));
        // The second voucher's card hides the minimum-spend line.
        assertEquals(View.GONE, potongan.findViewById(R.id.minimal_belanja).getVisibility());

        View ongkir = vouchers.getChildAt(2);
        assertEquals("GRATIS ONGKIR", text(ongkir, R.id.tipe_voucher));
        // A free-shipping voucher shows no amount.
        assertEquals(View.GONE, ongkir.findViewById(R.id.potongan).getVisibility());

        diskon.findViewById(R.id.copy_voucher).performClick();
        ClipboardManager clipboard = (ClipboardManager) promo.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the voucher's code, which is not one of the texts shown on the card.
        assertEquals("HEMAT10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Kode Voucher telah disalin", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noVouchersOrNoAnswerShowTheNoDataView() {
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class).setup().get();
        promo.onTaskCompleted("{\"data\":[{\"status\":\"none\"}]}", 1);
        assertEquals(View.VISIBLE, promo.findViewById(R.id.voucher_nodata).getVisibility());
        // A time-out after the no-data reply also hides the list and keeps the no-data view
        // showing.
        promo.onTimeOut();
        assertEquals(View.GONE, promo.findViewById(R.id.rv_voucher).getVisibility());
        assertEquals(View.VISIBLE, promo.findViewById(R.id.voucher_nodata).getVisibility());
    }
}
