package co.privatro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Host of the search results, whose product cards send their quick favourite (2) and cart (3)
 * replies here. Nothing in this app opens it: its search screen is not part of this app.
 */
public class CariActivity extends AppCompatActivity implements AsyncTaskCompleteListener {

    @Override
    public void onTaskCompleted(String response, int task) {
        // Other task ids are ignored. Task 2 is reported as a favourite and 3 as a cart action.
        if (task == 2 || task == 3) {
            KategoriActivity.showAksiCepat(this, response, task == 2);
        }
    }

    @Override
    public void onTimeOut() {
    }
}
