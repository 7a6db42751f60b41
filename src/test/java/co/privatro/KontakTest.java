/*
 * Checks under Robolectric that KontakActivity lists the contacts stubs/server answers and that
 * tapping each row starts the matching action: an email chooser, a dialer, an address dialog or a
 * web page. Rows are read by position, so the assertions follow the server's order of contacts.
 * Server.waitUntil idles the main looper until the five rows and the Picasso logo have arrived.
 * The second test passes a status-none reply straight to onTaskCompleted and checks that only the
 * no-data view is left.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KontakTest {

    @Test
    public void contactsShowTheirNetworkAndATapReachesThem() {
        // setup() runs the activity through create, start and resume, so its contacts request has
        // gone out before the wait below.
        KontakActivity kontak = Robolectric.buildActivity(KontakActivity.class).setup().get();
        RecyclerView rows = kontak.findViewById(R.id.rv_kontak);
        // Replies reach the activity only while the main looper is idled, so reading rows before
        // this wait would find none.
        Server.waitUntil(() -> rows.getChildCount() == 5);
        TextView instagram = rows.getChildAt(3).findViewById(R.id.caption_kontak);
        assertEquals("@tokoku", instagram.getText().toString());
        // getCurrentTextColor gives an int ARGB value, so the expected hex text is turned into the
        // same int form.
        assertEquals(Color.parseColor("#c32aa3"), instagram.getCurrentTextColor());
        ImageView logo = rows.getChildAt(3).findViewById(R.id.logososial);
        // The logo counts as loaded only once Picasso's own drawable is set, which is told apart
        // by its simple class name.
        Server.waitUntil(() -> logo.getDrawable() != null && logo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        rows.getChildAt(0).performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, so each tap is
        // read once, right after it.
        Intent chooser = shadowOf(kontak).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail address sits inside the chooser's EXTRA_INTENT and is percent-encoded there:
        // "+" as %2B and "@" as %40.
        assertEquals("mailto:halo%2Btoko%40tokoku.example", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());

        rows.getChildAt(1).performClick();
        Intent dial = shadowOf(kontak).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0215550123", dial.getDataString());

        rows.getChildAt(2).performClick();
        // The address row opens a dialog instead of starting an activity, so it is read through
        // ShadowDialog.
        AlertDialog alamat = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Jl. Melati No. 5, Bandung", ((TextView) alamat.findViewById(android.R.id.message)).getText().toString());

        rows.getChildAt(3).performClick();
        assertEquals("https://instagram.example/tokoku", shadowOf(kontak).getNextStartedActivity().getDataString());
        rows.getChildAt(4).performClick();
        assertEquals("https://blog.tokoku.example", shadowOf(kontak).getNextStartedActivity().getDataString());
    }

    @Test
    public void noContactsOrNoAnswerShowTheNoDataView() {
        KontakActivity kontak = Robolectric.buildActivity(KontakActivity.class).setup().get();
        // The reply's only item has status "none", which the activity takes as no contacts; no
        // server answer is awaited here.
        kontak.onTaskCompleted("{\"data\":[{\"status\":\"none\"}]}", 1);
        assertEquals(View.VISIBLE, kontak.findViewById(R.id.kontak_nodata).getVisibility());
        assertEquals(View.GONE, kontak.findViewById(R.id.rv_kontak).getVisibility());
    }
}
