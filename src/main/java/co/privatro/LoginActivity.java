package co.privatro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that logs a user in. The app opens it, but the screen itself is not part of this app.
 */
public class LoginActivity extends AppCompatActivity {
}
