/*
 * Requests the page list from the server whose base address is the helpclient string resource, and
 * shows it in a two-column grid. get_data posts with task id 1; onTaskCompleted resets the views
 * and hands the reply to addData. addData builds list_halaman entries from the "data" array and
 * attaches a Recycler_Halaman adapter. The no-data panel appears for an entry whose status is
 * "none", for a reply that does not parse, and on timeout.
 */
package co.privatro.AKUN;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.AsyncTaskCompleteListener;
import co.privatro.DATA_OBJEK.list_halaman;
import co.privatro.OkhttpRequester;
import co.privatro.R;
import co.privatro.RECYCLE_OLAH.Recycler_Halaman;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListHalamanActivity extends AppCompatActivity implements AsyncTaskCompleteListener {
    private RecyclerView rvView;
    private LinearLayout no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_halaman);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        no_data = findViewById(R.id.halaman_nodata);
        rvView = findViewById(R.id.rv_halaman);
        get_data();
    }

    private void get_data(){
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("url", getString(R.string.helpclient)+ "akun/get_halaman.php");
        post.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(this, post, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int task) {
        // Every reply first shows the grid and hides the panel; addData may then show the panel
        // again, so this order must stay.
        rvView.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        if (task == 1) {
            addData(response);
        }
    }

    private void addData(String response){
        try {
            ArrayList<list_halaman> daftar_list_halaman = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response.toString());
            // The result of this line is never read. Parsing uses jsonObject, which comes from the
            // original response.
            response = jsonObject.toString().replace("\\", "");
            JSONArray parent = jsonObject.getJSONArray("data");
            // An entry with status "none" shows the panel but does not stop the loop, so other
            // entries are still listed; an empty array adds nothing and leaves the panel hidden.
            for(int y = 0; y<parent.length(); y++){
                JSONObject json = parent.getJSONObject(y);

                String status = json.optString("status");
                if (status.equals("none")){
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    daftar_list_halaman.add(new list_halaman(json.optString("id_page"),
                            json.optString("nama_page"),
                            json.optString("icon_page"),
                            json.optString("isi_page"),
                            json.optString("isi_lainnya"),
                            json.optString("status"),
                            json.optString("tipe"),
                            json.optString("posisi")
                    ));
                }
            }
            Recycler_Halaman mAdapter = new Recycler_Halaman(this, daftar_list_halaman, this);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            rvView.setLayoutManager(gridLayoutManager);
            rvView.setHasFixedSize(true);
            rvView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } catch ( JSONException e) {
            // A reply that is not JSON or has no "data" array lands here; the panel is shown while
            // the grid stays visible with no adapter.
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTimeOut() {
        // A timeout swaps the grid for the panel.
        rvView.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }
}
