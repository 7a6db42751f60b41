/*
 * Robolectric tests for the account tab of Dashboard, driven by the settings preferences and by
 * replies from the Server test helper, whose kept files the tests read back. start writes id_user
 * before building the activity, so the first account request already sees that user. tapMenu finds
 * a menu row by its title and returns the intent its click started. The tests cover the guest
 * header, a logged-in account reply, the account states that end a session, and the rows of the
 * shop menu and the default menu.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.privatro.AKUN.LaporkanAplikasi;
import co.privatro.AKUN.ListHalamanActivity;
import co.privatro.AKUN.PromoActivity;
import co.privatro.FRAGMENT_UTAMA.AkunFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall h1000dp screen lays out every menu row, which matters because tapMenu only sees rows
 * attached as children of the RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AkunTest {
    private final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);

    private Dashboard start(String id_user) {
        // null leaves id_user unset, which gives a guest. commit is used rather than apply so the
        // value is written before setup runs.
        if (id_user != null) {
            settings.edit().putString("id_user", id_user).commit();
        }
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    private static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private static Intent tapMenu(Dashboard dashboard, String judul) {
        RecyclerView menu = dashboard.findViewById(R.id.rv_akun);
        // Only the rows now laid out are searched, so a row scrolled off screen ends in the
        // AssertionError below.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.judul_menu)).getText().toString().equals(judul)) {
                row.performClick();
                // getNextStartedActivity also removes the intent it returns, so each tap is read
                // once, and null here means the click started nothing.
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu row " + judul);
    }

    @Test
    public void guestSeesInitialAndALoginThatOpensLoginActivity() {
        Dashboard dashboard = start(null);
        // A guest sees N as the initial and the login prompt as the name, and the name view itself
        // opens the login screen.
        assertEquals("N", text(dashboard, R.id.inisial));
        assertEquals("Login Privatro", text(dashboard, R.id.nama_user));
        dashboard.findViewById(R.id.nama_user).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGetsTheAccountReply() {
        // The kept log lines are counted first, so the later wait catches a new line rather than
        // one left from earlier.
        int logged = Server.kept("log_user.jsonl").size();
        Dashboard dashboard = start("101");
        // The account reply arrives asynchronously, so the test waits for the invoice count it
        // fills before checking the other fields.
        Server.waitUntil(() -> text(dashboard, R.id.invoice).equals("1"));
        assertEquals("1", text(dashboard, R.id.status_pengiriman));
        assertEquals("2", text(dashboard, R.id.status_sukses));
        assertEquals("Budi Santoso", text(dashboard, R.id.nama_user));
        assertEquals("Budi Santoso", GueUtils.nama(dashboard));
        assertEquals("https://api.tokoku.example/admin/images/user.png", GueUtils.foto(dashboard));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.linier_membership).getVisibility());
        assertEquals("Gold", text(dashboard, R.id.membership_level));
        assertEquals("2", GueUtils.getIdMembership(dashboard));
        assertEquals("2", settings.getString("membership_tag", "none"));
        assertTrue(GueUtils.onStatusAkunCheck(dashboard));
        // The device log goes out once a day, fire and forget.
        Server.waitUntil(() -> Server.kept("log_user.jsonl").size() > logged);
        // Once the log has gone out, checkPoint is expected to be false.
        assertFalse(GueUtils.checkPoint(dashboard));
    }

    @Test
    public void accountStatusesAndAChangedSessionEndTheSession() {
        Dashboard inactive = start("102");
        // For user 102 the reply must send the screen to login, reset id_user to none and finish
        // the dashboard.
        Server.waitUntil(() -> shadowOf(inactive).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(inactive).getNextStartedActivity().getComponent().getClassName());
        assertEquals("none", GueUtils.id_user(inactive));
        assertTrue(inactive.isFinishing());

        Dashboard moderated = start("103");
        Server.waitUntil(() -> shadowOf(moderated).peekNextStartedActivity() != null);
        Intent moderasi = shadowOf(moderated).getNextStartedActivity();
        assertEquals(ModerasiActivity.class.getName(), moderasi.getComponent().getClassName());
        // Moderation opens ModerasiActivity with tipe 1 and keeps the stored user, unlike the
        // other two cases.
        assertEquals(1, moderasi.getIntExtra("tipe", 0));
        assertEquals("103", GueUtils.id_user(moderated));

        Dashboard unknown = start("999");
        Server.waitUntil(() -> shadowOf(unknown).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
        assertEquals("none", GueUtils.id_user(unknown));
    }

    @Test
    public void theShopsMenuAndTheDefaultMenuOpenTheirScreens() {
        Dashboard dashboard = start(null);
        ImageView header = dashboard.findViewById(R.id.img_akun);
        // Waits until Picasso has set the header image before tapping any rows.
        Server.waitUntil(() -> header.getDrawable() != null && header.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        Intent kategori = tapMenu(dashboard, "Elektronik");
        assertEquals(KategoriActivity.class.getName(), kategori.getComponent().getClassName());
        assertEquals("12", kategori.getStringExtra("id_kategori"));
        Intent page = tapMenu(dashboard, "Tentang Kami");
        assertEquals(KostumPage.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("id_page"));
        assertEquals(LaporkanAplikasi.class.getName(), tapMenu(dashboard, "Laporkan penyalahgunaan Aplikasi").getComponent().getClassName());

        AkunFragment akun = (AkunFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        // A shop verified at status 3 or 4 gets no report entry.
        settings.edit().putString("toko", "{\"status_verified\":3,\"list_akun\":{\"data_akun\":[],\"data_lainnya\":[]}}").commit();
        // recreatedMenu rebuilds the list from the toko value just written. Idling the main looper
        // lets the new rows lay out before they are counted.
        akun.recreatedMenu();
        shadowOf(dashboard.getMainLooper()).idle();
        // With status 3 and both shop lists empty, exactly two rows are expected.
        assertEquals(2, ((RecyclerView) dashboard.findViewById(R.id.rv_akun)).getChildCount());

        // An empty toko object gives the default menu, whose entries open the promo, pages,
        // contact and report screens.
        settings.edit().putString("toko", "{}").commit();
        akun.recreatedMenu();
        shadowOf(dashboard.getMainLooper()).idle();
        assertEquals(PromoActivity.class.getName(), tapMenu(dashboard, "Voucher Promo").getComponent().getClassName());
        assertEquals(ListHalamanActivity.class.getName(), tapMenu(dashboard, "Halaman").getComponent().getClassName());
        assertEquals(KontakActivity.class.getName(), tapMenu(dashboard, "Kontak").getComponent().getClassName());
        assertEquals(LaporkanAplikasi.class.getName(), tapMenu(dashboard, "Laporkan penyalahgunaan Aplikasi").getComponent().getClassName());
    }
}
