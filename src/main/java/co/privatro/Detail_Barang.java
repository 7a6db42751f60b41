package co.privatro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that shows one product. The app opens it, but the screen itself is not part of this app.
 */
public class Detail_Barang extends AppCompatActivity {
}
