package co.privatro.AKUN;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that lists the user's favourites. The app opens it, but the screen itself is not part of this app.
 */
public class FavoriteActivity extends AppCompatActivity {
}
