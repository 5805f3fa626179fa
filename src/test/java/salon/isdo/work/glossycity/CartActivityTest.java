/*
 * Drives CartActivity against the test server after a login through the Login screen. openCart
 * starts the activity and waits until the list holds the expected number of rows and has laid out
 * more than one, so the tests can read children by index. The tests check the rows, the details
 * dialog, a delete that the server accepts or refuses together with the total, and that CartValue
 * keeps a set across instances.
 */
package salon.isdo.work.glossycity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import salon.isdo.work.glossycity.Activities.CartActivity;
import salon.isdo.work.glossycity.SharedPreferences.AppPreferences;
import salon.isdo.work.glossycity.SharedPreferences.CartValue;

public class CartActivityTest extends ServerTestBase {
    AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    private CartActivity openCart(int rows) throws Exception {
        CartActivity cart = Robolectric.setupActivity(CartActivity.class);
        RecyclerView list = cart.findViewById(R.id.recycler);
        // The adapter count shows the reply arrived, while the child count shows rows were laid
        // out, so getChildAt(1) is not null.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 1);
        return cart;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void cartShowsItemsAndDeleteKeepsServerCountAndTotalInStep() throws Exception {
        login("secret1");
        CartActivity cart = openCart(3);
        RecyclerView list = cart.findViewById(R.id.recycler);
        // Three items totalling 750, of which the first costs 250 as its price text shows.
        assertEquals("Total Price- Rs. 750", text(cart.getWindow().getDecorView(), R.id.total));
        assertEquals("11", text(list.getChildAt(0), R.id.sid));
        assertEquals("Haircut", text(list.getChildAt(0), R.id.name));
        assertEquals("Price :Rs. 250", text(list.getChildAt(0), R.id.price));

        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Manicure", text(details.getWindow().getDecorView(), R.id.name));
        assertEquals("Nail shaping and polish", text(details.getWindow().getDecorView(), R.id.desc));

        // Deleting the 250 item leaves 750 − 250 = 500, and the cart value then holds the new
        // count of 2.
        list.getChildAt(0).findViewById(R.id.close).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Total Price- Rs. 500", text(cart.getWindow().getDecorView(), R.id.total));
        assertEquals("2", prefs.getCartValue());
        // A fresh CartActivity must load two rows, so the delete reached the server and was not
        // only taken out of the list.
        openCart(2);
    }

    @Test
    public void refusedDeleteShowsMessageAndKeepsRow() throws Exception {
        login("secret1");
        CartActivity cart = openCart(3);
        // Changing the stored token after the rows loaded makes only the next request, the delete,
        // be refused.
        prefs.setToken("expired");
        RecyclerView list = cart.findViewById(R.id.recycler);
        list.getChildAt(0).findViewById(R.id.close).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
        // After the refusal the row count and the total stay as they were.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Total Price- Rs. 750", text(cart.getWindow().getDecorView(), R.id.total));
    }

    @Test
    public void cartValueSetReadsBackThroughAnotherInstance() {
        // Written through one CartValue and read through a second, so the set must be stored
        // outside the instance.
        new CartValue(RuntimeEnvironment.getApplication()).setToken(new HashSet<>(Arrays.asList("11", "12")));
        assertEquals(new HashSet<>(Arrays.asList("11", "12")), new CartValue(RuntimeEnvironment.getApplication()).getToken());
    }
}
