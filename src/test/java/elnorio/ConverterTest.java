/*
 * Drives the converter keypad offline, where one idle second brings the main screen with no
 * interstitial. Buttons are pressed by id and the shown texts are read back. The input starts in
 * Celsius.
 */
package elnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.celsiusfahrenheit.R;

import org.junit.Before;
import org.junit.Test;

/** The keypad, the conversion and the swap, driven from the main screen. */
public class ConverterTest extends AppTest {
    ActivityMainMenu activity;
    EditText input;

    @Before
    public void showMainScreen() {
        goOffline();
        activity = launch().get();
        idle(1);
        input = activity.findViewById(R.id.edt_from);
    }

    void press(int... buttons) {
        for (int button : buttons) {
            activity.findViewById(button).performClick();
        }
    }

    String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void keypadEditsTheInput() {
        press(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button7, R.id.button8, R.id.button9, R.id.button0, R.id.buttonpoint, R.id.buttonminus);
        // Each key appends its character, point and minus included, with no check at entry.
        assertEquals("1234567890.-", input.getText().toString());
        press(R.id.buttoncorrect);
        assertEquals("1234567890.", input.getText().toString());
        press(R.id.buttonerase);
        assertEquals("", input.getText().toString());
        // The soft keyboard does not open on focus, so the keypad is the only way to type.
        assertFalse(input.getShowSoftInputOnFocus());
    }

    @Test
    public void convertsCelsiusToFahrenheit() {
        press(R.id.button1, R.id.button0, R.id.button0);
        // 100 °C gives 100 × 1.8 + 32 = 212 °F, shown without a decimal part.
        assertEquals("212", shown(R.id.txt_converted));
        press(R.id.buttonerase);
        // An empty input shows 0 rather than an error.
        assertEquals("0", shown(R.id.txt_converted));
        press(R.id.button3, R.id.button7, R.id.buttonpoint, R.id.button5);
        assertEquals("99.5", shown(R.id.txt_converted));
        // A comma is read as the decimal point: 36.6 × 1.8 + 32 = 97.88.
        input.setText("36,6");
        assertEquals("97.88", shown(R.id.txt_converted));
    }

    @Test
    public void unparsableInputSetsTheError() {
        press(R.id.button1, R.id.buttonminus, R.id.button2);
        // "1-2" cannot be parsed, so the error is set and the result is left blank.
        assertEquals(activity.getString(R.string.badformat), input.getError().toString());
        assertEquals("", shown(R.id.txt_converted));
        press(R.id.buttoncorrect, R.id.buttoncorrect);
        assertNull(input.getError());
        // Two deletions leave 1, which parses again and clears the error: 1 × 1.8 + 32 = 33.8.
        assertEquals("33.8", shown(R.id.txt_converted));
    }

    @Test
    public void swapConvertsFahrenheitToCelsiusAndBack() {
        press(R.id.image_view);
        assertEquals("Fahrenheit", shown(R.id.amount_txt1));
        assertEquals("Celsius", shown(R.id.amount_txt2));
        assertEquals(R.drawable.fahrenheit, shadowOf(((ImageView) activity.findViewById(R.id.country_flag1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.celsius, shadowOf(((ImageView) activity.findViewById(R.id.country_flag2)).getDrawable()).getCreatedFromResId());
        press(R.id.button2, R.id.button1, R.id.button2);
        // After the swap the input is Fahrenheit: (212 − 32) ÷ 1.8 = 100 °C.
        assertEquals("100", shown(R.id.txt_converted));

        press(R.id.image_view);
        assertEquals("Celsius", shown(R.id.amount_txt1));
        assertEquals(R.drawable.celsius, shadowOf(((ImageView) activity.findViewById(R.id.country_flag1)).getDrawable()).getCreatedFromResId());
        // Swapping back keeps 212 in the input and converts it as Celsius: 212 × 1.8 + 32 = 413.6.
        assertEquals("413.6", shown(R.id.txt_converted));
    }
}
