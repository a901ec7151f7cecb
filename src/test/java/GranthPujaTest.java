/*
 * Plays the GURU GRANTH SAHIB page from its opening animation through the chadar, flowers and
 * yatra to the end screen, twice, and then leaves for the main menu. Both runs share
 * offerUntilTheEnd, so its checks must hold on a replay as well as on the first showing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Job 3: PUJA > GURU GRANTH SAHIB, through the offerings to the end screen. */
public class GranthPujaTest extends MIDletHost {

    PujaCanvas puja;

    @Before
    public void openGranth() throws InterruptedException {
        open("PUJA");
        open("GURU GRANTH SAHIB");
        puja = app.animScreen;
        assertSame(puja, current());
    }

    /**
     * Offerings count only in order: key 2 is ignored until key 1 has moved state from 1 to 2.
     * Each waitFor polls every 20 ms up to its limit, because the animation advances on its own
     * between key presses.
     */
    void offerUntilTheEnd() throws InterruptedException {
        assertEquals(1, puja.state);
        String text = puja.scrollText.toString();
        waitFor("the Granth and three passes of the panels", () -> !puja.animating, 30000);
        assertTrue(puja.showGranth);
        assertEquals(3, puja.loops);
        assertNotEquals("the text scrolls", text, puja.scrollText.toString());

        key('2');
        assertFalse("key 2 is ignored before the chadar", puja.animating);
        key('1');
        assertEquals(2, puja.state);
        waitFor("the chadar", () -> puja.canOfferFlowers, 5000);
        assertTrue(puja.showChadar);
        key('2');
        assertEquals(3, puja.state);
        waitFor("the yatra", () -> puja.yatraScrolling, 5000);
        assertTrue(puja.showFlowers);

        key(RIGHT_SOFT);
        assertSame("the right soft key is ignored during the yatra", puja, current());
        assertTrue(puja.yatraScrolling);
        waitFor("the end screen", () -> puja.ended, 30000);
        assertFalse(puja.yatraScrolling);
    }

    @Test
    public void offeringsLeadToTheEndScreenWhichReplaysOrOpensTheMenu() throws InterruptedException {
        offerUntilTheEnd();
        // On the end screen the right soft key replays the page with offeringMode and showChadar
        // cleared. The left soft key goes to the main menu, screenState 1.
        key(RIGHT_SOFT);
        assertSame(puja, current());
        assertFalse(puja.offeringMode);
        assertFalse(puja.showChadar);
        offerUntilTheEnd();

        key(LEFT_SOFT);
        assertSame(app.menuList, current());
        assertEquals(1, app.screenState);
    }
}
