/*
 * Checks MembershipClass's price rules directly, with no activity. A shop-wide JSON rule text
 * gives product and shipping rules, each with a kind (persen or fix), a direction (kurang or
 * tambah) and a value. These are turned into signed amounts, a JSON object and HTML and plain info
 * texts. A product's own rule list can replace the product rule when its id_ship matches the
 * membership id. A reseller profit read from an EditTextCurrency counts only while the dropship
 * Switch is on.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.Switch;

import co.privatro.KONFIRMASI.MembershipClass;

import id.costum.EditTextCurrency;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * Id "2" is the one that product rule entries are matched against in the second test.
     */
    private static MembershipClass gold(String global, int harga_produk, int harga_ongkir) {
        MembershipClass gold = new MembershipClass("2", "Gold");
        gold.setData_ship_global(global);
        gold.setHarga_produk(harga_produk);
        gold.setHarga_ongkir(harga_ongkir);
        return gold;
    }

    @Test
    public void rulesGiveSignedAmountsInTheJsonAndTheInfoTexts() throws Exception {
        MembershipClass gold = gold("{\"produk\":{\"tipe1\":\"persen\",\"tipe2\":\"kurang\",\"nilai\":10},"
                + "\"ongkir\":{\"tipe1\":\"fix\",\"tipe2\":\"tambah\",\"nilai\":2000}}", 15999, 9000);
        // 10% of 15999 is 1599.9, kept as 1599 and cut from the product. Shipping gets +2000, so
        // the signed sum is -1599 + 2000 = 401.
        assertEquals(401, gold.getTotalPenguranganMembership());
        JSONObject json = gold.getJsonMembership();
        // The JSON keeps the unsigned amount and names the direction in tipe_hitung instead.
        assertEquals("{\"tipe_hitung\":\"kurang\",\"jumlah\":1599,\"tipe_helper\":\"produk\",\"nama_membership\":\"Gold\"}", json.getJSONObject("produk").toString());
        assertEquals("tambah", json.getJSONObject("ongkir").getString("tipe_hitung"));
        assertEquals(2000, json.getJSONObject("ongkir").getInt("jumlah"));
        // A reseller entry appears only once a reseller profit is set and switched on.
        assertFalse(json.has("reseller"));
        assertEquals("<font color='black'>Level Membership : Gold</font><br>"
                + "<font color='green'>Harga produk dikurangi : -Rp1.599</font><br>"
                + "<font color='red'>Ongkir ditambah : +Rp2.000</font>", gold.getInfoShip());
        // The plain text lists the level and only the shipping change.
        assertEquals("Level Membership : Gold\nOngkir ditambah : +Rp2.000", gold.getInfoShipOngkir());
    }

    @Test
    public void fixedCutsStopAtThePriceAndAProductsOwnRuleWins() throws Exception {
        MembershipClass gold = gold("{\"produk\":{\"tipe1\":\"fix\",\"tipe2\":\"kurang\",\"nilai\":5000},"
                + "\"ongkir\":{\"tipe1\":\"fix\",\"tipe2\":\"kurang\",\"nilai\":5000}}", 3000, 4000);
        // A fixed cut of 5000 on a price of 3000 stops at -3000, and on shipping of 4000 it stops
        // at -4000.
        assertEquals(-3000, (int) gold.getJumlahProdukShip());
        assertEquals(-4000, (int) gold.getJumlahOngkirShip());

        // Entry id 9 does not match "2", so the second entry applies; its direction "lain" is
        // neither kurang nor tambah, so the product amount is 0 instead of the shop's -3000.
        gold.setData_ship_local_produk(new JSONArray("[{\"id_ship\":\"9\",\"data_ship\":{\"produk\":{\"tipe1\":\"fix\",\"tipe2\":\"tambah\",\"nilai\":1}}},"
                + "{\"id_ship\":\"2\",\"data_ship\":{\"produk\":{\"tipe1\":\"persen\",\"tipe2\":\"lain\",\"nilai\":50}}}]"));
        assertEquals(0, (int) gold.getJumlahProdukShip());
        // A product's own data without a product rule leaves the shop's rule in force.
        gold.setData_ship_local_produk(new JSONArray("[{\"id_ship\":\"2\",\"data_ship\":{\"ongkir\":{}}}]"));
        assertEquals(-3000, (int) gold.getJumlahProdukShip());
    }

    @Test
    public void withoutRulesNothingChanges() {
        // A rule text that is not JSON gives neutral info texts and an empty JSON object, and no
        // exception.
        MembershipClass gold = gold("not json", 10000, 10000);
        assertEquals("<font color='black'>Level Membership : Gold<br></font><font color='grey'>Tidak ada perubahan harga<br></font>", gold.getInfoShip());
        assertEquals("", gold.getInfoShipOngkir());
        assertEquals("{}", gold.getJsonMembership().toString());
    }

    @Test
    public void resellerProfitCountsWhenSwitchedOnAndOnlyCashOnDeliveryAddsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EditTextCurrency keuntungan = new EditTextCurrency(context);
        // The currency field reads "Rp 12.500" as 12500.
        keuntungan.setText("Rp 12.500");
        Switch dropship = new Switch(context);
        MembershipClass gold = gold("{}", 10000, 10000);
        gold.setJumlah_keuntungan(keuntungan, dropship);
        // While the switch is off, no reseller JSON is given.
        assertNull(gold.getResellerJson());

        dropship.setChecked(true);
        assertEquals("{\"jumlah\":12500,\"tipe_helper\":\"reseller_biasa\"}", gold.getResellerJson().toString());
        // With the switch on but no cash on delivery, the profit appears as reseller_biasa yet
        // leaves the total at 0.
        assertEquals(0, gold.getTotalPenguranganMembership());
        gold.setResellerCOD(true);
        assertEquals("reseller_cod", gold.getJsonMembership().getJSONObject("reseller").getString("tipe_helper"));
        // Marked as cash on delivery, the profit becomes reseller_cod and adds its 12500 to the
        // total.
        assertEquals(12500, gold.getTotalPenguranganMembership());
    }
}
