/*
 * Holds one product as KategoriActivity.addData parses it from a list reply, and hands its fields
 * out through getters. It has no setters, so a changed product needs a new object.
 */
package co.privatro.DATA_OBJEK;

import org.json.JSONObject;

/**
 * One product card of a list. Prices are kept as the text the server gives; daftar_aksi holds the
 * quick actions the card offers (fav, ker, bel), or is null when it offers none.
 */
public class list_data_barang_utama {
    private String id_barang;
    private String nama_barang;
    private String harga_barang;
    private String kondisi_barang;
    private String url_gambar_barang;
    private String harga_asli;
    private String provinsi;
    private String grosir;
    private String delivery_txt;
    /**
     * provinsi may be null, unlike the other texts, when the reply holds JSON null there.
     */
    private JSONObject daftar_aksi;

    /**
     * Every value is stored as given, with nothing checked or converted, so a text that is not a
     * price still passes through.
     */
    public list_data_barang_utama(String id_barang, String nama_barang, String harga_barang, String kondisi_barang, String url_gambar_barang, String harga_asli, String provinsi, String grosir, String delivery_txt, JSONObject daftar_aksi) {
        this.id_barang = id_barang;
        this.nama_barang = nama_barang;
        this.harga_barang = harga_barang;
        this.kondisi_barang = kondisi_barang;
        this.url_gambar_barang = url_gambar_barang;
        this.harga_asli = harga_asli;
        this.provinsi = provinsi;
        this.grosir = grosir;
        this.delivery_txt = delivery_txt;
        this.daftar_aksi = daftar_aksi;
    }

    public String getId_barang() {
        return id_barang;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public String getHarga_barang() {
        return harga_barang;
    }

    public String getKondisi_barang() {
        return kondisi_barang;
    }

    public String getUrl_gambar_barang() {
        return url_gambar_barang;
    }

    public String getHarga_asli() {
        return harga_asli;
    }

    public String getProvinsi() {
        return provinsi;
    }

    public String getGrosir() {
        return grosir;
    }

    public String getDelivery_txt() {
        return delivery_txt;
    }

    /**
     * The object itself is returned, not a copy, so a change a caller makes to it shows in this
     * card.
     */
    public JSONObject getDaftar_aksi() {
        return daftar_aksi;
    }
}
