package co.privatro.KONFIRMASI;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that shows the cart. The app opens it, but the screen itself is not part of this app.
 */
public class KeranjangBelanja extends AppCompatActivity {
}
