/*
 * Fetches the contacts once at start, and the reply either fills the list or swaps in the no-data
 * view. onTimeOut is the single path to that view: it is called for a real time-out, for a list
 * with no entries left, and for a reply without a readable "data" array. Entries whose status is
 * "none" are dropped before the list is judged empty.
 */
package co.privatro;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.RECYCLE_OLAH.Recycler_Kontak;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's contacts from the server. A timeout or an empty list shows the no-data view.
 */
public class KontakActivity extends AppCompatActivity implements AsyncTaskCompleteListener {
    private RecyclerView rvView;
    private LinearLayout no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontak);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        no_data = findViewById(R.id.kontak_nodata);
        rvView = findViewById(R.id.rv_kontak);

        HashMap<String, String> post = new HashMap<>();
        post.put("url", getString(R.string.helpclient) + "akun/get_kontak.php");
        post.put("r", getString(R.string.width_sign_title));
        // Task id 1 is sent, but onTaskCompleted does not check it, since this screen sends only
        // this one request.
        new OkhttpRequester(this, post, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int task) {
        try {
            ArrayList<list_kontak> daftar_kontak = new ArrayList<>();
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject json = data.getJSONObject(i);
                if (!json.optString("status").equals("none")) {
                    daftar_kontak.add(new list_kontak(json.optString("sosial_media"), json.optString("caption"), json.optString("tujuan")));
                }
            }
            // Example: three entries, two of them with status "none", give one row; three entries
            // all with status "none" give the no-data view.
            if (daftar_kontak.isEmpty()) {
                onTimeOut();
            } else {
                // The layout manager and adapter are set only once there is a list with entries,
                // so the list shows nothing before then.
                rvView.setLayoutManager(new LinearLayoutManager(this));
                rvView.setAdapter(new Recycler_Kontak(this, daftar_kontak));
            }
        } catch (JSONException e) {
            onTimeOut();
        }
    }

    @Override
    public void onTimeOut() {
        rvView.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One contact: its network or kind (sosial_media), the caption shown and tujuan, the address
     * it leads to.
     */
    public static class list_kontak {
        private String sosial_media;
        private String caption;
        private String tujuan;

        /**
         * optString never gives null, so when onTaskCompleted builds a contact none of these
         * fields is null.
         */
        public list_kontak(String sosial_media, String caption, String tujuan) {
            this.sosial_media = sosial_media;
            this.caption = caption;
            this.tujuan = tujuan;
        }

        public String getSosial_media() {
            return sosial_media;
        }

        public String getCaption() {
            return caption;
        }

        public String getTujuan() {
            return tujuan;
        }
    }
}
