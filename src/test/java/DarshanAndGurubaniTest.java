/*
 * Checks the GURU DARSHAN gallery and the GURUBANI page of the PUJA submenu. Each test starts on
 * PUJA, because JUnit runs the inherited toMainMenu before openPuja.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Jobs 4 and 5: PUJA > GURU DARSHAN, the gallery of the ten Gurus, and PUJA > GURUBANI. */
public class DarshanAndGurubaniTest extends MIDletHost {

    @Before
    public void openPuja() throws InterruptedException {
        open("PUJA");
    }

    @Test
    public void galleryPagesWithinTheTenGurusAndOpensTheirText() throws InterruptedException {
        open("GURU DARSHAN");
        PujaCanvas puja = app.animScreen;
        assertSame(puja, current());
        assertTrue(puja.guruMode);

        // Left from index 0 must not wrap. Ten presses of right then show that the index stops at
        // 9 instead of reaching 10.
        key(LEFT);
        assertEquals("left on the first Guru stays there", 0, puja.guruIndex);
        for (int i = 0; i < 10; i++) {
            key(RIGHT);
        }
        assertEquals(9, puja.guruIndex);
        key(LEFT);
        assertEquals(8, puja.guruIndex);

        // The left soft key opens the text stored under guru plus the index, so index 8 gives
        // guru8. The right soft key then returns to the same Guru.
        key(LEFT_SOFT);
        assertSame(app.infoScreen, current());
        assertEquals(app.helpText.lookup("guru8"), shownText());
        key(RIGHT_SOFT);
        assertSame(puja, current());
        assertEquals(8, puja.guruIndex);

        key(RIGHT_SOFT);
        assertSame(app.menuList, current());
        assertEquals(6, app.screenState);
        assertFalse(puja.guruMode);
    }

    @Test
    public void gurubaniPageReturnsToTheMenu() throws InterruptedException {
        open("GURUBANI");
        assertSame(app.animScreen, current());
        assertTrue(app.animScreen.gurubaniMode);
        key(RIGHT_SOFT);
        assertSame(app.menuList, current());
        assertEquals(6, app.screenState);
    }
}
