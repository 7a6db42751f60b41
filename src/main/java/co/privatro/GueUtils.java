package co.privatro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored user and shop settings (SharedPreferences "settings") and small helpers the screens
 * share. The user is "none" while nobody is logged in; the shop's settings are those Dashboard
 * stores under "toko" as the server gave them.
 */
public class GueUtils {
    /**
     * One dialog app-wide. The static field holds the dialog, and so its Context, until
     * removeSimpleProgressDialog clears it.
     */
    private static ProgressDialog progressDialog;

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    static JSONObject getToko(Context context) {
        try {
            // With nothing stored, or a string that does not parse, this is an empty object, so
            // each opt getter below falls back to its default.
            return new JSONObject(settings(context).getString("toko", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * "none", never null, marks a guest, so compare it with equals("none").
     */
    public static String id_user(Context context) {
        return settings(context).getString("id_user", "none");
    }

    public static String nama(Context context) {
        // Keep the key as it is: logout removes the same key, so renaming it means changing both
        // places.
        return settings(context).getString("c8742hrc4ifbcy4i3", "none");
    }

    public static String foto(Context context) {
        return settings(context).getString("uylfb67t8gvuig76b7", "none");
    }

    public static String getNamaMembership(Context context) {
        return settings(context).getString("nama_membership", "none");
    }

    public static String getIconMembership(Context context) {
        return settings(context).getString("icon_membership", "none");
    }

    public static String getIdMembership(Context context) {
        return settings(context).getString("id_membership", "none");
    }

    public static void setInfoMembership(Context context, String nama, String icon) {
        settings(context).edit().putString("nama_membership", nama).putString("icon_membership", icon).apply();
    }

    public static void setIdMembership(Context context, String id) {
        settings(context).edit().putString("id_membership", id).apply();
    }

    public static void setNomorHp(Context context, String nomor) {
        settings(context).edit().putString("nomor_hp", nomor).apply();
    }

    public static boolean getModerasiLihat(Context context) {
        return settings(context).getBoolean("moderasi_lihat", false);
    }

    public static void setStatusAkun(Context context, boolean aktif) {
        settings(context).edit().putBoolean("status_akun", aktif).apply();
    }

    /**
     * Forgets the logged-in user and what was stored of them; the shop's settings stay.
     */
    public static void logout(Context context) {
        // check_point and the shop's toko are kept across a logout.
        settings(context).edit().remove("id_user").remove("c8742hrc4ifbcy4i3").remove("uylfb67t8gvuig76b7")
                .remove("nama_membership").remove("icon_membership").remove("id_membership")
                .remove("nomor_hp").remove("status_akun").apply();
    }

    /**
     * True when the user may use account features. A guest is sent to LoginActivity and an
     * inactive account gets a warning; both answer false.
     */
    public static boolean onStatusAkunCheck(Context context) {
        if (id_user(context).equals("none")) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        // A missing status_akun counts as active, so a user stored before it was ever set passes.
        if (!settings(context).getBoolean("status_akun", true)) {
            Toasty.warning(context, "Akun anda saat ini belum aktif, silahkan kontak admin untuk info lebih lanjut", Toast.LENGTH_LONG, true).show();
            return false;
        }
        return true;
    }

    /**
     * True once a day: the first call of each day marks it, later calls of that day answer false.
     */
    public static boolean checkPoint(Context context) {
        // The day follows the device's clock and time zone. Locale.US keeps the digits ASCII, for
        // example "20240131".
        String hari = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (hari.equals(settings(context).getString("check_point", ""))) {
            return false;
        }
        // apply updates the in-memory value at once, so a second call straight after this already
        // answers false.
        settings(context).edit().putString("check_point", hari).apply();
        return true;
    }

    public static int getStatusVerified(Context context, int bawaan) {
        // bawaan is the answer when the shop's settings give no status_verified.
        return getToko(context).optInt("status_verified", bawaan);
    }

    public static boolean getEmailVerifikasi(Context context) {
        return getToko(context).optBoolean("verifikasi_email", false);
    }

    public static boolean getVerifHp(Context context) {
        return getToko(context).optBoolean("verifikasi_hp", false);
    }

    public static boolean checkFirebaseValid(Context context) {
        return getToko(context).optBoolean("firebase_valid", false);
    }

    public static String getTipePremium(Context context) {
        return getToko(context).optString("tipe_premium", "none");
    }

    /**
     * The shop's website type, 0 when it has none (see MyWebClient).
     */
    public static int getWebsite(Context context) {
        return getToko(context).optInt("website", 0);
    }

    public static boolean getShowLokasi(Context context) {
        return getToko(context).optBoolean("show_lokasi", false);
    }

    /**
     * The text cut to at most maks characters.
     */
    public static String getDigitalWidget(String teks, int maks) {
        // teks must not be null. A negative maks makes substring throw
        // StringIndexOutOfBoundsException whenever teks is not empty.
        return teks.length() > maks ? teks.substring(0, maks) : teks;
    }

    /**
     * A number as a rupiah price with dots between thousands, "15000" as "Rp15.000". The price
     * carries no sign: callers that show a change put their own "-" or "+" before it. Text that
     * is no whole number is given back as it is.
     */
    public static String getAngkaHarga(String angka) {
        try {
            // The text is trimmed and the sign dropped: " -1234567" gives "Rp1.234.567". "1.5" and
            // "15.000" are no whole numbers and come back as they are.
            long nilai = Math.abs(Long.parseLong(angka.trim()));
            // Locale.US with only the grouping character swapped gives dots whatever the device's
            // locale is.
            DecimalFormatSymbols simbol = new DecimalFormatSymbols(Locale.US);
            simbol.setGroupingSeparator('.');
            return "Rp" + new DecimalFormat("#,##0", simbol).format(nilai);
        } catch (NumberFormatException e) {
            return angka;
        }
    }

    public static void showSimpleProgressDialog(Context context, String title, String message, boolean cancelable) {
        // An open dialog is closed first, so the single field never loses track of one that is
        // still showing.
        removeSimpleProgressDialog();
        progressDialog = ProgressDialog.show(context, title, message);
        progressDialog.setCancelable(cancelable);
    }

    /**
     * Closes the dialog of showSimpleProgressDialog, if one is open; OkhttpRequester calls it when
     * a reply or time-out arrives.
     */
    public static void removeSimpleProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // dismiss throws IllegalArgumentException when the dialog's window has already
                // gone with its activity; the dialog is dropped either way.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        // The field is cleared even when the dialog was not showing, so its Context is no longer
        // held.
        progressDialog = null;
    }

    /**
     * Opens what a notification points at; of its types, "url" opens isi outside the app.
     */
    public static void openNotification(Context context, String tipe, String isi, String judul, String pesan) {
        // tipe must not be null; every type other than "url" does nothing.
        if (tipe.equals("url")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(isi));
            // NEW_TASK lets this start from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
