/*
 * Drives the LaporkanAplikasi report form under Robolectric. Each test stores an id_user in the
 * "settings" preferences, grants camera and storage permissions, opens the activity, fills photo
 * boxes through the camera choice and submits. The report that reaches stubs/server is read back
 * as a line of files/laporan.jsonl. Lines are counted before submitting, so lines from earlier
 * tests are skipped. The tests cover photo names kept with the report, empty photo boxes left out,
 * a guest's name and number checked before sending, and the length check on the account text.
 */
package co.privatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import co.privatro.AKUN.LaporkanAplikasi;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaporanTest {
    /**
     * The full text passes the form's length check, while its first 49 characters are rejected as
     * too short.
     */
    private static final String KRONOLOGI = "Penjual meminta transfer di luar aplikasi lalu tidak mengirim barangnya.";
    private LaporkanAplikasi activity;

    /**
     * The id is committed synchronously before the activity is built, so it is already stored when
     * the activity starts; with "none" the tests expect the guest name and number checks.
     */
    private void open(String id_user) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("id_user", id_user).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(LaporkanAplikasi.class).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /** Taps a photo box, picks "Camera" and hands back the camera's picture. */
    private void takePhoto(int id) {
        activity.findViewById(id).performClick();
        // The click on the photo box opened a list dialog, so the latest dialog is that one.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is built from the list's own adapter for
        // position 0.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera's reply carries a 40 by 30 bitmap under the "data" extra.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // receiveResult delivers the reply as the result of the intent just started, so the photo
        // lands in the clicked box.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, picture);
    }

    /** Sends the report as far as it goes; answers how many dialogs were shown. */
    private int submit(String isi) {
        field(R.id.isi_laporan).setText(isi);
        activity.findViewById(R.id.submit_laporan).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // When a check fails, no new confirm dialog shows, and the latest dialog may be an older,
        // closed one; only a showing AlertDialog gets its positive button pressed.
        if (confirm instanceof AlertDialog && confirm.isShowing()) {
            ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the work the confirm button posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count covers every dialog shown in the test so far, not just the ones from this
        // call.
        return ShadowDialog.getShownDialogs().size();
    }

    private JSONObject sentReport(int before) throws Exception {
        // Waits until the server has added a line past before, then reads the line at index
        // before, which is the first report sent since counting.
        Server.waitUntil(() -> Server.kept("laporan.jsonl").size() > before);
        return new JSONObject(Server.kept("laporan.jsonl").get(before));
    }

    @Test
    public void reportWithPhotosIsStoredWithThePhotosNames() throws Exception {
        open("101");
        takePhoto(R.id.foto_laporan1);
        takePhoto(R.id.foto_laporan2);
        int reports = Server.kept("laporan.jsonl").size();
        submit(KRONOLOGI);
        JSONObject report = sentReport(reports);
        assertEquals("101", report.getString("id_user"));
        assertEquals("Penipuan", report.getString("jenis_laporan"));
        // The regex puts quotes around each run of word characters and dots, so a bracketed list
        // of bare names such as [a.jpg,b.jpg] parses as ["a.jpg","b.jpg"].
        JSONArray photos = new JSONArray(report.getString("daftar_gambar").replaceAll("([\\w.]+)", "\"$1\""));
        assertEquals(2, photos.length());
        // The second name is a file under stubs/server/files/upload, which shows the photo itself
        // was uploaded.
        assertTrue(new File("stubs/server/files/upload", photos.getString(1)).isFile());

        // The success dialog comes after the server's answer, so it is waited for; its positive
        // button "Tutup" then ends the activity.
        Server.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Button close = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Tutup", close.getText().toString());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPhotoBoxesAreSkipped() throws Exception {
        open("101");
        takePhoto(R.id.foto_laporan1);
        // Box 2 stays empty between boxes 1 and 3, and the report still lists only two names.
        takePhoto(R.id.foto_laporan3);
        int reports = Server.kept("laporan.jsonl").size();
        submit(KRONOLOGI);
        // Names are comma-separated, so split gives the photo count; one name with no comma gives
        // 1.
        assertEquals(2, sentReport(reports).getString("daftar_gambar").split(",").length);

        // Opening again builds a fresh activity with empty boxes; its report is the next line, at
        // index reports + 1.
        open("101");
        takePhoto(R.id.foto_laporan2);
        submit(KRONOLOGI);
        assertEquals(1, sentReport(reports + 1).getString("daftar_gambar").split(",").length);
    }

    @Test
    public void aGuestWhoGivesTheNameAfterTheUploadsStillSendsThePhotos() throws Exception {
        open("none");
        takePhoto(R.id.foto_laporan1);
        submit(KRONOLOGI);
        // The error on the name field shows that the first attempt stopped at the guest check
        // after the photo was taken.
        Server.waitUntil(() -> field(R.id.txt_namalengkap).getError() != null);
        field(R.id.txt_namalengkap).setText("Rina");
        field(R.id.txt_nowa).setText("08123");
        int reports = Server.kept("laporan.jsonl").size();
        submit(KRONOLOGI);
        // The second submit, with name and number given, still reports the one photo from before
        // the failed attempt.
        assertEquals(1, sentReport(reports).getString("daftar_gambar").split(",").length);
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        open("none");
        // An empty account gives the fill-in error, and 49 characters give the too-short error.
        submit("");
        assertEquals("Silahkan isi kronologi masalah disini", field(R.id.isi_laporan).getError().toString());
        submit(KRONOLOGI.substring(0, 49));
        assertEquals("Laporan terlalu pendek, Silahkan isi kronologi lebih mendetail", field(R.id.isi_laporan).getError().toString());

        // A guest must give a name and a number; until then no request goes out.
        assertEquals(1, submit(KRONOLOGI));
        assertEquals("Silahkan isi nama anda terlebih dulu", field(R.id.txt_namalengkap).getError().toString());
        field(R.id.txt_namalengkap).setText("Rina");
        assertEquals(2, submit(KRONOLOGI));
        assertEquals("Silahkan isi nomor Whatsapp anda terlebih dulu", field(R.id.txt_nowa).getError().toString());

        field(R.id.txt_nowa).setText("08123");
        int reports = Server.kept("laporan.jsonl").size();
        submit(KRONOLOGI);
        JSONObject report = sentReport(reports);
        assertEquals("Rina", report.getString("nama_pelapor"));
        // With no photo taken, the report holds no daftar_gambar value.
        assertNull(report.optString("daftar_gambar", null));
    }
}
