/*
 * Checks the home screen against the test server. It covers the category rows and their icons
 * after login, a tap on a category opening Servicess in frame_main, the two menu positions, and
 * the refusal message shown without a login.
 */
package salon.isdo.work.glossycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import salon.isdo.work.glossycity.Activities.CartActivity;
import salon.isdo.work.glossycity.Activities.MainActivity;
import salon.isdo.work.glossycity.Activities.SettingActivity;
import salon.isdo.work.glossycity.Fragments.Servicess;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void categoriesShowWithIconsAndTapOpensServicess() throws Exception {
        login("secret1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recycler);
        // Waits for three rows and for the third row's icon, since the icon is set after the rows
        // appear; only then do the assertions see a full list.
        waitFor(() -> list.getChildCount() == 3
                && ((ImageView) list.getChildAt(2).findViewById(R.id.iv_cardMain)).getDrawable() != null);
        String[] labels = {"Hair", "Nails", "Skin"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_cardMain)).getText().toString());
        }

        // Tapping the second row opens Servicess with that category's id "2", which the fragment
        // shows as "Category 2".
        list.getChildAt(1).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_main) != null);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame_main);
        assertTrue(fragment instanceof Servicess);
        assertEquals("2", fragment.getArguments().getString("id"));
        assertEquals("Category 2", ((TextView) fragment.getView().findViewById(R.id.id)).getText().toString());

        // Back removes the fragment, so frame_main is empty again.
        main.onBackPressed();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_main) == null);
    }

    @Test
    public void menuOpensCartAndSettings() throws Exception {
        // No login here, since the menu works without the category request.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView menu = main.findViewById(R.id.menu);
        // Positions 0 and 1 follow the order of Menuscreen in MainActivity.
        shadowOf(menu).performItemClick(0);
        assertEquals(CartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(menu).performItemClick(1);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        // Without a login the server refuses the session, its Message appears as a toast, and no
        // adapter is set.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Session expired, please login again", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) main.findViewById(R.id.recycler)).getAdapter());
    }
}
