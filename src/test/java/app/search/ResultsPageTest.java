package app.search;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelbetra.detail.ProductDetailActivity;
import com.welteria.module.search.impl.category.sub.SubCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.core.ids.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Results page: a keyword typed in the search door, or a sub-category, lists its products in cells
 * rendered by the cell template (name and price); a tap on a cell opens its product.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsPageTest {

    @Test
    public void keywordFromTheDoorShowsItsProductsAndATapOpensOne() {
        Activity page = SearchTestSupport.open(SearchTestSupport.submit(SearchTestSupport.door(), "dress"));
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.cells(page).size() == 8));
        assertEquals(Arrays.asList("Summer Floral Dress", "USD 19.99", "Striped Shirt Dress", "USD 22.40", "Knit Sweater Dress", "USD 26.50",
                "Polka Dot Sundress", "USD 18.60"), SearchTestSupport.cells(page));

        SearchTestSupport.tap(SearchTestSupport.find(page.getWindow().getDecorView(), "Summer Floral Dress"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("productId"));
    }

    @Test
    public void aKeywordWithASlashIsSearchedAsTyped() {
        Activity page = SearchTestSupport.open(SearchTestSupport.submit(SearchTestSupport.door(), "shirt/dress"));
        TextView title = page.findViewById(ViewIds.resultTitle);
        assertTrue(SearchTestSupport.await(() -> "shirt/dress".contentEquals(title.getText())));
    }

    @Test
    public void aSubCategoryShowsItsProducts() {
        Activity main = SearchTestSupport.categoryTab();
        SearchTestSupport.tap(SearchTestSupport.find(main.getWindow().getDecorView(), "Dresses"));
        Activity sub = Robolectric.buildActivity(SubCategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.find(sub.getWindow().getDecorView(), "Skirts") != null));
        SearchTestSupport.tap(SearchTestSupport.find(sub.getWindow().getDecorView(), "Skirts"));

        Activity page = SearchTestSupport.open(shadowOf(sub).getNextStartedActivity());
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.cells(page).size() == 10));
        assertEquals(Arrays.asList("Summer Floral Dress", "USD 19.99", "Linen Midi Skirt", "USD 14.50"), SearchTestSupport.cells(page).subList(0, 4));
    }
}
