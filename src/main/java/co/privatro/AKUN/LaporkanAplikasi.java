/*
 * Collects a user report about the app: a category, a text of at least 50 characters, up to three
 * photos and, when no user id is stored, a name and WhatsApp number. It then posts the report to a
 * report endpoint. Tapping a photo slot records its index in lastclik, checks camera and storage
 * permission, and opens the camera or the gallery. onActivityResult scales and saves the picture
 * to the cache and stores its path in path_gambar at that index. On submit, filled slots are
 * uploaded one at a time through UploadGambarLaporan and onTaskCompleted (task 1), and the
 * returned names go out with the report (task 2).
 */
package co.privatro.AKUN;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import co.privatro.AsyncTaskCompleteListener;
import co.privatro.GueUtils;
import co.privatro.OkhttpRequester;
import co.privatro.R;

import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class LaporkanAplikasi extends AppCompatActivity implements AsyncTaskCompleteListener {
    Spinner spinner_jenislaporan;
    /**
     * Labels shown in the spinner; the selected label text itself is sent as jenis_laporan, so
     * changing a string here changes what the server receives.
     */
    String[] tipe_laporan = { "Penipuan", "Menjual Produk Ilegal", "Bisnis ponzi/cari referral/tugas tertentu", "Pelanggaran Lainnya" };
    EditText isi_laporan;
    EditText txt_namalengkap;
    EditText txt_nowa;
    /**
     * Index (0, 1 or 2) of the photo slot last tapped; onActivityResult and setGambar read it to
     * know which path entry and ImageView to fill, so it must be set before the picker opens.
     */
    int lastclik=0;
    ImageView foto_laporan1;
    ImageView foto_laporan2;
    ImageView foto_laporan3;
    Button submit_laporan;
    LinearLayout linier_nologin;
    /**
     * One entry per photo slot, seeded with three empty strings in onCreate so that set(lastclik,
     * ...) has a position to replace; an empty entry means the slot has no picture.
     */
    ArrayList<String> path_gambar = new ArrayList<>();
    /**
     * Position in path_gambar of the next slot to upload; the upload chain moves it from 0 up to
     * 3.
     */
    int start_upload=0;
    /**
     * Names returned by the upload endpoint in upload order; its toString, e.g. "[a.jpg, b.jpg]",
     * is what the report sends as daftar_gambar.
     */
    ArrayList<String> hasil_gambar = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laporkan_aplikasi);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinner_jenislaporan = findViewById(R.id.spinner_jenislaporan);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tipe_laporan);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_jenislaporan.setAdapter(adapter);

        foto_laporan1=findViewById(R.id.foto_laporan1);
        foto_laporan2=findViewById(R.id.foto_laporan2);
        foto_laporan3=findViewById(R.id.foto_laporan3);
        submit_laporan=findViewById(R.id.submit_laporan);
        isi_laporan=findViewById(R.id.isi_laporan);
        txt_namalengkap=findViewById(R.id.txt_namalengkap);
        txt_nowa=findViewById(R.id.txt_nowa);
        linier_nologin = findViewById(R.id.linier_nologin);

        // The guest panel with the name and WhatsApp fields is shown only when the stored user id
        // is "none" or empty, the same test KirimLaporan uses to choose which fields to send.
        if (GueUtils.id_user(LaporkanAplikasi.this).equals("none") || GueUtils.id_user(LaporkanAplikasi.this).equals("")){
            linier_nologin.setVisibility(View.VISIBLE);
        }

        // Three placeholders, one per ImageView; without them path_gambar.set would throw for any
        // slot.
        path_gambar.add("");
        path_gambar.add("");
        path_gambar.add("");

        initializeFotoLaporan();
    }


    /**
     * Wires each photo slot to the picker with its own slot index, and the submit button to
     * validation followed by a confirmation dialog.
     */
    private void initializeFotoLaporan(){

        foto_laporan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastclik = 0;
                showPictureDialog();
            }
        });

        foto_laporan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastclik = 1;
                showPictureDialog();
            }
        });

        foto_laporan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastclik = 2;
                showPictureDialog();
            }
        });

        submit_laporan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops at the first failure: an empty text, then one shorter than 50
                // characters (a 49-character report is refused); only a passing text reaches the
                // confirmation dialog.
                if (TextUtils.isEmpty(isi_laporan.getText().toString())){
                    isi_laporan.setError("Silahkan isi kronologi masalah disini");
                    isi_laporan.requestFocus();
                }else if (isi_laporan.getText().toString().length() < 50){
                    isi_laporan.setError("Laporan terlalu pendek, Silahkan isi kronologi lebih mendetail");
                    isi_laporan.requestFocus();
                }else {
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(LaporkanAplikasi.this);
                    builder.setTitle("Perhatian!")
                            .setMessage("Dengan ini saya menyatakan bahwa laporan yang saya buat benar adanya, tanpa ada niat untuk menjelekkan atau menjatuhkan aplikasi ini.\n\nTekan 'Teruskan Laporan' untuk mulai mengirim laporan ini.")
                            .setPositiveButton("Teruskan Laporan", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The report goes through the upload chain if at least one
                                    // slot has a path; with all three empty it is sent directly
                                    // and no daftar_gambar field is posted.
                                    Boolean cek_image = false;
                                        for (String cek_gambar : path_gambar){
                                            if (!TextUtils.isEmpty(cek_gambar)){
                                                cek_image = true;
                                            }
                                        }

                                        if (cek_image) {
                                            UploadGambarLaporan();
                                        }else {
                                            KirimLaporan(null);
                                        }
                                }})
                            .setNegativeButton("Kembali", null)
                            .setIcon(R.drawable.ic_info_black_24dp)
                            .show();
                }
            }
        });
    }

    /**
     * Uploads only the slot at start_upload. The next step happens in onTaskCompleted (task 1),
     * which moves the index on. An empty slot is skipped, and past the last slot the report is
     * sent with the names uploaded so far.
     */
    private void UploadGambarLaporan(){
        // Example: with paths ["", "/x.jpg", "/y.jpg"] the chain skips slot 0 by recursion and
        // uploads slot 1, then uploads slot 2 after an ok reply; once start_upload reaches 3 the
        // report goes out with the two returned names.
        if (start_upload < path_gambar.size()){
            if (path_gambar.get(start_upload) != null && !path_gambar.get(start_upload).equals("")){
                HashMap<String, String> hashmap = new HashMap<String, String>();
                hashmap.put("url", "https://storage1.files-host.example/upload_api/laporan_user.php");
                hashmap.put("filename", path_gambar.get(start_upload));
                // The token is a fixed prefix joined to a string resource; the reply is read for
                // "status" and "gambar" in onTaskCompleted.
                hashmap.put("tkn", "UPLOAD_TOKEN_PLACEHOLDER"+ getString(R.string.width_sign_title));
                // Tagged 1, so the reply lands in the task 1 branch of onTaskCompleted, which is
                // what advances start_upload; a reply without status ok leaves the chain stopped
                // at this slot.
                new OkhttpRequester(this, hashmap, 1, this);
                GueUtils.showSimpleProgressDialog(this, "", "Sedang mengupload gambar", false);
            }else {
                start_upload++;
                UploadGambarLaporan();
            }
        }else {
            KirimLaporan(hasil_gambar.toString());
        }
    }

    /**
     * Builds and posts the report. A guest must give both a name and a WhatsApp number; if either
     * is empty that field is flagged, mustFill turns false and nothing is posted. A user with an
     * id sends the id instead of the name fields.
     */
    private void KirimLaporan(String daftar_gambar){
        Boolean mustFill = true;
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("url", "https://report-service.example/log/report");
        //        Cek login
        if (GueUtils.id_user(LaporkanAplikasi.this).equals("none") || GueUtils.id_user(LaporkanAplikasi.this).equals("")){
            if (TextUtils.isEmpty(txt_namalengkap.getText().toString())){
                txt_namalengkap.setError("Silahkan isi nama anda terlebih dulu");
                txt_namalengkap.requestFocus();
                mustFill = false;
            }else if (TextUtils.isEmpty(txt_nowa.getText().toString())){
                txt_nowa.setError("Silahkan isi nomor Whatsapp anda terlebih dulu");
                txt_nowa.requestFocus();
                mustFill = false;
            }else {
                hashmap.put("nama_pelapor", txt_namalengkap.getText().toString());
                hashmap.put("nomor_wa", txt_nowa.getText().toString());
            }

        }else {
            hashmap.put("id_user", GueUtils.id_user(LaporkanAplikasi.this));
        }

        // Null means no photos were chosen, and the key is left out rather than sent empty.
        if (daftar_gambar != null){
            hashmap.put("daftar_gambar", daftar_gambar);
        }

        hashmap.put("isi_laporan", isi_laporan.getText().toString());
        hashmap.put("jenis_laporan", spinner_jenislaporan.getSelectedItem().toString());

        if (mustFill){
            // Tag 2 routes the reply to the branch of onTaskCompleted that shows the success
            // dialog.
            new OkhttpRequester(this, hashmap, 2,  this);
            GueUtils.showSimpleProgressDialog(this, "", "Sedang menyimpan laporan...", false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The action bar up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPictureDialog(){
        // Both permissions are requested together under request code 1, which
        // onRequestPermissionsResult matches; the picker dialog opens only once both are granted.
        String permission [] = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!hasPermissions(this, permission)){
            ActivityCompat.requestPermissions(this, permission, 1);
        }
        else {
            showDialog();
        }
    }

    private void showDialog(){
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Pilih gambar");
        pictureDialog.setIcon(R.drawable.ic_camera_alt);
        // Item positions match the switch below: 0 opens the camera, 1 the gallery.
        String[] pictureDialogItems = {
                "Camera",
                "Gallery"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhotoFromCamera();
                                break;
                            case 1:
                                choosePhotoFromGallary();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * Returns false at the first permission not granted; with a null context or a null array it
     * returns true.
     */
    private static boolean hasPermissions(Context context, String... permissions)
    {
        if (context!=null && permissions!=null)
        {
            for (String permission : permissions)
            {
                if (ActivityCompat.checkSelfPermission(context, permission)!= PackageManager
                        .PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // Both results must be granted: index 0 is CAMERA and index 1 is
                // READ_EXTERNAL_STORAGE, in the order of the array built in showPictureDialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    showDialog();
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The flag is set when any permission reports no rationale to show. After
                        // a denial the system reports this when it will no longer show its own
                        // prompt, so the dialog offers the app's settings page instead.
                        Boolean showRationale = false;
                        for (String perm : permissions) {
                            if (!shouldShowRequestPermissionRationale(perm)) {
                                showRationale = true;
                            }
                        }

                        if (showRationale){
                            AlertDialog.Builder dialog = new AlertDialog.Builder(this);

                            dialog.setMessage("Aplikasi "+ getString(R.string.app_name) +" memerlukan izin mengakses gambar.\n\nSilahkan klik tombol dibawah dan izinkan akses ke Camera dan Storage/Penyimpanan ");

                            dialog.setNeutralButton("Periksa Pengaturan", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //goto app settings page
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialogInterface.dismiss();                            }
                            });

                            // Retrying goes back through the permission check, so it either asks
                            // again or opens the picker if access was granted in settings
                            // meanwhile.
                            dialog.setPositiveButton("Coba Kembali", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    showPictureDialog();
                                }
                            });
                            dialog.show();
                        }else {
                            Toasty.warning(this, "Izin Aplikasi Diperlukan", Toast.LENGTH_LONG, true).show();
                        }
                    }else {
                        Toasty.warning(this, "Izin Aplikasi Diperlukan", Toast.LENGTH_LONG, true).show();
                    }
                }
                break;
        }
    }

//    Choose From Gallery

    private  void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 tells onActivityResult to read a content Uri from the returned Intent.
        startActivityForResult(galleryIntent, 1);
    }

    private void takePhotoFromCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 2; with no output file given, the camera app returns only a small thumbnail
        // bitmap in the "data" extra, which is what onActivityResult reads.
        startActivityForResult(intent, 2);
    }

//    On activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /* If the resultcode is 0, the image selection is cancelled. */
        if(resultCode == 0){
            return;
        }

        // Both branches store the saved file's path in the slot chosen by lastclik and display it.
        // Any failure, including a missing extra, ends in an error toast before path_gambar.set,
        // so the slot keeps its previous path.
        if (requestCode == 1) {

            if (data != null) {

                Uri contentURI = data.getData();
                try {

                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    String path = saveImage(bitmap);
//                  Tampil ke Image View
                    path_gambar.set(lastclik, path);
                    setGambar(path);
                    Toasty.success(LaporkanAplikasi.this, "Gambar berhasil dipilih", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    Toasty.error(LaporkanAplikasi.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        else if (requestCode == 2) {
            try {

                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                String path = saveImage(thumbnail);

                //                  Tampil ke Image View
                    path_gambar.set(lastclik, path);
                    setGambar(path);
                Toasty.success(LaporkanAplikasi.this, "Gambar berhasil dipilih", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
                Toasty.error(LaporkanAplikasi.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void setGambar(String path){
        File file = new File(path);
        // Chooses the ImageView by lastclik, matching the path_gambar index set just before; any
        // other value loads nothing.
        switch (lastclik){
            case 0:
                Picasso.with(this).load(file).into(foto_laporan1);
                break;
            case 1:
                Picasso.with(this).load(file).into(foto_laporan2);
                break;
            case 2:
                Picasso.with(this).load(file).into(foto_laporan3);
                break;
        }
    }

    /**
     * Scales the bitmap so it fits within 1080 by 1080 pixels and encodes it as JPEG at quality
     * 100. It writes the result under the cache's image folder, named by the current time in
     * milliseconds plus ".jpg", and returns the absolute path.
     */
    private String saveImage(Bitmap myBitmap) throws IOException {
        Bitmap fixBitmap = scaleDown(myBitmap, 1080, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        fixBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        Calendar c = Calendar.getInstance();
        String date = String.valueOf(c.getTimeInMillis());
        String fileName = date +".jpg";

        File imageDirectory =new File(getCacheDir(), "image");
        if (!imageDirectory.exists()) {
            // have the object build the directory structure, if needed.
            imageDirectory.mkdirs();
        }

        // An IOException reaches onActivityResult, which shows it instead of the success toast.
        File f = new File(imageDirectory, fileName);
        f.createNewFile();
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();



        return f.getAbsolutePath();
    }

    /**
     * Fits the image inside a square of maxImageSize using the smaller of the two ratios. For
     * 4000x3000 and 1080 the ratios are 0.27 and 0.36, so 0.27 gives 1080x810. A 540x270 image
     * gets ratio 2 and grows to 1080x540, since the ratio is not capped at 1.
     */
    private static Bitmap scaleDown(Bitmap realImage, float maxImageSize,  boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth() ,maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    @Override
    public void onTaskCompleted(String response, int task) {
        // Task 1 is an image upload reply. On status ok the returned name is kept and the next
        // slot is started; otherwise an error toast is shown and no further upload or report is
        // sent.
        if (task == 1){
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");
                if (status.equals("ok")){
//                    Lanjut ke gambar berikutnya atau kirim laporan
                    start_upload++;
                    hasil_gambar.add(jsonObject.optString("gambar"));
                    UploadGambarLaporan();
                    }else {
                    Toasty.error(LaporkanAplikasi.this, "Terjadi kesalahaan saat mengupload gambar", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toasty.error(LaporkanAplikasi.this, "Terjadi kesalahaan saat mengupload gambar", Toast.LENGTH_LONG).show();
            }
        } else if (task == 2){
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.optString("status");
                // On success the dialog's only button also closes this screen.
                if (status.equals("ok")){
//                    Tampilkan alertdiallog bahwa laporan sudah berhasil
                    AlertDialog.Builder dialog = new AlertDialog.Builder(LaporkanAplikasi.this);
                    dialog.setTitle("Laporan berhasil dibuat!")
                            .setMessage("Terimakasih. Laporan anda telah berhasil disimpan.")
                            .setPositiveButton("Tutup", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    LaporkanAplikasi.this.finish();
                                }
                            })
                            .setIcon(R.drawable.ic_check_circle_48px)
                            .show();
                }else {
                    Toasty.error(LaporkanAplikasi.this, "Terjadi kesalahaan saat menyimpan laporan", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toasty.error(LaporkanAplikasi.this, "Terjadi kesalahaan saat menyimpan laporan", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onTimeOut() {

    }
}
