package co.privatro.KONFIRMASI;

/**
 * One bank account of the shop; url_gambar_rek is its image, "none" for no image, "null" or empty
 * for the default one.
 */
public class ListRekening {
    private String nama_rekening;
    private String url_gambar_rek;

    public ListRekening(String nama_rekening, String url_gambar_rek) {
        this.nama_rekening = nama_rekening;
        this.url_gambar_rek = url_gambar_rek;
    }

    public String getNama_rekening() {
        return nama_rekening;
    }

    public String getUrl_gambar_rek() {
        return url_gambar_rek;
    }
}
