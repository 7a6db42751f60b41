package co.privatro.AKUN;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that adds an address. The app opens it, but the screen itself is not part of this app.
 */
public class TambahAlamat extends AppCompatActivity {
}
