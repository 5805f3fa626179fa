package salon.isdo.work.glossycity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not a test): launches the app as its users do, with the stand-in
 * server running and the host's part played, and prints the screen that the app comes to.
 */
public class Start extends ServerTestBase {
    @Test
    public void start() throws Exception {
        Intent next = launch(-1);
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("The app reached " + screen.getClass().getSimpleName() + " (title: " + screen.getTitle() + ")");
    }
}
