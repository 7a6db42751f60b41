/*
 * Carries one voucher's code, end date, cut, limit, type and minimum spend, all set once through
 * the constructor. Nothing here parses or checks them, so a caller that needs a number or a date
 * must convert the text itself and cope with text that is not one.
 */
package co.privatro.DATA_OBJEK;

/**
 * One voucher, its amounts kept as the text the server gives.
 */
public class list_promo {
    private String kode_voucher;
    private String tanggal_berakhir;
    private String jumlah_potongan;
    private String limit_voucher;
    private String tipe;
    private String minimal_belanja;

    public list_promo(String kode_voucher, String tanggal_berakhir, String jumlah_potongan, String limit_voucher, String tipe, String minimal_belanja) {
        this.kode_voucher = kode_voucher;
        this.tanggal_berakhir = tanggal_berakhir;
        this.jumlah_potongan = jumlah_potongan;
        this.limit_voucher = limit_voucher;
        this.tipe = tipe;
        this.minimal_belanja = minimal_belanja;
    }

    public String getKode_voucher() {
        return kode_voucher;
    }

    public String getTanggal_berakhir() {
        return tanggal_berakhir;
    }

    public String getJumlah_potongan() {
        return jumlah_potongan;
    }

    public String getLimit_voucher() {
        return limit_voucher;
    }

    public String getTipe() {
        return tipe;
    }

    public String getMinimal_belanja() {
        return minimal_belanja;
    }
}
