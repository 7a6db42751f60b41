package co.privatro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that verifies the phone number. The app opens it, but the screen itself is not part of this app.
 */
public class VerifyActivity extends AppCompatActivity {
}
