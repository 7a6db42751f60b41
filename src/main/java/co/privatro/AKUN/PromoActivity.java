/*
 * Fetches the available vouchers from the server and lists them vertically, with a progress bar
 * until a reply arrives. get_data posts with task id 1; onTaskCompleted hides the progress bar,
 * resets the views and passes the reply to addData, which builds list_promo entries from the
 * "data" array. The no-data panel covers an empty result, an entry with status "none" and a
 * timeout, while a reply that does not parse gives a retry toast instead.
 */
package co.privatro.AKUN;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.AsyncTaskCompleteListener;
import co.privatro.DATA_OBJEK.list_promo;
import co.privatro.OkhttpRequester;
import co.privatro.R;
import co.privatro.RECYCLE_OLAH.Recycler_Promo;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoActivity extends AppCompatActivity implements AsyncTaskCompleteListener {
    private RecyclerView rvView;
    private LinearLayout no_data;
    private ProgressBar progress_promo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        no_data=findViewById(R.id.voucher_nodata);
        rvView=findViewById(R.id.rv_voucher);
        progress_promo = findViewById(R.id.progress_promo);
        get_data();

    }

    private void get_data(){
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("url", getString(R.string.helpclient)+ "akun/get_promo.php");
        post.put("r", getString(R.string.width_sign_title));
        new OkhttpRequester(this, post, 1, this);
    }

    @Override
    public void onTaskCompleted(String response, int task) {
        // Every reply ends the loading state before parsing, so the progress bar goes away even
        // when parsing fails.
        rvView.setVisibility(View.VISIBLE);
        progress_promo.setVisibility(View.GONE);
        no_data.setVisibility(View.GONE);
        if (task == 1) {
            addData(response);
        }
    }

    private void addData(String response){
        try {
            ArrayList<list_promo> daftar_list_promo = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response.toString());
            response = jsonObject.toString().replace("\\", "");
            JSONArray parent = jsonObject.getJSONArray("data");
            for(int y = 0; y<parent.length(); y++) {
                JSONObject json = parent.getJSONObject(y);

                String status = json.optString("status");
                // Entries whose status is not "none" are kept; a "none" entry shows the panel, but
                // later entries are still read.
                if (!status.equals("none")){
                    daftar_list_promo.add(new list_promo(json.optString("kode_voucher"),
                            json.optString("tanggal_berakhir"),
                            json.optString("jumlah_potongan"),
                            json.optString("limit_voucher"),
                            json.optString("tipe"),
                            json.optString("minimal_belanja")
                    ));
                } else { no_data.setVisibility(View.VISIBLE);
                }
            }

            // The adapter is attached only when at least one voucher was kept; for example, a data
            // array holding only a "none" entry, or an empty array, leaves the panel visible and
            // the list without an adapter.
            if (daftar_list_promo.isEmpty()){
                no_data.setVisibility(View.VISIBLE);
            } else {
                Recycler_Promo mAdapter = new Recycler_Promo(this, daftar_list_promo, this);
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rvView.setLayoutManager(linearLayoutManager);
                rvView.setHasFixedSize(true);
                rvView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "data" array gives only this toast; the list stays
            // visible but without an adapter and the panel stays hidden.
            Toasty.warning(this, "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();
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
        // A timeout clears the loading state and swaps the list for the panel.
        progress_promo.setVisibility(View.GONE);
        rvView.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }
}
