/*
 * Computes how one membership level changes an order's prices and reports the result. The caller
 * sets the level's id and name, the product and shipping prices, the global rule JSON, an optional
 * per-product rule array, and the profit field with its dropship switch. The product adjustment
 * prefers a matching per-product rule over the global one. The shipping adjustment reads only the
 * global rule. Each adjustment is a signed integer, negative for a discount, and these values feed
 * the total, the JSON payload from getJsonMembership, and the HTML and plain-text summaries.
 */
package co.privatro.KONFIRMASI;

import android.widget.Switch;

import co.privatro.GueUtils;

import id.costum.EditTextCurrency;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembershipClass {

    /**
     * id_ship is compared with the "id_ship" of each per-product entry, and nama_ship is written
     * into summaries and payloads.
     */
    private String id_ship,nama_ship;
    /**
     * These are the base prices the adjustments are computed from; while either is null, its
     * adjustment stays 0.
     */
    private Integer harga_produk,harga_ongkir;

    Switch switch_dropship;
    private EditTextCurrency jumlah_keuntungan;
    /**
     * This flag decides whether the profit field counts toward the total, and which tipe_helper
     * the reseller payload carries.
     */
    private Boolean isResellerCOD=false;
    public void setResellerCOD(Boolean isResellerCOD){
        this.isResellerCOD=isResellerCOD;
    }



    public MembershipClass(String id,String nama){
        this.id_ship=id;
        this.nama_ship=nama;
    }

    /**
     * Profit counts only for a COD reseller with a bound field; otherwise the result is 0 and the
     * total is unaffected.
     */
    public int getJumlah_keuntungan(){
        if(jumlah_keuntungan!=null && isResellerCOD){
            return jumlah_keuntungan.getCleanIntValue();
        }
        return 0;
    }

    /**
     * The switch is stored with the field because getResellerJson reads it to decide whether any
     * reseller payload is sent.
     */
    public void setJumlah_keuntungan(EditTextCurrency jumlah,Switch switch_dropship){
        this.jumlah_keuntungan=jumlah;
        this.switch_dropship=switch_dropship;

    }



    public void setHarga_produk(Integer harga_produk) {
        this.harga_produk = harga_produk;
    }

    public void setHarga_ongkir(Integer harga_ongkir) {
        this.harga_ongkir = harga_ongkir;
    }

    public String getNama_ship(){
        return nama_ship;
    }

    /**
     * The array holds objects, each with an "id_ship" and a nested "data_ship" rule object.
     */
    private JSONArray data_ship_local_produk;

    // Looks up the product-level membership data for this id_ship, if any
    private JSONObject getProdukShipLocal(){

        try{

            if(data_ship_local_produk==null){
                return null;
            }
            // The first entry whose id_ship matches wins, and later duplicates are ignored. If a
            // matching entry has no "data_ship", the exception is swallowed and null is returned.
            for(int i=0;i<data_ship_local_produk.length();i++){

                JSONObject o=data_ship_local_produk.getJSONObject(i);
                if(o.optString("id_ship").equals(id_ship)){
                    return o.getJSONObject("data_ship");
                }
            }

        }
        catch (Exception e){

        }
        return null;
    }

    // "tambah" keeps the value positive, "kurang" makes it negative
    private Integer getTipe2Value(String tipe2,Integer nilai){

        if(tipe2.equals("tambah")){
            return nilai;
        }
        if(tipe2.equals("kurang")){
            return -nilai;
        }
        // Any other tipe2, including an empty one, yields 0, so an unknown direction turns a
        // percent adjustment off.
        return 0;
    }

    /**
     * A local rule is used only if it contains "produk"; otherwise the global rule is tried, and
     * null means no product rule applies.
     */
    public JSONObject dataProdukShip(){
        if(getProdukShipLocal()!=null && getProdukShipLocal().has("produk")){
            return getProdukShipLocal();
        }
        else if(data_ship_global!=null && data_ship_global.has("produk")){
            return data_ship_global;
        }
        return null;
    }




    /**
     * Each section is added only when its builder returns non-null, so an empty object means no
     * adjustments and no reseller data. Null is returned only if building throws.
     */
    public JSONObject getJsonMembership(){

        try{

            JSONObject o=new JSONObject();
            if(getJumlahProdukJson()!=null){
                o.put("produk",getJumlahProdukJson());
            }
            if(getJumlahOngkirJson()!=null){
                o.put("ongkir",getJumlahOngkirJson());
            }
            if(getResellerJson()!=null){
                o.put("reseller",getResellerJson());
            }
            return o;
        }
        catch (Exception e){

        }
        return null;
    }

    public JSONObject getResellerJson(){

        try{
            JSONObject o=new JSONObject();
            // The reseller section is sent whenever the dropship switch is on, even for non-COD
            // resellers, whose profit getTotalPenguranganMembership leaves out. If the switch was
            // never set, the exception is swallowed and null is returned.
            if(jumlah_keuntungan!=null && switch_dropship.isChecked()){
                o.put("jumlah",jumlah_keuntungan.getCleanIntValue());
                if(isResellerCOD) {
                    o.put("tipe_helper", "reseller_cod");
                }
                else{
                    o.put("tipe_helper", "reseller_biasa");
                }

                return o;
            }

        }
        catch (Exception e){

        }
        return null;
    }

    public JSONObject getJumlahOngkirJson(){

        try{

            JSONObject o=new JSONObject();


            // The signed adjustment is split into a direction and a magnitude: -1500 becomes
            // tipe_hitung "kurang" with jumlah 1500. A zero adjustment produces no shipping
            // section.
            if(getJumlahOngkirShip()!=0){
                if(getJumlahOngkirShip()<0) {
                    o.put("tipe_hitung", "kurang");
                    o.put("jumlah",Math.abs(getJumlahOngkirShip()));

                }
                else{
                    o.put("tipe_hitung", "tambah");
                    o.put("jumlah",getJumlahOngkirShip());
                }

                o.put("tipe_helper", "ongkir");
                o.put("nama_membership",nama_ship);
                return o;
            }


        }
        catch (Exception e){

        }
        return null;
    }

    public JSONObject getJumlahProdukJson(){

        try{

            JSONObject o=new JSONObject();


            // This uses the same split as shipping: +2000 becomes "tambah" with jumlah 2000, and a
            // zero adjustment returns null.
            if(getJumlahProdukShip()!=0){
                if(getJumlahProdukShip()<0) {
                    o.put("tipe_hitung", "kurang");
                    o.put("jumlah",Math.abs(getJumlahProdukShip()));

                }
                else{
                    o.put("tipe_hitung", "tambah");
                    o.put("jumlah",getJumlahProdukShip());
                }

                o.put("tipe_helper", "produk");
                o.put("nama_membership",nama_ship);
                return o;
            }


        }
        catch (Exception e){

        }
        return null;
    }



    public Integer getJumlahProdukShip(){

        try {

            // Without a rule or a product price, there is nothing to adjust.
            if(dataProdukShip()==null || harga_produk==null){
                return 0;
            }

            JSONObject data_ship=dataProdukShip();

            data_ship=data_ship.getJSONObject("produk");
            // A fixed rule adds nilai as is, or subtracts it capped at the product price so the
            // price cannot drop below zero: nilai 5000 on a price of 3000 gives -3000. Any other
            // tipe2 falls through to 0.
            if(data_ship.optString("tipe1").equals("fix")){
                if(data_ship.optString("tipe2").equals("tambah")){
                    return data_ship.optInt("nilai");
                }
                else if(data_ship.optString("tipe2").equals("kurang")){

                    if(harga_produk>=data_ship.optInt("nilai")){
                        return -data_ship.optInt("nilai");
                    }
                    else {
                        return -harga_produk;
                    }
                }
            }

            else if(data_ship.optString("tipe1").equals("persen")){
                if((harga_produk!=null && harga_produk>0)) {

                    // Integer division truncates: a price of 15999 at nilai 10 gives 1599, which
                    // is returned as -1599 for "kurang".
                    Integer hasil = (harga_produk * data_ship.optInt("nilai")) / 100;
                    return getTipe2Value(data_ship.optString("tipe2"), hasil);
                }
            }

            return 0;

        }

        catch (Exception e){

        }
        return 0;
    }

    public Integer getJumlahOngkirShip(){
        try {
            // Shipping rules come only from the global JSON's "ongkir" key, so per-product entries
            // never affect shipping.
            if(data_ship_global==null || !data_ship_global.has("ongkir") || harga_ongkir==null){
                return 0;
            }
            JSONObject data_ship=data_ship_global.getJSONObject("ongkir");
            if(data_ship.optString("tipe1").equals("fix")){
                if(data_ship.optString("tipe2").equals("tambah")){
                    return data_ship.optInt("nilai");
                }
                else if(data_ship.optString("tipe2").equals("kurang")){

                    // A fixed reduction is capped at the shipping cost: nilai 10000 on an ongkir
                    // of 8000 gives -8000.
                    if(harga_ongkir>=data_ship.optInt("nilai")){
                        return -data_ship.optInt("nilai");
                    }
                    else {
                        return -harga_ongkir;
                    }
                }
            }

            else if(data_ship.optString("tipe1").equals("persen")){
                if((harga_ongkir!=null && harga_ongkir>0)) {

                    // This is the same truncating percent formula as for products, applied to the
                    // shipping price.
                    Integer hasil = (harga_ongkir * data_ship.optInt("nilai")) / 100;
                    return getTipe2Value(data_ship.optString("tipe2"), hasil);
                }
            }

            return 0;

        }

        catch (Exception e){

        }
        return 0;
    }

    private JSONObject data_ship_global;

    /**
     * Unparseable text is swallowed, and the previous global rule stays in place.
     */
    public void setData_ship_global(String data){
        try{
            data_ship_global=new JSONObject(data);
        }

        catch (Exception e){

        }
    }
    public JSONObject getData_ship_global(){
        return data_ship_global;
    }
    public void setData_ship_local_produk(JSONArray data){
        try {
            data_ship_local_produk = data;
        }
        catch (Exception e){

        }

    }

    /**
     * This is a signed sum, with discounts negative and increases and COD profit positive: -1500
     * for the product, +2000 for shipping and 0 profit give 500.
     */
    public int getTotalPenguranganMembership(){

        return getJumlahProdukShip() + getJumlahOngkirShip() + getJumlah_keuntungan();
    }


    /**
     * Builds HTML with reductions in green and increases in red. The header appears when a product
     * or shipping rule exists; with neither, a grey no-change line is shown instead. A rule whose
     * computed adjustment is 0 adds no line.
     */
    public String getInfoShip(){

        StringBuilder hasil=new StringBuilder();

        if(dataProdukShip()!=null || (data_ship_global!=null && data_ship_global.has("ongkir"))) {
            hasil.append("<font color='black'>Level Membership : "+getNama_ship()+"</font><br>");

            if(dataProdukShip()!=null) {
                if (getJumlahProdukShip() < 0) {


                    hasil.append("<font color='green'>Harga produk dikurangi : "+"-"+ GueUtils.getAngkaHarga(String.valueOf(getJumlahProdukShip()))+"</font>");


                } else if (getJumlahProdukShip() > 0) {
                    hasil.append("<font color='red'>Harga produk ditambah : "+"+"+ GueUtils.getAngkaHarga(String.valueOf(getJumlahProdukShip()))+"</font>");
                }
            }

            if(data_ship_global!=null && data_ship_global.has("ongkir")) {

                // This break comes before the shipping line even when no product line was written.
                hasil.append("<br>");
                if (getJumlahOngkirShip() < 0) {

                    hasil.append("<font color='green'>Ongkir dikurangi : "+"-"+GueUtils.getAngkaHarga(String.valueOf(getJumlahOngkirShip()))+"</font>");


                } else if (getJumlahOngkirShip() > 0) {

                    hasil.append("<font color='red'>Ongkir ditambah : "+"+"+GueUtils.getAngkaHarga(String.valueOf(getJumlahOngkirShip()))+"</font>");

                }
            }
        }

        else{
            hasil.append("<font color='black'>Level Membership : "+ nama_ship +"<br></font>");
            hasil.append("<font color='grey'>Tidak ada perubahan harga<br></font>");
        }





        return hasil.toString();

    }

    /**
     * Builds a plain-text shipping summary. It is empty when there is no global shipping rule or
     * the adjustment is 0, so an empty string means there is nothing to show.
     */
    public String getInfoShipOngkir(){


        StringBuilder hasil=new StringBuilder();


            if(data_ship_global!=null && data_ship_global.has("ongkir")) {

                if (getJumlahOngkirShip() < 0) {

                    hasil.append("Level Membership : " + getNama_ship() + "\n");
                    hasil.append("Ongkir dikurangi : "+"-"+GueUtils.getAngkaHarga(String.valueOf(getJumlahOngkirShip())));


                } else if (getJumlahOngkirShip() > 0) {
                    hasil.append("Level Membership : " + getNama_ship() + "\n");
                    hasil.append("Ongkir ditambah : "+"+"+GueUtils.getAngkaHarga(String.valueOf(getJumlahOngkirShip())));

                }
            }




        return hasil.toString();

    }


}
