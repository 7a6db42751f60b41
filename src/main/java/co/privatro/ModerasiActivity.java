package co.privatro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that tells of an account under moderation or an unverified email. The app opens it, but the screen itself is not part of this app.
 */
public class ModerasiActivity extends AppCompatActivity {
}
