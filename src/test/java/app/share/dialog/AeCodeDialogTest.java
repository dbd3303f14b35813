package app.share.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AeCodeDialogTest {

    @Test
    public void shownDialogShowsItsTipAndAnUpdatedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AeCodeDialog dialog = new AeCodeDialog(activity, activity, "Code copied", "en");
        dialog.show();
        TextView tip = dialog.textView;
        assertEquals("Code copied", tip.getText().toString());

        dialog.showTip("Paste the code in the app", "en");
        assertEquals("Paste the code in the app", tip.getText().toString());
    }
}
