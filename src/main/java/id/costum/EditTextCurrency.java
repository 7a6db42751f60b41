package id.costum;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A field for an amount of money, whatever marks the text carries around its digits.
 */
public class EditTextCurrency extends AppCompatEditText {

    public EditTextCurrency(Context context) {
        super(context);
    }

    public EditTextCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The digits of the text as a number, 0 when it holds none.
     */
    public int getCleanIntValue() {
        // Every non-digit is dropped, decimal marks too: "Rp1.500,50" gives 150050. Digits above
        // 2147483647 make parseInt throw NumberFormatException.
        String angka = getText().toString().replaceAll("[^0-9]", "");
        return angka.isEmpty() ? 0 : Integer.parseInt(angka);
    }
}
