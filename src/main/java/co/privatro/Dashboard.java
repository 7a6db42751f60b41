package co.privatro;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.privatro.FRAGMENT_UTAMA.AkunFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's start: the dashboard, opened on the account tab. At start it fetches the shop's
 * settings, stores them for GueUtils and BrandUtls and gives the account tab the shop's image and
 * menu.
 */
public class Dashboard extends AppCompatActivity implements AsyncTaskCompleteListener {
    /**
     * Index of the account tab among the dashboard's tabs (0 home, 1 categories, 2 transactions);
     * of them this app holds the account tab only.
     */
    private static final int AKUN = 3;
    private AkunFragment akunFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        akunFragment = new AkunFragment();
        // The tab is shown before the settings reply arrives, so it first draws with the settings
        // stored on an earlier start, or none.
        changeFragment(AKUN);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", getString(R.string.helpclient) + "toko/pengaturan.php");
        params.put("r", getString(R.string.width_sign_title));
        // Task 1 is the only request sent here, so onTaskCompleted does not check the task id.
        new OkhttpRequester(this, params, 1, this);
    }

    /**
     * Shows the tab at this index, when the app holds it.
     */
    public void changeFragment(int index) {
        if (index == AKUN) {
            getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_container, akunFragment).commit();
        }
    }

    /**
     * Stand-in for subscribing to the push service's topic of this membership: no push service
     * is part of this app, so the tag is only kept in the settings.
     */
    public void setMembersipTag(String id_ship) {
        getSharedPreferences("settings", MODE_PRIVATE).edit().putString("membership_tag", id_ship).apply();
    }

    @Override
    public void onTaskCompleted(String response, int task) {
        try {
            // Only the data object is stored. A reply without it falls into the catch, and the
            // earlier settings stay.
            JSONObject toko = new JSONObject(response).getJSONObject("data");
            SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
            editor.putString("toko", toko.toString());
            editor.apply();
            String akun_url = BrandUtls.getAkunUrl(this);
            // The reply can come while the fragment has no view; then only the settings are
            // stored.
            if (akunFragment.getView() != null) {
                // The "none" value of BrandUtls is turned into null for the fragment.
                akunFragment.loadImage(akun_url.equals("none") ? null : akun_url);
                akunFragment.recreatedMenu();
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onTimeOut() {
    }
}
