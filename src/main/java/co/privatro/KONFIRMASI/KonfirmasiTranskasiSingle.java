package co.privatro.KONFIRMASI;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that confirms buying one product. The app opens it, but the screen itself is not part of this app.
 */
public class KonfirmasiTranskasiSingle extends AppCompatActivity {
}
