/*
 * Paging state lives in halaman and loadingRow. Each request carries the current halaman, and only
 * a page that yields products advances it; an empty page tells InfiniteScrollRecycle to stop.
 * While a later page loads, a placeholder row stands at the end, and both the reply and the
 * time-out remove it before releasing the scroll listener. Task 4 and 5 replies only raise a
 * message.
 */
package co.privatro;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.DATA_OBJEK.list_data_barang_utama;
import co.privatro.FRAGMENT_UTAMA.InfiniteScrollRecycle;
import co.privatro.RECYCLE_OLAH.Recycler_List_Barang;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of one category, id_kategori, a page at a time: the first at start, the next each
 * time the scroll nears the bottom, until a page comes back empty.
 */
public class KategoriActivity extends AppCompatActivity implements AsyncTaskCompleteListener {
    private Recycler_List_Barang adapter;
    private InfiniteScrollRecycle scrollListener;
    /**
     * The next page to ask for, starting at 1. get_data reads it and addData raises it.
     */
    private int halaman = 1;
    /**
     * Records whether the placeholder row was added, so removeLoadingRow drops a row only then.
     * The first request, from onCreate, adds none.
     */
    private boolean loadingRow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView rv_kategori = findViewById(R.id.rv_kategori);
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        adapter = new Recycler_List_Barang(this, new ArrayList<list_data_barang_utama>(), rv_kategori);
        rv_kategori.setLayoutManager(grid);
        // The grid sits inside a NestedScrollView, and that view's scroll changes, not the grid's,
        // drive scrollListener.
        rv_kategori.setNestedScrollingEnabled(false);
        rv_kategori.setAdapter(adapter);
        scrollListener = new InfiniteScrollRecycle(grid, new InfiniteScrollRecycle.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.addNullData();
                loadingRow = true;
                get_data();
            }
        });
        ((NestedScrollView) findViewById(R.id.scroll_kategori)).setOnScrollChangeListener(scrollListener);
        get_data();
    }

    private void get_data() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.helpclient) + "produk/kategori.php");
        params.put("r", getString(R.string.width_sign_title));
        params.put("id_kategori", getIntent().getStringExtra("id_kategori"));
        params.put("halaman", String.valueOf(halaman));
        new OkhttpRequester(this, params, 1, this);
    }

    private void removeLoadingRow() {
        if (loadingRow) {
            adapter.removeNull();
            loadingRow = false;
        }
    }

    @Override
    public void onTaskCompleted(String response, int task) {
        if (task == 1) {
            // The placeholder goes first, then the page or the end mark, and setLoaded comes last,
            // once the list is in its new state.
            removeLoadingRow();
            addData(response);
            scrollListener.setLoaded();
        } else if (task == 4 || task == 5) {
            showAksiCepat(this, response, task == 4);
        }
    }

    private void addData(String response) {
        try {
            ArrayList<list_data_barang_utama> daftar_barang = new ArrayList<>();
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.getJSONObject(i);
                // Entries whose status is "none" are skipped, so a page made only of such entries
                // counts as empty and ends paging.
                if (!json.optString("status").equals("none")) {
                    // provinsi becomes null when the reply holds JSON null there; optString would
                    // give the text "null" instead.
                    daftar_barang.add(new list_data_barang_utama(json.optString("id_barang"),
                            json.optString("nama_barang"),
                            json.optString("harga_barang"),
                            json.optString("kondisi_barang"),
                            json.optString("url_gambar_barang"),
                            json.optString("harga_asli"),
                            json.isNull("provinsi") ? null : json.optString("provinsi"),
                            json.optString("grosir"),
                            json.optString("delivery_txt"),
                            json.optJSONObject("daftar_aksi")));
                }
            }
            // Example with halaman 3: an empty page leaves halaman at 3 and marks the end, while a
            // page of five products adds them and makes halaman 4.
            if (daftar_barang.isEmpty()) {
                scrollListener.addEndOfRequests();
            } else {
                adapter.addData(daftar_barang);
                halaman++;
            }
        } catch (JSONException e) {
            // A reply that cannot be read leaves halaman unchanged, so a later request asks for
            // the same page.
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tells the user how a quick favourite (favorit true) or cart action from a product card went.
     * CariActivity shows its replies the same way.
     */
    static void showAksiCepat(Activity activity, String response, boolean favorit) {
        String tujuan = favorit ? "favorit" : "keranjang";
        try {
            // Only a status of "ok" counts as success. A reply that is not JSON falls through to
            // the failure message like any other status.
            if (new JSONObject(response).optString("status").equals("ok")) {
                Toasty.success(activity, "Item berhasil ditambahkan ke " + tujuan, Toast.LENGTH_SHORT, true).show();
                return;
            }
        } catch (JSONException e) {
        }
        Toasty.error(activity, "Item gagal ditambahkan ke " + tujuan, Toast.LENGTH_LONG, true).show();
    }

    @Override
    public void onTimeOut() {
        // The page is asked for again at the next scroll near the bottom.
        removeLoadingRow();
        scrollListener.setLoaded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
