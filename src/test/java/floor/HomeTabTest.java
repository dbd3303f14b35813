package floor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralelix.shell.MainActivity;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.home.floor.HomeFloorFragment;

/** The home tab: the main screen opens on HomeFloorFragment, which shows the server's home floors. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void mainScreenOpensOnTheHomeFloors() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page instanceof HomeFloorFragment);
        List<String> texts = new ArrayList<>();
        collect(page.getView(), texts);
        // the notice floor and a category banner (server/data.json)
        assertTrue(texts.toString(), texts.contains("Super Deals"));
        assertTrue(texts.toString(), texts.contains("Dresses"));
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
