/*
 * Decides, for each link a WebView follows, whether the app handles it natively or the page loads.
 * Messaging and Play Store links go to external apps. Other links are matched against the store's
 * own web address, chosen by GueUtils.getWebsite, and known paths open the matching activity or
 * Dashboard tab through newWebsite and oldWebsiteOlshop. Unmatched links either load in place with
 * a progress indicator, when setKostumWebClient has been called, or are handed to
 * GueUtils.openNotification. onPageFinished clears that indicator.
 */
package co.privatro.FRAGMENT_UTAMA;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import co.privatro.AKUN.AlamatSaya;
import co.privatro.AKUN.FavoriteActivity;
import co.privatro.AKUN.InformasiUser;
import co.privatro.AKUN.PromoActivity;
import co.privatro.AKUN.TambahAlamat;
import co.privatro.Dashboard;
import co.privatro.Detail_Barang;
import co.privatro.GueUtils;
import co.privatro.KONFIRMASI.KeranjangBelanja;
import co.privatro.KategoriActivity;
import co.privatro.KontakActivity;
import co.privatro.KostumPage;
import co.privatro.PeraturanActivity;

import es.dmoral.toasty.Toasty;

public class MyWebClient extends WebViewClient {
    /**
     * Used both to start activities and, through casts, to switch Dashboard tabs or set the
     * KostumPage title.
     */
    Activity activity;

    public MyWebClient(Activity activity) {
        this.activity = activity;
    }
    ProgressBar  progressKostum;
    WebView webview;
    Boolean isKostum=false;

    /**
     * After this call, unmatched links load inside the given WebView instead of being handed off.
     * The bar and the view are then dimmed and restored by showProgress and hideProgress.
     */
    public void setKostumWebClient(ProgressBar  progressKostum,WebView webview){
        this.progressKostum=progressKostum;
        this.webview=webview;
        isKostum=true;
    }
    /**
     * Returning true stops the WebView from loading the URL; returning false lets it load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // WhatsApp, Telegram and Play Store links are opened in their own apps
        if (url.startsWith("whatsapp://") || url.startsWith("tg:") || url.startsWith("https://play.google.com/store/apps/details?")) {
            // The same warning toast appears whichever of the three kinds of link had no app to
            // open it.
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (final ActivityNotFoundException e) {
                Toasty.warning(activity, "Aplikasi whatsapp tidak ditemukan", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        // Parsed before the host rewrite below, so the path checks still see the original link.
        Uri Host = Uri.parse(url);
        try {
            String domain="";
            // Position 0 means no store domain, so every remaining link goes straight to the
            // fallback. Positions 1 to 4 build a store subdomain, and 5 leaves the domain empty so
            // that only path matching applies.
            int pos = GueUtils.getWebsite(activity);
            if (pos == 0 ) {
                if(isKostum){
                    showProgress();
                    return false;
                }else {
                    GueUtils.openNotification(activity, "url", url, "", "");
                }
            } else {
                // Drops the first four characters of the package name, so a package named com.shop
                // gives the subdomain shop. A package name shorter than four characters throws and
                // lands in the catch fallback.
                String idplay= activity.getPackageName().substring(4);
                if(pos==1){
                    domain="https://"+idplay+".bukaolshop.site/";
                }else if(pos==2){
                    domain="https://"+idplay+".tokowebku.com/";
                }else if(pos==3){
                    domain="https://"+idplay+".jualan.me/";
                }else if(pos==4){
                    domain="https://"+idplay+".webtoko.net/";
                }else if(pos==5){
                    domain="";
                }
                // Replacing the older host with the position-4 host lets such links pass the
                // startsWith check for position 4. The fallback then receives the rewritten form.
                if(url.contains("tokosip.com")){
                    url = url.replace("tokosip.com", "webtoko.net");
                }
                // With no domain, only newWebsite is tried, so a matching path on any host is
                // handled natively.
                if(pos==5){
                    if(newWebsite(Host,domain,url)){
                        return true;
                    }else{
                        if(isKostum){
                            showProgress();
                            return false;
                        }else {
                            GueUtils.openNotification(activity, "url", url, "", "");
                        }
                    }
                }else {
                    // Links under the store domain try the path-based scheme first and then the
                    // older exact-URL scheme; links elsewhere skip both.
                    if(url.startsWith(domain)) {
                        if (newWebsite(Host, domain, url)) {
                            return true;
                        } else if (oldWebsiteOlshop(Host, domain, url)) {
                            return true;
                        } else {
                            if(isKostum){
                                showProgress();
                                return false;
                            }else {
                                GueUtils.openNotification(activity, "url", url, "", "");
                            }
                        }
                    }else{
                        if(isKostum){
                            showProgress();
                            return false;
                        }else {
                            GueUtils.openNotification(activity, "url", url, "", "");
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception while resolving the link falls back the same way as an unmatched link.
            if(isKostum){
                showProgress();
                return false;
            }else {
                GueUtils.openNotification(activity, "url", url, "", "");
            }
        }
        // Reached after a link was handed to openNotification, so the WebView never loads it
        // itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished page, but hideProgress acts only in custom mode on a KostumPage.
        hideProgress(view);
    }

    /**
     * Hides the bar, restores full opacity and titles the action bar with the loaded page's title.
     * It needs both views set and a KostumPage host.
     */
    private void hideProgress(WebView view){
        if(progressKostum!=null && webview!=null && activity instanceof KostumPage){
            progressKostum.setVisibility(View.GONE);
            webview.setAlpha(1f);
            ((KostumPage) activity).getSupportActionBar().setTitle(view.getTitle());
        }
    }

    /**
     * Dims the WebView to half opacity while the next page loads.
     */
    private void showProgress(){
        if(progressKostum!=null && webview!=null && activity instanceof KostumPage){
            progressKostum.setVisibility(View.VISIBLE);
            webview.setAlpha(0.5f);
        }
    }

    /**
     * Matches whole URLs built from the domain plus a fixed suffix, so an extra query parameter or
     * a trailing slash makes a link fall through to false. Returns true once the link is consumed,
     * even when the account check blocked the screen. Returns false on no match or on any
     * exception, such as a ClassCastException when the activity is not a Dashboard.
     */
    private Boolean oldWebsiteOlshop(Uri hostUrl, String domain, String url) {
        try {
            if(url.equals(domain+"kategori")){
                ((Dashboard)activity).changeFragment(1);
            }else if(url.startsWith(domain+"cari?kategori=")){
                String id_kategori = hostUrl.getQueryParameter("kategori");
                // Only a non-empty, all-digit category id opens KategoriActivity. Anything else
                // goes to openNotification but still counts as handled.
                if(!TextUtils.isEmpty(id_kategori) && TextUtils.isDigitsOnly(id_kategori)) {
                    Intent intent = new Intent(activity, KategoriActivity.class);
                    intent.putExtra("id_kategori", id_kategori);
                    activity.startActivity(intent);
                }else{
                    GueUtils.openNotification(activity, "url", url, "", "");
                }
            } else if(url.startsWith(domain+"produk?")){
                // Takes the text after the last hyphen as the product id, so a link ending in
                // sepatu-123 yields 123. With no hyphen, lastIndexOf gives -1 and the whole URL is
                // kept.
                String id_produk = url.substring(url.lastIndexOf("-") + 1);
                id_produk = id_produk.trim();
                Intent intent = new Intent(activity, Detail_Barang.class);
                intent.putExtra("id_barang",id_produk);
                activity.startActivity(intent);
            }else if(url.equals(domain+"pages?peraturan") || url.equals(domain+"user?page=peraturan")){
                Intent intent = new Intent(activity, PeraturanActivity.class);
                activity.startActivity(intent);
            }else if(url.equals(domain+"pages?voucher")) {
                Intent intent = new Intent(activity, PromoActivity.class);
                activity.startActivity(intent);
            }else if(url.equals(domain+"cart")){
                // onStatusAkunCheck gates the account screens; when it returns false, nothing
                // opens here.
                if(GueUtils.onStatusAkunCheck(activity)) {
                    Intent intent = new Intent(activity, KeranjangBelanja.class);
                    activity.startActivity(intent);
                }
            }else if(url.equals(domain+"user?page=favorit")) {
                if(GueUtils.onStatusAkunCheck(activity)) {
                    Intent intent = new Intent(activity, FavoriteActivity.class);
                    activity.startActivity(intent);
                }
            }else if(url.equals(domain+"user")) {
                if(GueUtils.onStatusAkunCheck(activity)) {
                    Intent intent = new Intent(activity, InformasiUser.class);
                    // The result comes back to the activity's onActivityResult under request code
                    // 889.
                    activity.startActivityForResult(intent, 889);
                }
            }else if(url.equals(domain+"user?page=transaksi")) {
                if(GueUtils.onStatusAkunCheck(activity)) {
                    ((Dashboard)activity).changeFragment(2);
                }
            }else if(url.equals(domain+"user?page=alamat")) {
                if(GueUtils.onStatusAkunCheck(activity)) {
                    Intent intent = new Intent(activity, AlamatSaya.class);
                    activity.startActivity(intent);
                }
            }else if(url.equals(domain+"user?page=alamat&add_alamat")) {
                if(GueUtils.onStatusAkunCheck(activity)) {
                    Intent intent = new Intent(activity, TambahAlamat.class);
                    intent.putExtra("dari", "alamatsaya");
                    activity.startActivityForResult(intent, 401);
                }
            }else if(url.equals(domain+"user?page=kontak") || url.equals(domain+"pages?kontak")) {
                Intent intent = new Intent(activity, KontakActivity.class);
                activity.startActivity(intent);
            }else{
                return false;
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }


    /**
     * Matches on path segments rather than whole URLs, so the host is not checked here. A category
     * or product slug such as nama-12 yields the id 12 from after its last hyphen. Like
     * oldWebsiteOlshop, it returns true once a link is consumed and false on no match or on any
     * exception.
     */
    private Boolean newWebsite(Uri hosturl, String domain, String url) {
        try{
            // Checking for an empty path first keeps every get(0) below in range.
            if(hosturl.getPathSegments().isEmpty()){
                return false;
            }else if(hosturl.getPathSegments().size()==1 && hosturl.getPathSegments().get(0).equals("kategori")){
                ((Dashboard)activity).changeFragment(1);
            }else if(hosturl.getPathSegments().size()==2 && hosturl.getPathSegments().get(0).equals("kategori")){
                String id_kategori = hosturl.getPathSegments().get(1).substring(hosturl.getPathSegments().get(1).lastIndexOf("-") + 1);
                id_kategori = id_kategori.trim();
                Intent intent = new Intent(activity, KategoriActivity.class);
                intent.putExtra("id_kategori", id_kategori);
                activity.startActivity(intent);
            } else if(hosturl.getPathSegments().size()==2 && hosturl.getPathSegments().get(0).equals("produk")){
                String id_produk = hosturl.getPathSegments().get(1).substring(hosturl.getPathSegments().get(1).lastIndexOf("-") + 1);
                id_produk = id_produk.trim();
                Intent intent = new Intent(activity, Detail_Barang.class);
                intent.putExtra("id_barang",id_produk);
                activity.startActivity(intent);
            }else if(hosturl.getPathSegments().get(0).equals("pages")){
                Intent intent=null;
                // The whole query string must equal the page name, so pages?voucher matches but
                // pages?voucher=1 does not.
                String qry= hosturl.getQuery();
                if(!TextUtils.isEmpty(qry)){
                    switch (qry){
                        case "informasi":
                            intent = new Intent(activity, PeraturanActivity.class);
                            break;
                        case "voucher":
                            intent = new Intent(activity, PromoActivity.class);
                            break;
                        case "kontak":
                            intent = new Intent(activity, KontakActivity.class);
                            break;
                        default:
                            break;
                    }
                }
                if(intent!=null) {
                    activity.startActivity(intent);
                }else {
                    return false;
                }
            }else if(hosturl.getPathSegments().get(0).equals("cart")){
                if(GueUtils.onStatusAkunCheck(activity)) {
                    Intent intent = new Intent(activity, KeranjangBelanja.class);
                    activity.startActivity(intent);
                }
            }else if(hosturl.getPathSegments().get(0).equals("akun")){
                // The page parameter takes priority, with the raw query as the fallback. So both
                // akun?page=alamat and akun?alamat select alamat, and no query at all gives the
                // empty string that reaches default.
                String query=(!TextUtils.isEmpty(hosturl.getQueryParameter("page")))? hosturl.getQueryParameter("page"):(!TextUtils.isEmpty(hosturl.getQuery()))?hosturl.getQuery():"";
                switch (query){
                    case "profil":
                        if(GueUtils.onStatusAkunCheck(activity)) {
                            Intent intent = new Intent(activity, InformasiUser.class);
                            activity.startActivityForResult(intent, 889);
                        }
                        break;
                    case "alamat":
                        if(GueUtils.onStatusAkunCheck(activity)) {
                            Intent intent = new Intent(activity, AlamatSaya.class);
                            activity.startActivity(intent);
                        }
                        break;
                    case "alamatbaru":
                        if(GueUtils.onStatusAkunCheck(activity)) {
                            Intent intent = new Intent(activity, TambahAlamat.class);
                            intent.putExtra("dari", "alamatsaya");
                            activity.startActivityForResult(intent, 401);
                        }
                        break;
                    case "transaksi":
                        if(GueUtils.onStatusAkunCheck(activity)) {
                            ((Dashboard)activity).changeFragment(2);
                        }
                        break;
                    case "favorit":
                        if(GueUtils.onStatusAkunCheck(activity)) {
                            Intent intent = new Intent(activity, FavoriteActivity.class);
                            activity.startActivity(intent);
                        }
                        break;
                    default:
                        return false;
                }
            }else if(hosturl.getPathSegments().size()==2 && hosturl.getPathSegments().get(0).equals("digital")){
                // The second segment must be all digits; it becomes the id_page for KostumPage.
                if(TextUtils.isEmpty(hosturl.getPathSegments().get(1)) || !TextUtils.isDigitsOnly(hosturl.getPathSegments().get(1)))  {
                    return false;
                }else {
                    Intent intent =new Intent(activity, KostumPage.class);
                    intent.putExtra("id_page",hosturl.getPathSegments().get(1));
                    activity.startActivity(intent);
                }
            }else{
                return false;
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }

}
