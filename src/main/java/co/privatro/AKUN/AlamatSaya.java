package co.privatro.AKUN;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that lists the user's addresses. The app opens it, but the screen itself is not part of this app.
 */
public class AlamatSaya extends AppCompatActivity {
}
