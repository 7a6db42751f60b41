/*
 * Holds one page entry as eight texts, in the order the constructor takes them, and cannot be
 * changed once it is built.
 */
package co.privatro.DATA_OBJEK;

/**
 * One page of the shop, as the server lists it.
 */
public class list_halaman {
    private String id_page;
    private String nama_page;
    private String icon_page;
    private String isi_page;
    private String isi_lainnya;
    private String status;
    private String tipe;
    private String posisi;

    /**
     * Every argument is stored as given and none is checked, so a null passes through to the
     * getters. status, tipe and posisi stay text rather than numbers.
     */
    public list_halaman(String id_page, String nama_page, String icon_page, String isi_page, String isi_lainnya, String status, String tipe, String posisi) {
        this.id_page = id_page;
        this.nama_page = nama_page;
        this.icon_page = icon_page;
        this.isi_page = isi_page;
        this.isi_lainnya = isi_lainnya;
        this.status = status;
        this.tipe = tipe;
        this.posisi = posisi;
    }

    public String getId_page() {
        return id_page;
    }

    public String getNama_page() {
        return nama_page;
    }

    public String getIcon_page() {
        return icon_page;
    }
}
