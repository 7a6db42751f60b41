package co.privatro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that shows the shop's rules. The app opens it, but the screen itself is not part of this app.
 */
public class PeraturanActivity extends AppCompatActivity {
}
