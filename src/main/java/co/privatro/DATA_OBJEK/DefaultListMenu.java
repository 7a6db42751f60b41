/*
 * Builds two fixed sections: the account section (Voucher Promo, Halaman) and the "other" section
 * (Kontak and the abuse report). Each is a JSONArray of two entries made by getMenu, so a caller
 * can read them with the same keys as a menu from the shop's settings.
 */
package co.privatro.DATA_OBJEK;

import android.content.Context;

import co.privatro.R;
import co.privatro.RECYCLE_OLAH.Recycler_Akun;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account menu used while the shop's settings name none of their own, in the form the
 * settings give theirs (judul_menu, path_id, tujuan, id).
 */
public class DefaultListMenu {

    public static JSONArray getDefaultMenuAkun(Context context) {
        JSONArray menu = new JSONArray();
        menu.put(getMenu("Voucher Promo", Recycler_Akun.PROMO));
        menu.put(getMenu("Halaman", Recycler_Akun.HALAMAN));
        return menu;
    }

    public static JSONArray getDefaultMenuLainnya(Context context) {
        JSONArray menu = new JSONArray();
        menu.put(getMenu("Kontak", Recycler_Akun.KONTAK));
        menu.put(getMenu("Laporkan penyalahgunaan " + "Aplikasi", Recycler_Akun.LAPORAN));
        return menu;
    }

    /**
     * Every entry gets the same drawable as its icon. tujuan is one of Recycler_Akun's constants
     * and names the screen the row opens.
     */
    private static JSONObject getMenu(String judul_menu, int tujuan) {
        JSONObject menu = new JSONObject();
        try {
            menu.put("judul_menu", judul_menu);
            menu.put("path_id", R.drawable.about);
            menu.put("tujuan", tujuan);
            menu.put("id", "");
        } catch (JSONException e) {
        }
        return menu;
    }
}
