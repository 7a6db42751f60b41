/*
 * Serializable so that a widget and its list of ListDigital options, which are Serializable too,
 * can be put into a Bundle. The field is typed as ArrayList because the List interface itself is
 * not Serializable.
 */
package co.privatro.FRAGMENT_UTAMA.DATA_TAMPILAN;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One home widget of digital options: its title, options, orientasi (0 a grid, else a list) and
 * its colour.
 */
public class ListTampilan implements Serializable {
    private String nama_tampilan;
    private ArrayList<ListDigital> data_array;
    private Integer orientasi;
    private String warna_background;

    public ListTampilan(String nama_tampilan, ArrayList<ListDigital> data_array, Integer orientasi, String warna_background) {
        this.nama_tampilan = nama_tampilan;
        this.data_array = data_array;
        this.orientasi = orientasi;
        this.warna_background = warna_background;
    }

    public String getNama_tampilan() {
        return nama_tampilan;
    }

    /**
     * The list itself is returned, not a copy, so a caller that changes it changes the widget.
     */
    public ArrayList<ListDigital> getData_array() {
        return data_array;
    }

    public Integer getOrientasi() {
        return orientasi;
    }

    public String getWarna_background() {
        return warna_background;
    }
}
