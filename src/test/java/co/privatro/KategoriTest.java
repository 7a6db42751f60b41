/*
 * Robolectric tests for KategoriActivity, the product list of one category. open stores a user and
 * a toko setting with show_lokasi, starts the screen for category 12, and waits until the six
 * products of the first reply are both in the adapter and laid out. card, text and shown read a
 * card's views by adapter position, and scrollToBottom scrolls to the end of the list to trigger
 * paging. The tests cover how a card shows price, discount and location, that rebinding clears old
 * content, paging, and the favourite and cart actions.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KategoriTest {
    private KategoriActivity kategori;
    private RecyclerView products;

    private void open(String id_user) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("id_user", id_user).putString("toko", "{\"show_lokasi\":true}").commit();
        kategori = Robolectric.buildActivity(KategoriActivity.class, new Intent(app, KategoriActivity.class).putExtra("id_kategori", "12")).setup().get();
        products = kategori.findViewById(R.id.rv_kategori);
        // Both counts are needed, because the adapter can hold six items before the RecyclerView
        // has laid them out as children.
        Server.waitUntil(() -> products.getAdapter().getItemCount() == 6 && products.getChildCount() == 6);
    }

    private View card(int position) {
        // The lookup is by adapter position and fails on a null holder for a card that is not laid
        // out.
        return products.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) card(position).findViewById(id)).getText().toString();
    }

    private int shown(int position, int id) {
        return card(position).findViewById(id).getVisibility();
    }

    private void scrollToBottom() {
        NestedScrollView scroll = kategori.findViewById(R.id.scroll_kategori);
        // Scrolling to 0 first makes the second scroll a real change, so scroll handling runs even
        // when the view is already at the bottom.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, products.getHeight());
    }

    @Test
    public void cardsShowDiscountLocationMarksAndTheirQuickActions() {
        open("none");
        // Card 0 sells at 75000 against 100000, a 25% cut, and the old price is struck through.
        assertEquals("Rp75.000", text(0, R.id.harga_barang));
        assertEquals("25%", text(0, R.id.diskon));
        assertEquals("Rp100.000", text(0, R.id.harga_asli));
        assertTrue((((TextView) card(0).findViewById(R.id.harga_asli)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Jawa Barat", text(0, R.id.prov));
        assertEquals("Grosir", text(0, R.id.grosir_txt));
        assertEquals(View.VISIBLE, shown(0, R.id.delivery_txt));
        assertEquals(View.VISIBLE, shown(0, R.id.aksi_bel));

        // Card 1 is a digital product: no discount, a Produk Digital label where the province
        // goes, no delivery mark and no cart action.
        assertEquals(View.GONE, shown(1, R.id.linier_diskon));
        assertEquals("Produk Digital", text(1, R.id.prov));
        assertEquals("", text(1, R.id.grosir_txt));
        assertEquals(View.GONE, shown(1, R.id.delivery_txt));
        assertEquals(View.VISIBLE, shown(1, R.id.aksi_fav));
        assertEquals(View.GONE, shown(1, R.id.aksi_ker));

        // Card 2 hides its province with INVISIBLE, which keeps its space, and shows no quick
        // actions at all.
        assertEquals(View.INVISIBLE, shown(2, R.id.prov));
        assertEquals(View.GONE, shown(2, R.id.linier_aksicepat));

        card(0).performClick();
        Intent detail = shadowOf(kategori).getNextStartedActivity();
        assertEquals(Detail_Barang.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("id_barang"));
        // A guest's quick action asks for a login instead.
        card(1).findViewById(R.id.aksi_fav).performClick();
        // For a guest, the favourite button opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(kategori).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRecycledCardShowsOnlyItsNewProduct() {
        open("none");
        RecyclerView.ViewHolder recycled = products.findViewHolderForAdapterPosition(0);
        ImageView image = recycled.itemView.findViewById(R.id.gambar_barang);
        // The test waits until Picasso has set card 0's real image, so the rebinding below has to
        // replace it.
        Server.waitUntil(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // The pulsa has no image and only the favourite action.
        ((RecyclerView.Adapter) products.getAdapter()).bindViewHolder(recycled, 1);
        // Binding the pulsa into the same holder must restore the progress_image placeholder and
        // leave only the favourite action, instead of keeping card 0's image and buttons.
        assertEquals(R.drawable.progress_image, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.aksi_fav).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.aksi_ker).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.aksi_bel).getVisibility());
        ((RecyclerView.Adapter) products.getAdapter()).bindViewHolder(recycled, 2);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.linier_aksicepat).getVisibility());
    }

    @Test
    public void theNextPageLoadsOnceNearTheBottomUntilAPageIsEmpty() {
        open("none");
        RecyclerView.Adapter<?> adapter = products.getAdapter();
        // The first scroll adds one loading row of view type 1, making 7. A second scroll while
        // that row is pending adds nothing, so each page is requested once.
        scrollToBottom();
        assertEquals(7, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(6));
        scrollToBottom();
        assertEquals(7, adapter.getItemCount());
        // The reply replaces the loading row with one product, giving 8 items with the last of
        // type 0.
        Server.waitUntil(() -> adapter.getItemCount() == 8 && adapter.getItemViewType(7) == 0);

        scrollToBottom();
        // The next scroll adds a loading row again (9). The empty page that follows removes it,
        // back to 8, and later scrolls add nothing.
        assertEquals(9, adapter.getItemCount());
        Server.waitUntil(() -> adapter.getItemCount() == 8);
        scrollToBottom();
        assertEquals(8, adapter.getItemCount());
    }

    @Test
    public void favouriteAndCartReachTheServerForTheUser() {
        open("101");
        card(0).findViewById(R.id.aksi_fav).performClick();
        Server.waitUntil(() -> "Item berhasil ditambahkan ke favorit".equals(ShadowToast.getTextOfLatestToast()));
        // The server's kept favourites must list product 501 first for user 101.
        assertTrue(Server.kept("favorit.json").get(0).contains("\"101\": [\"501\""));
        card(0).findViewById(R.id.aksi_ker).performClick();
        Server.waitUntil(() -> "Item berhasil ditambahkan ke keranjang".equals(ShadowToast.getTextOfLatestToast()));

        // An error reply for task 4 must show the toast saying the item could not be added to
        // favourites.
        kategori.onTaskCompleted("{\"status\":\"error\"}", 4);
        assertEquals("Item gagal ditambahkan ke favorit", ShadowToast.getTextOfLatestToast());
    }
}
