/*
 * Holds one product row as plain strings, filled through the constructor and read back through
 * getters. Only some of the fields also have setters.
 */
package co.privatro.FRAGMENT_UTAMA;

public class ListKategoriProduk {
	private String id_barang;
	private String nama_barang;
	private String harga_barang;
	private String kondisi_barang;
	private String url_gambar_barang;
	/**
	 * kondisi_barang, harga_asli, grosir and provinsi have no setters, so their values are fixed
	 * once the object is constructed.
	 */
	private String harga_asli;
	private String grosir;
	private String provinsi;
	private String delivery_txt;

	/**
	 * The arguments come in a different order from the fields: provinsi comes before grosir.
	 * Swapping these two at a call site still compiles but mixes up the values. Prices are stored
	 * exactly as given, with no parsing or formatting.
	 */
	public ListKategoriProduk(String id_barang, String nama_barang, String harga_barang, String kondisi_barang, String url_gambar_barang, String harga_asli, String provinsi, String grosir) {
		this.id_barang = id_barang;
		this.nama_barang = nama_barang;
		this.harga_barang = harga_barang;
		this.kondisi_barang = kondisi_barang;
		this.url_gambar_barang = url_gambar_barang;
		this.harga_asli = harga_asli;
		this.provinsi = provinsi;
		this.grosir = grosir;
		this.delivery_txt = delivery_txt;
	}

	public String getId_barang() {
		return id_barang;
	}

	public void setId_barang(String id_barang) {
		this.id_barang = id_barang;
	}

	public String getNama_barang() {
		return nama_barang;
	}

	public void setNama_barang(String nama_barang) {
		this.nama_barang = nama_barang;
	}

	public String getHarga_barang() {
		return harga_barang;
	}

	public void setHarga_barang(String harga_barang) {
		this.harga_barang = harga_barang;
	}

	public String getKondisi_barang() {
		return kondisi_barang;
	}

	public String getGrosir() {
		return grosir;
	}

	public String getUrl_gambar_barang() {
		return url_gambar_barang;
	}

	public void setUrl_gambar_barang(String url_gambar_barang) {
		this.url_gambar_barang = url_gambar_barang;
	}

	public String getHarga_asli() {
		return harga_asli;
	}

	public String getDelivery_txt() {
		return delivery_txt;
	}

	public String getProvinsi() {
		return provinsi;
	}
}
