package app.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bralelix.shell.MainActivity;
import com.welteria.module.search.impl.activate.SearchActivateActivity;
import com.welteria.module.search.impl.category.sub.SubCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.core.ids.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Category tab: the main screen's category tab lists the categories; a tap opens the
 * sub-category page, which lists that category's sub-categories and products.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    @Test
    public void categoryTabListsCategoriesAndATapOpensItsSubCategories() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // tabName selects the category tab on start.
        intent.putExtra("tabName", "category");
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = main.getWindow().getDecorView();
        // Categories load asynchronously. If they never show up, the message lists the texts that
        // were found.
        assertTrue(String.valueOf(SearchTestSupport.texts(root)),
                SearchTestSupport.await(() -> SearchTestSupport.texts(root).contains("Shoes")));
        assertTrue(SearchTestSupport.texts(root).containsAll(Arrays.asList("Dresses", "Shoes", "Bags")));

        View shoes = SearchTestSupport.find(root, "Shoes");
        ((View) shoes.getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        // Shoes carries id 200002, the same id the sub-category test opens with.
        assertEquals("200002", next.getStringExtra("cateId"));

        // Tapping the navigation bar opens the search activation page.
        root.findViewById(ViewIds.NAVIGATION_BAR).performClick();
        assertEquals(SearchActivateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subCategoryPageListsSubCategoriesAndProducts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class);
        intent.putExtra("cateId", "200002");
        intent.putExtra("cateName", "Shoes");
        Activity page = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(String.valueOf(SearchTestSupport.texts(root)),
                SearchTestSupport.await(() -> SearchTestSupport.texts(root).contains("Leather Sandals")));
        List<String> texts = SearchTestSupport.texts(root);
        // The page shows the category name, its sub-categories, a Products heading and that
        // category's products.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Shoes", "Sneakers", "Sandals", "Products", "Canvas Sneakers")));
        // A product from another category must not appear.
        assertFalse(texts.contains("Woven Tote Bag"));

        ((View) SearchTestSupport.find(root, "Canvas Sneakers").getParent()).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // A product opens its item page by url, 1003 for Canvas Sneakers.
        assertTrue(next.getDataString().startsWith("https://www.storefront.example/item/1003.html"));
    }
}
