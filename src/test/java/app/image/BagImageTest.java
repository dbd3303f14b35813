package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.welteria.welteria.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;

import server.ImageFiles;
import server.ServerStandIn;

/**
 * A remote image on a screen the program shows: the bag's product row loads the product's picture
 * from the server stand-in, with the start's placeholder until it arrives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BagImageTest {

    @After
    public void tearDown() throws Exception {
        Painters.reset();
    }

    /**
     * Depth-first search for a TextView whose text is exactly the given text, then climbs to the
     * ancestor that sits directly in a RecyclerView, which is the row. Returns null when no view
     * holds the text.
     */
    static View rowOf(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (view != null && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bagRowShowsTheProductPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStandIn.get().start();
        GdmNetConfig.switchUser(app, "20001", "sid-20001", "20001");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/trade/shoppingbag.html"));
        intent.setPackage(app.getPackageName());
        // Resolving the deep link finds the activity declared for the bag URL, so the test follows
        // the manifest's mapping rather than naming a class.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        intent.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Activity bag = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        View[] row = new View[1];
        Drawable[] first = new Drawable[1];
        // first[0] is taken only the first time the row appears, so it holds the drawable shown
        // before the picture arrives.
        assertTrue(Painters.waitUntil(() -> {
            row[0] = rowOf(bag.getWindow().getDecorView(), "Summer Floral Dress");
            if (row[0] != null && first[0] == null) {
                first[0] = ((RemoteImageView) row[0].findViewById(R.id.riv_product_image)).getDrawable();
            }
            return row[0] != null;
        }));
        RemoteImageView image = row[0].findViewById(R.id.riv_product_image);
        assertNotNull("placeholder while loading", first[0]);
        // A width of 64 tells the served picture apart from the placeholder.
        assertTrue(Painters.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64));
        // colorOf gives the RGB value, and ORing in full alpha matches the opaque pixel getPixel
        // returns.
        assertEquals(0xff000000 | ImageFiles.colorOf("p1001.jpg"),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
        // The placeholder seen first was created from the start's default-and-error drawable.
        assertEquals(R.drawable.ic_painter_default_and_error, shadowOf(first[0]).getCreatedFromResId());
    }
}
