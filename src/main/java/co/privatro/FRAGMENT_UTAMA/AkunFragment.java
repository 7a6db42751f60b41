/*
 * Builds the account screen: a header with the user's photo or initial, name and membership badge,
 * three order counters, and a menu list. onCreateView fills the header from values GueUtils
 * already stores. For a logged-in user it then posts to akun/akun.php, and the reply comes back
 * through onTaskCompleted into addData. addData refreshes the counters, saves changed profile data
 * and may redirect to the login, moderation or verification screens. onViewCreated sets the header
 * image from BrandUtls and builds the menu through recreatedMenu and setKostumMenu, using
 * BrandUtls JSON or the DefaultListMenu defaults.
 */
package co.privatro.FRAGMENT_UTAMA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.AKUN.InformasiUser;
import co.privatro.AsyncTaskCompleteListener;
import co.privatro.BrandUtls;
import co.privatro.DATA_OBJEK.DefaultListMenu;
import co.privatro.DATA_OBJEK.list_listmenu;
import co.privatro.Dashboard;
import co.privatro.GueUtils;
import co.privatro.LoginActivity;
import co.privatro.ModerasiActivity;
import co.privatro.OkhttpRequester;
import co.privatro.R;
import co.privatro.RECYCLE_OLAH.Recycler_Akun;
import co.privatro.VerifyActivity;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import id.costum.NonBlockingRequester;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncTaskCompleteListener so OkhttpRequester can hand back the akun/akun.php reply;
 * both requests made here pass method code 1.
 */
public class AkunFragment extends Fragment implements AsyncTaskCompleteListener {
    private ImageView foto_user, img_akun;
    private TextView inisial, nama_user, membership_level, invoice, dikirim, sukses;
    private RecyclerView rv_akun;
    private ImageView icon_membership;
    private LinearLayout linier_membership;

    public AkunFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_akun, container, false);
        inisial = v.findViewById(R.id.inisial);
        nama_user = v.findViewById(R.id.nama_user);
        foto_user = v.findViewById(R.id.foto_user);
        membership_level = v.findViewById(R.id.membership_level);
        rv_akun = v.findViewById(R.id.rv_akun);
        invoice = v.findViewById(R.id.invoice);
        dikirim = v.findViewById(R.id.status_pengiriman);
        sukses = v.findViewById(R.id.status_sukses);
        img_akun = v.findViewById(R.id.img_akun);
        linier_membership = v.findViewById(R.id.linier_membership);

        icon_membership = v.findViewById(R.id.icon_membership);


        // "none", an empty string and "null" all count as no stored photo, and the first letter of
        // the stored name is shown instead. With no stored name ("none"), toUpperCase gives "NONE"
        // and the initial reads "N".
        if (!GueUtils.foto(getActivity()).equals("none") && !GueUtils.foto(getActivity()).equals("") && !GueUtils.foto(getActivity()).equals("null")) {
            // OFFLINE makes Picasso serve the photo from its cache only, with no network call;
            // addData may later load the server's photo over the network.
            Picasso.with(getActivity()).load(GueUtils.foto(getActivity())).networkPolicy(NetworkPolicy.OFFLINE).centerInside().resize(512, 512).noFade().placeholder(R.drawable.bg_circle).into(foto_user);

        } else {
            char first = GueUtils.nama(getActivity()).toUpperCase().charAt(0);
            inisial.setText(String.valueOf(first));
            inisial.setVisibility(View.VISIBLE);
        }

        if (!GueUtils.nama(getActivity()).equals("none"))
            nama_user.setText(GueUtils.nama(getActivity()));
        // The badge row appears only when both a membership name and an id are stored. A missing
        // icon hides the icon view but keeps the name.
        if (!GueUtils.getNamaMembership(getActivity()).equals("none") && !GueUtils.getIdMembership(getActivity()).equals("none")) {
            linier_membership.setVisibility(View.VISIBLE);
            membership_level.setText(GueUtils.getNamaMembership(getActivity()));
            if (!GueUtils.getIconMembership(getActivity()).equals("none") && !GueUtils.getIconMembership(getActivity()).equals("null") && !GueUtils.getIconMembership(getActivity()).equals("")) {
                Picasso.with(getActivity()).load(GueUtils.getIconMembership(getActivity())).into(icon_membership);
            } else {
                icon_membership.setVisibility(View.GONE);
            }

        }

        foto_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!GueUtils.id_user(getActivity()).equals("none")) {
                    Intent intent = new Intent(getActivity(), InformasiUser.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        // The request runs only for a logged-in user while the fragment is attached, since
        // getString needs a context. id_ship=get is added only when no membership id is stored.
        if (!GueUtils.id_user(getActivity()).equals("none") && isAdded()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", getString(R.string.helpclient) + "akun/akun.php");
            params.put("id_user", GueUtils.id_user(getActivity()));
            if (GueUtils.getIdMembership(getActivity()).equals("none"))
                params.put("id_ship", "get");
            new OkhttpRequester(getActivity(), params, 1, this);
        } else {
            // Guests see a login prompt in place of the name, and tapping it opens LoginActivity.
            nama_user.setText("Login " + getString(R.string.app_name));
            nama_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        }


        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A stored brand URL replaces the default header image. Without one, curve_layout is used
        // and card_invoice is made fully opaque.
        if(!BrandUtls.getAkunUrl(getActivity()).equals("none")){
            loadImage(BrandUtls.getAkunUrl(getActivity()));
        }
        else{
            loadImage(null);
            view.findViewById(R.id.card_invoice).setAlpha(1.0f);
        }
        recreatedMenu();
    }

    /**
     * Public so the host can rebuild the menu later. It does nothing unless the fragment is
     * attached to an activity, because every step needs that context.
     */
    public void recreatedMenu() {
        if (isAdded() && getActivity() != null) {
            if (BrandUtls.getListAkun(getActivity()).equals("none")) {
                JSONArray list_data_akun = DefaultListMenu.getDefaultMenuAkun(getActivity());
                JSONArray list_data_lainnya = DefaultListMenu.getDefaultMenuLainnya(getActivity());
                setKostumMenu(list_data_akun, list_data_lainnya,false);
            } else {
                try {
                    // Expects a JSON object holding the "data_akun" and "data_lainnya" arrays,
                    // plus an optional boolean "tint" that reads as false when absent.
                    JSONObject jsonObject = new JSONObject(BrandUtls.getListAkun(getActivity()));
                    JSONArray list_data_akun = jsonObject.getJSONArray("data_akun");
                    JSONArray list_data_lainnya = jsonObject.getJSONArray("data_lainnya");
                    // Users whose verified status is 3 or 4 get no extra entry. All others get a
                    // report entry appended to the second section, routed by Recycler_Akun.LAPORAN
                    // with an empty id.
                    if (GueUtils.getStatusVerified(getActivity(), 0) == 3 || GueUtils.getStatusVerified(getActivity(), 0) == 4) {
                    } else {
                        JSONObject menu_laporan = new JSONObject();
                        menu_laporan.put("judul_menu", "Laporkan penyalahgunaan " + "Aplikasi");
                        menu_laporan.put("path_id", R.drawable.about);
                        menu_laporan.put("tujuan", Recycler_Akun.LAPORAN);
                        menu_laporan.put("id", "");
                        list_data_lainnya.put(menu_laporan);
                    }
                    setKostumMenu(list_data_akun, list_data_lainnya,jsonObject.optBoolean("tint"));
                } catch (Exception e) {
                    // Bad JSON, a missing array or a failed put all fall back to the
                    // DefaultListMenu sections without tint.
                    JSONArray list_data_akun = DefaultListMenu.getDefaultMenuAkun(getActivity());
                    JSONArray list_data_lainnya = DefaultListMenu.getDefaultMenuLainnya(getActivity());
                    setKostumMenu(list_data_akun, list_data_lainnya,false);
                }
            }
        }
    }

    /**
     * Only one request kind is issued, so method is not checked. A reply that arrives after the
     * fragment is detached is dropped.
     */
    @Override
    public void onTaskCompleted(String result, int method) {
        if (isAdded())
            addData(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 888 with RESULT_OK fetches the account data again. Unlike the request in
        // onCreateView, this one never adds id_ship.
        if (isAdded() && requestCode == 888 && resultCode == Activity.RESULT_OK) {
            HashMap<String, String> params = new HashMap<>();
            params.put("url", getString(R.string.helpclient) + "akun/akun.php");
            params.put("id_user", GueUtils.id_user(getActivity()));
            new OkhttpRequester(getActivity(), params, 1, this);

        }
    }

    /**
     * Expects {"data":[user, membership?]}: element 0 carries the counters and profile fields, and
     * an optional element 1 carries the membership name and icon. A reply that is not JSON, has no
     * "data" array or has an empty one goes to the JSONException handler.
     */
    private void addData(String req) {
        try {
            JSONObject obj = new JSONObject(req);
            obj.toString().replace("\\", "");

            JSONArray js_data = obj.getJSONArray("data");
            JSONObject obj_data = js_data.getJSONObject(0);
            // optString turns a JSON null into the text "null", so a null nama_user sends the flow
            // to the else branch, which logs out. A missing key reads as "" and is processed
            // normally.
            if (!obj_data.optString("nama_user").equals("null")) {

                invoice.setText(obj_data.optString("invoice"));
                dikirim.setText(obj_data.optString("dikirim"));
                sukses.setText(obj_data.optString("sukses"));

                try {
                    SharedPreferences settings = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // The server's name is written to the settings preferences and shown only when
                    // no name is stored or it differs from the stored one.
                    if (GueUtils.nama(getActivity()).equals("none") || !GueUtils.nama(getActivity()).equals(obj_data.optString("nama_user"))) {
                        editor.putString("c8742hrc4ifbcy4i3", obj_data.optString("nama_user"));
                        editor.apply();
                        nama_user.setText(obj_data.optString("nama_user"));
                    }

                    if (!GueUtils.foto(getActivity()).equals("none") || !GueUtils.foto(getActivity()).equals(obj_data.optString("foto_profil"))) {
                        // An empty foto_profil leaves the stored photo untouched. "null" is stored
                        // too and switches the header to the initial letter. Any other value is
                        // stored and loaded, with user_default as the error image.
                        if (!obj_data.optString("foto_profil").equals("")) {
                            editor.putString("uylfb67t8gvuig76b7", obj_data.optString("foto_profil"));
                            editor.apply();
                            if (obj_data.optString("foto_profil").equals("null")) {
                                char first = GueUtils.nama(getActivity()).toUpperCase().charAt(0);
                                inisial.setText(String.valueOf(first));
                                inisial.setVisibility(View.VISIBLE);
                            } else
                            {
                                Picasso.with(getActivity()).load(obj_data.optString("foto_profil")).centerInside().resize(512, 512).noFade().placeholder(R.drawable.bg_circle).error(R.drawable.user_default).into(foto_user);
                                inisial.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (!obj_data.optString("nomor_telepon").equals(""))
                        GueUtils.setNomorHp(getActivity(), obj_data.optString("nomor_telepon"));


                    // Unknown status values change nothing. For "tidak_aktif" the user is logged
                    // out and sent to LoginActivity in a fresh task, and this activity is
                    // finished.
                    switch (obj_data.optString("status_akun")) {
                        case "tidak_aktif":
                            Toasty.warning(getActivity(), "Akun anda saat ini belum aktif, silahkan kontak admin untuk info lebih lanjut", Toast.LENGTH_LONG, true).show();
                            GueUtils.logout(getActivity());
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            getActivity().finish();
                            break;

                        case "moderasi":
                            // Opens ModerasiActivity with tipe 1 while GueUtils.getModerasiLihat
                            // is false. Once it is true, only a toast appears and setStatusAkun is
                            // set to false.
                            if (!GueUtils.getModerasiLihat(getActivity())) {
                                Intent confirmed = new Intent(getActivity(), ModerasiActivity.class);
                                confirmed.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                confirmed.putExtra("tipe", 1);
                                startActivity(confirmed);
                                getActivity().finish();
                            } else {
                                Toasty.warning(getActivity(), "Akun anda saat ini belum aktif, silahkan kontak admin untuk info lebih lanjut", Toast.LENGTH_LONG, true).show();
                                GueUtils.setStatusAkun(getActivity(), false);
                            }
                            break;
                        case "aktif":
                            GueUtils.setStatusAkun(getActivity(), true);
                            break;
                        default:
                            break;
                    }

                    // status_email "0" sends the user to ModerasiActivity with tipe 2, but only
                    // when GueUtils.getEmailVerifikasi is true. Any other value may instead post
                    // the device build fields in the background.
                    if (obj_data.optString("status_email").equals("0")) {
                        if (GueUtils.getEmailVerifikasi(getActivity())) {
                            Intent confirmed = new Intent(getActivity(), ModerasiActivity.class);
                            confirmed.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            confirmed.putExtra("tipe", 2);
                            startActivity(confirmed);
                            getActivity().finish();

                        }
                    } else {
                        // Runs for a logged-in user when GueUtils.checkPoint allows it.
                        // NonBlockingRequester sends id_user and one "merek" string joining BRAND,
                        // DEVICE, MANUFACTURER, MODEL and PRODUCT. No listener is passed, so
                        // nothing here waits on the reply.
                        if (!GueUtils.id_user(getActivity()).equals("none")&&GueUtils.checkPoint(getActivity())) {
                            HashMap<String, String> params2 = new HashMap<>();
                            params2.put("url", "https://shop-log.example/log/user");
                            params2.put("id_user", GueUtils.id_user(getActivity()));
                            String merekBuild = "BRAND : " + Build.BRAND + ", DEVICE : " + Build.DEVICE + ", MANUFACTURER : " + Build.MANUFACTURER + ", MODEL : " + Build.MODEL + ", PRODUCT : " + Build.PRODUCT;
                            params2.put("merek", merekBuild);
                            new NonBlockingRequester(params2);
                        }
                    }


                    // isNull is true both for a JSON null and for an index past the end, so the
                    // membership block runs only when a second element exists.
                    if (!js_data.isNull(1)) {
                        JSONObject obj_data2 = js_data.getJSONObject(1);
                        // The name and icon come from element 1, but the id comes from element 0;
                        // a missing field is stored as "none".
                        GueUtils.setInfoMembership(getActivity(), obj_data2.optString("nama_ship", "none"), obj_data2.optString("icon_ship", "none"));
                        GueUtils.setIdMembership(getActivity(), obj_data.optString("id_ship", "none"));

                        if (getActivity() != null&&!obj_data.optString("id_ship", "none").equals("none")) {
                            // Only an all-digit id reaches setMembersipTag, and the cast requires
                            // the host activity to be Dashboard.
                            if (TextUtils.isDigitsOnly(obj_data.optString("id_ship", "none"))) {
                                ((Dashboard) getActivity()).setMembersipTag(obj_data.optString("id_ship", "none"));
                            }
                        }

                        if (!GueUtils.getNamaMembership(getActivity()).equals("none")) {
                            linier_membership.setVisibility(View.VISIBLE);
                            membership_level.setText(GueUtils.getNamaMembership(getActivity()));
                            if (!GueUtils.getIconMembership(getActivity()).equals("none") && !GueUtils.getIconMembership(getActivity()).equals("")) {
                                Picasso.with(getActivity()).load(GueUtils.getIconMembership(getActivity())).into(icon_membership);
                            }

                        }

                    }

                    // Reconciles the stored id with element 0: a "null" or empty id_ship clears it
                    // to "none", and so does an id that differs from the stored one. Example:
                    // stored "3" and reply id_ship "5" with no element 1 leaves the stored id as
                    // "none", so the next onCreateView sends id_ship=get. With element 1 present,
                    // setIdMembership has already stored "5", so the ids match and "5" is kept.
                    if (obj_data.optString("id_ship").equals("null") || obj_data.optString("id_ship").equals("")) {
                        GueUtils.setIdMembership(getActivity(), "none");
                    } else {
                        if (!GueUtils.getIdMembership(getActivity()).equals(obj_data.optString("id_ship")))
                            GueUtils.setIdMembership(getActivity(), "none");
                    }


                } catch (Exception es) {

                }

                // Runs even when the block above threw, since that block catches its own
                // exceptions. A "bisnis" premium user whose no_valid is "0" or "1" is sent to
                // VerifyActivity with tipeDaftar 2 and tipe 2, but only while GueUtils.getVerifHp
                // and GueUtils.checkFirebaseValid both hold.
                if (isAdded()) {
                    if (GueUtils.getVerifHp(getActivity()) && GueUtils.checkFirebaseValid(getActivity())) {
                        if (obj_data.optString("no_valid").equals("0") || obj_data.optString("no_valid").equals("1")) {
                            if (GueUtils.getTipePremium(getActivity()).equals("bisnis")) {
                                Intent confirmed = new Intent(getActivity(), VerifyActivity.class);
                                confirmed.putExtra("tipeDaftar", 2);
                                confirmed.putExtra("tipe", 2);
                                startActivity(confirmed);
                                getActivity().finish();


                            }

                        }
                    }
                }

            } else {
                // The session is cleared and LoginActivity is opened in a fresh task. Unlike the
                // "tidak_aktif" path, this activity is not finished here.
                GueUtils.logout(getActivity());
                Toasty.error(getActivity(), "Sesi anda telah berubah, silahkan login kembali", Toast.LENGTH_LONG, true).show();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

        } catch (JSONException e) {
            // Only parsing failures outside the inner try land here. The screen keeps whatever
            // values it already showed.
            Toasty.warning(getActivity(), "Silahkan ulangi kembali", Toast.LENGTH_LONG).show();

        }
    }

    public void isSaldoActive(Boolean status) {
        if (status) {
        } else {
        }
    }

    /**
     * A null url, or an exception thrown while Picasso sets up the load, shows the curve_layout
     * drawable. A failed download does not reach this catch.
     */
    public void loadImage(String url) {
        if (url != null) {
            try {
                Picasso.with(getActivity()).load(url).into(img_akun);
            } catch (Exception e) {
                img_akun.setImageResource(R.drawable.curve_layout);
            }

        } else {
            img_akun.setImageResource(R.drawable.curve_layout);
        }
    }


    /**
     * A timed-out request leaves the header and counters as they were built from stored values.
     */
    @Override
    public void onTimeOut() {
    }

    /**
     * Flattens both arrays into one list for Recycler_Akun: a type-2 header row "Akun Saya", one
     * type-0 row per akun entry, a type-2 header "Lainnya", then one type-1 row per lainnya entry.
     * Example: 3 akun and 2 lainnya entries give 7 rows. Missing fields read as "" or 0.
     */
    public void setKostumMenu(JSONArray jsonArrayAkun, JSONArray jsonArrayLainnya,Boolean tint) {
        try {
            ArrayList<list_listmenu> lisData = new ArrayList<>();
            lisData.add(new list_listmenu(2, "Akun Saya", null, null, null, 0));
            for (int x = 0; x < jsonArrayAkun.length(); x++) {
                JSONObject objData = jsonArrayAkun.getJSONObject(x);
                lisData.add(new list_listmenu(0, objData.optString("judul_menu"), objData.optString("path_url"), objData.optInt("tujuan"), objData.optString("id"), objData.optInt("path_id")));
            }
            lisData.add(new list_listmenu(2, "Lainnya", null, null, null, 0));
            for (int x = 0; x < jsonArrayLainnya.length(); x++) {
                JSONObject objData = jsonArrayLainnya.getJSONObject(x);
                lisData.add(new list_listmenu(1, objData.optString("judul_menu"), objData.optString("path_url"), objData.optInt("tujuan"), objData.optString("id"), objData.optInt("path_id")));
            }
            // A new adapter and layout manager are set on each call. If building the list throws,
            // rv_akun keeps its previous adapter.
            Recycler_Akun adapterku = new Recycler_Akun(getActivity(), lisData,tint);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv_akun.setLayoutManager(mLayoutManager);
            rv_akun.setAdapter(adapterku);

        } catch (Exception e) {

        }

    }


}
