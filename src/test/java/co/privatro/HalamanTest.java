/*
 * Robolectric tests for the shop pages list, the KostumPage web view and the way that page routes
 * tapped links. openPage starts KostumPage with an id_page extra. website writes a toko setting
 * whose website field decides whether links are routed. route hands a URL to the page's
 * WebViewClient, checks whether the page took it over, and returns any screen it started.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.privatro.AKUN.ListHalamanActivity;
import co.privatro.AKUN.PromoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HalamanTest {

    private static KostumPage openPage(String id_page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KostumPage.class).putExtra("id_page", id_page);
        return Robolectric.buildActivity(KostumPage.class, intent).setup().get();
    }

    private static void website(String toko) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("toko", toko).commit();
    }

    @Test
    public void pagesAreListedAndATapOpensThePage() {
        ListHalamanActivity list = Robolectric.buildActivity(ListHalamanActivity.class).setup().get();
        RecyclerView pages = list.findViewById(R.id.rv_halaman);
        // The list reply arrives asynchronously. Two pages are expected, the second titled Cara
        // Belanja.
        Server.waitUntil(() -> pages.getChildCount() == 2);
        assertEquals("Cara Belanja", ((TextView) pages.getChildAt(1).findViewById(R.id.nama_page)).getText().toString());
        pages.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(KostumPage.class.getName(), open.getComponent().getClassName());

        // The captured intent is fed back to KostumPage, so the check covers the id the tap really
        // carried: page 2 is loaded.
        KostumPage page = Robolectric.buildActivity(KostumPage.class, open).setup().get();
        WebView web = page.findViewById(R.id.webview_page);
        assertEquals("https://api.tokoku.example/akun/halaman.php?id_page=2", shadowOf(web).getLastLoadedUrl());
        // Robolectric does not fire page callbacks, so onPageFinished is called by hand. It must
        // hide the progress view and restore full opacity.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.progress_page).getVisibility());
        assertEquals(1f, web.getAlpha(), 0f);
    }

    @Test
    public void noPagesOrNoAnswerShowTheNoDataView() {
        ListHalamanActivity list = Robolectric.buildActivity(ListHalamanActivity.class).setup().get();
        // A time-out and a reply whose only item has status none must both show the no-data view.
        list.onTimeOut();
        assertEquals(View.VISIBLE, list.findViewById(R.id.halaman_nodata).getVisibility());
        list.onTaskCompleted("{\"data\":[{\"status\":\"none\"}]}", 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.halaman_nodata).getVisibility());
    }

    /** Hands the link to the page's client; answers the screen it opened, null when it opened none. */
    private static Intent route(KostumPage page, String url, boolean handled) {
        WebView web = page.findViewById(R.id.webview_page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page returns true when it handled the link itself and false when the web view should
        // load it.
        assertEquals(handled, client.shouldOverrideUrlLoading(web, url));
        // Reading the next started activity also clears it, so each route call sees only the
        // screen it opened.
        return shadowOf(page).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void shopLinksOpenTheirScreensAndOthersLoadInPlace() {
        // With website type 5 the page routes these shop-style links.
        website("{\"website\":5}");
        KostumPage page = openPage("1");
        // The id is taken from the path: the number after the last dash of a kategori or produk
        // slug (dapur-12 gives 12, kipas-angin-501 gives 501), and the digits after digital/.
        Intent kategori = route(page, "https://toko.example/kategori/dapur-12", true);
        assertOpens(KategoriActivity.class, kategori);
        assertEquals("12", kategori.getStringExtra("id_kategori"));
        assertEquals("501", route(page, "https://toko.example/produk/kipas-angin-501", true).getStringExtra("id_barang"));
        assertOpens(PromoActivity.class, route(page, "https://toko.example/pages?voucher", true));
        assertOpens(KontakActivity.class, route(page, "https://toko.example/pages?kontak", true));
        assertEquals("7", route(page, "https://toko.example/digital/7", true).getStringExtra("id_page"));
        // Account links need a logged-in user.
        assertOpens(LoginActivity.class, route(page, "https://toko.example/akun?page=favorit", true));
        // A link with a non-web scheme is passed on in an intent whose data is the link itself.
        assertEquals("whatsapp://send?phone=62812", route(page, "whatsapp://send?phone=62812", true).getDataString());

        // A digital id that is not a number, an unknown page or path, loads in place behind the overlay.
        assertNull(route(page, "https://toko.example/digital/pulsa", false));
        // Loading in place shows the progress overlay and dims the web view to half opacity until
        // onPageFinished runs.
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_page).getVisibility());
        assertEquals(0.5f, page.findViewById(R.id.webview_page).getAlpha(), 0f);
        assertNull(route(page, "https://toko.example/", false));
        assertNull(route(page, "https://toko.example/pages?lain", false));
        assertNull(route(page, "https://toko.example/akun?page=lain", false));
    }

    @Test
    public void withoutAShopWebsiteOrOffItsDomainLinksAreNotRouted() {
        website("{\"website\":0}");
        // Website type 0 means no site, so nothing is routed.
        assertNull(route(openPage("1"), "https://toko.example/kategori/dapur-12", false));

        // Types 1 to 4 route only links on the shop's own domain.
        website("{\"website\":1}");
        assertNull(route(openPage("1"), "https://toko.example/kategori/dapur-12", false));
    }
}
