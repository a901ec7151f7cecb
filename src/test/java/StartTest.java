import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the splash slides its logos for 250 frames, then the main menu opens. */
public class StartTest extends MIDletHost {

    @Test
    public void splashGivesWayToTheMainMenu() {
        assertTrue(app.splashScreen.frameCount >= 250);
        assertEquals(1, app.screenState);
        assertArrayEquals(new String[] {"PUJA", "INFO", "SETTINGS", "ABOUT US"}, menuLabels());
        assertEquals(0, app.menuList.getSelected());
    }
}
