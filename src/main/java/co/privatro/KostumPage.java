/*
 * Shows one shop page inside the app. The id from the intent goes into the URL of the server's
 * page script, and MyWebClient is handed the progress bar and the WebView before anything loads.
 */
package co.privatro;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import co.privatro.FRAGMENT_UTAMA.MyWebClient;

/**
 * A page of the shop, id_page, shown in a WebView whose links MyWebClient routes.
 */
public class KostumPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kostum_page);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ProgressBar progress_page = findViewById(R.id.progress_page);
        WebView webview_page = findViewById(R.id.webview_page);
        MyWebClient webClient = new MyWebClient(this);
        // The client gets its views before it is set on the WebView and before loadUrl runs, so it
        // already has them for the first load.
        webClient.setKostumWebClient(progress_page, webview_page);
        webview_page.setWebViewClient(webClient);
        // Uri.encode escapes the id, so a space or an "&" in it cannot break the query.
        webview_page.loadUrl(getString(R.string.helpclient) + "akun/halaman.php?id_page=" + Uri.encode(getIntent().getStringExtra("id_page")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
