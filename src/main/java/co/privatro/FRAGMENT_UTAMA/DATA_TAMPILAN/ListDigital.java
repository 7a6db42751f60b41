package co.privatro.FRAGMENT_UTAMA.DATA_TAMPILAN;

import java.io.Serializable;

/**
 * One digital option of a home widget: its product, price, input type (1 for digits) and the
 * caption of the field the buyer fills in.
 */
public class ListDigital implements Serializable {
    private String nama_barang;
    private String harga_barang;
    private String id_barang;
    private Integer input;
    private String caption;

    public ListDigital(String id_barang, String nama_barang, String harga_barang, Integer input, String caption) {
        this.id_barang = id_barang;
        this.nama_barang = nama_barang;
        this.harga_barang = harga_barang;
        this.input = input;
        this.caption = caption;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public String getHarga_barang() {
        return harga_barang;
    }

    public String getId_barang() {
        return id_barang;
    }

    public Integer getInput() {
        return input;
    }

    public String getCaption() {
        return caption;
    }
}
