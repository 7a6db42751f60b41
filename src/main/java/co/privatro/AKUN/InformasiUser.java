package co.privatro.AKUN;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that shows and edits the user's profile. The app opens it, but the screen itself is not part of this app.
 */
public class InformasiUser extends AppCompatActivity {
}
