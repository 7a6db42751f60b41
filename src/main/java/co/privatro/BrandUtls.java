package co.privatro;

import android.content.Context;

import org.json.JSONObject;

/**
 * The shop's own look from its stored settings: the account tab's image and menu, "none" when the
 * shop sets none.
 */
public class BrandUtls {

    /**
     * Read from the stored settings on every call, so it follows what Dashboard last stored.
     */
    public static String getAkunUrl(Context context) {
        return GueUtils.getToko(context).optString("akun_url", "none");
    }

    public static String getListAkun(Context context) {
        // A list_akun that is missing, or is not a JSON object, counts as none.
        JSONObject list_akun = GueUtils.getToko(context).optJSONObject("list_akun");
        return list_akun == null ? "none" : list_akun.toString();
    }
}
