/*
 * Robolectric tests for DialogWidgetDigital. open builds three pulsa options with an orientation
 * and a colour, shows the dialog over Dashboard with an optional preselected id, and idles the
 * main looper so the dialog view exists. card and text read views inside that view. The tests
 * cover the checks made before buying, how the chosen card is marked and stays right through
 * rebinding, and that the options and the choice survive recreating the activity.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.privatro.FRAGMENT_UTAMA.DATA_TAMPILAN.ListDigital;
import co.privatro.FRAGMENT_UTAMA.DATA_TAMPILAN.ListTampilan;
import co.privatro.FRAGMENT_UTAMA.DialogWidgetDigital;
import co.privatro.KONFIRMASI.KonfirmasiTranskasiSingle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DigitalTest {
    private ActivityController<Dashboard> controller;
    private Dashboard home;
    private View dialog;

    /** Opens the options the way a home widget does. */
    private void open(String id_barang, int orientasi) {
        // Orientation 0 gives a grid and 1 a list, as the first two tests check. The colour string
        // is the background of the chosen card.
        ListTampilan pulsa = new ListTampilan("Pulsa", new ArrayList<>(Arrays.asList(
                new ListDigital("d1", "Pulsa 5.000", "6000", 1, "Nomor HP"),
                new ListDigital("d2", "Pulsa 10.000", "10500", 1, "Nomor HP"),
                new ListDigital("d3", "Pulsa 20.000", "20500", 1, "Nomor HP"))), orientasi, "#1E6B52");
        controller = Robolectric.buildActivity(Dashboard.class).setup();
        home = controller.get();
        DialogWidgetDigital digital = new DialogWidgetDigital();
        // An empty id starts with nothing chosen, and a matching id is chosen from the start.
        digital.setAdapter(id_barang, pulsa);
        digital.show(home.getSupportFragmentManager(), "digital");
        // show commits the fragment asynchronously, so the looper must run before getView returns
        // a view.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = digital.getView();
    }

    private CardView card(int position) {
        // Children are indexed by what is attached, which for three options matches the adapter
        // position.
        return ((RecyclerView) dialog.findViewById(R.id.rv_widgetdigital)).getChildAt(position).findViewById(R.id.txt_digital_card);
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void oneOptionIsChosenAndBuyingChecksThenConfirms() {
        open("", 0);
        assertTrue(((RecyclerView) dialog.findViewById(R.id.rv_widgetdigital)).getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Pulsa", text(R.id.wdigital_title));
        assertEquals("Nomor HP", text(R.id.txt_digital_caption));
        EditText nomor = dialog.findViewById(R.id.txt_digital_edit);
        // The option's caption field takes a numeric keyboard.
        assertEquals(InputType.TYPE_CLASS_NUMBER, nomor.getInputType());

        // Buying with an empty number sets an error on the field. With a number but no option it
        // shows a toast instead, so the checks run in this order.
        dialog.findViewById(R.id.btn_beli).performClick();
        assertEquals("Silahkan isi kolom ini", nomor.getError().toString());
        nomor.setText("08123");
        dialog.findViewById(R.id.btn_beli).performClick();
        assertEquals("Silahkan pilih opsi yang tersedia terlebih dulu", ShadowToast.getTextOfLatestToast());

        // After tapping card 1 and then card 0, only card 0 is marked: the price follows the last
        // tap (6000 shown as Rp6.000), and card 1 goes back to white.
        card(1).performClick();
        card(0).performClick();
        assertEquals("Rp6.000", text(R.id.harga_digital));
        assertEquals(Color.parseColor("#1E6B52"), card(0).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, card(1).getCardBackgroundColor().getDefaultColor());
        dialog.findViewById(R.id.btn_beli).performClick();
        // The purchase intent carries the option id, a quantity of 1 and the typed number as the
        // extra note.
        Intent beli = shadowOf(home).getNextStartedActivity();
        assertEquals(KonfirmasiTranskasiSingle.class.getName(), beli.getComponent().getClassName());
        assertEquals("d1", beli.getStringExtra("id_barang"));
        assertEquals("1", beli.getStringExtra("jumlah_item"));
        assertEquals("08123", beli.getStringExtra("catatan_tambahan"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aGivenOptionIsChosenFromTheStartInAListUntilAnotherIsTapped() {
        // d3 is preselected in list mode, so its price 20500 shows as Rp20.500 and its card title
        // is white.
        open("d3", 1);
        RecyclerView list = dialog.findViewById(R.id.rv_widgetdigital);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Rp20.500", text(R.id.harga_digital));
        assertEquals(Color.WHITE, ((TextView) card(2).findViewById(R.id.txt_digital_judul)).getCurrentTextColor());

        // Cards scrolled away and back are bound again: the chosen one to another option, the
        // given one to itself.
        card(0).performClick();
        // Rebinding the chosen holder to position 1 must clear its marking, since option 0 is
        // still the choice. Rebinding position 2 to itself must not bring back d3's price.
        RecyclerView.ViewHolder chosen = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(chosen, 1);
        assertEquals(Color.WHITE, card(0).getCardBackgroundColor().getDefaultColor());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.findViewHolderForAdapterPosition(2), 2);
        assertEquals("Rp6.000", text(R.id.harga_digital));
    }

    @Test
    public void theOptionsAndTheChoiceOutliveARotation() {
        open("", 0);
        card(1).performClick();
        // recreate destroys and rebuilds the activity as a rotation does. The dialog is restored
        // under its tag, so its new view is looked up there.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = controller.get().getSupportFragmentManager().findFragmentByTag("digital").getView();
        assertEquals("Pulsa", text(R.id.wdigital_title));
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.rv_widgetdigital)).getAdapter().getItemCount());
        // The second option, 10500, is still chosen after recreation.
        assertEquals("Rp10.500", text(R.id.harga_digital));
    }
}
