/*
 * Walks all four menu levels with the soft keys, checking the level number and the item labels at
 * each one. It ends by pressing Exit on the main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 2: left and right wrap, select opens each level, Back goes up, Exit ends the MIDlet. */
public class MenuTest extends MIDletHost {

    void shows(int screenState, String... labels) {
        assertSame(app.menuList, current());
        assertEquals(screenState, app.screenState);
        assertArrayEquals(labels, menuLabels());
    }

    @Test
    public void menuLevelsOpenWrapAndGoBack() throws InterruptedException {
        // The main menu has four items, so left from item 0 wraps to 3 and right from 3 wraps back
        // to 0. FIRE then opens the selected PUJA.
        key(LEFT);
        assertEquals("left wraps to the last item", 3, app.menuList.getSelected());
        key(RIGHT);
        assertEquals("right wraps to the first item", 0, app.menuList.getSelected());
        key(FIRE);
        shows(6, "GURU GRANTH SAHIB", "GURU DARSHAN", "GURUBANI");
        key(RIGHT_SOFT);
        shows(1, "PUJA", "INFO", "SETTINGS", "ABOUT US");

        key(RIGHT);
        key(LEFT_SOFT);
        shows(2, "DESCRIPTION", "HELP", "DISCLAIMER");
        key(LEFT_SOFT);
        shows(5, "ARDAAS", "GURUDWARA SAHIB");
        key(RIGHT_SOFT);
        shows(2, "DESCRIPTION", "HELP", "DISCLAIMER");
        key(RIGHT_SOFT);

        open("SETTINGS");
        shows(3, "SOUND");
        key(LEFT_SOFT);
        shows(4, "ON", "OFF");
        key(RIGHT_SOFT);
        shows(3, "SOUND");
        key(RIGHT_SOFT);
        shows(1, "PUJA", "INFO", "SETTINGS", "ABOUT US");

        // Instead of settling after the press, the test polls for up to 5 seconds until
        // MIDletBridge no longer reports this app as the current MIDlet.
        press(RIGHT_SOFT);
        waitFor("Exit to end the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != app, 5000);
        assertFalse(app.menuList.visible);
    }
}
