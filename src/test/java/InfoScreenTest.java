/*
 * Checks that each text page shows the HelpText value under its key and that the right soft key
 * returns to the menu level it came from. It then checks InfoScreen's line wrapping and scroll
 * limits on the help page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: the text pages, with InfoScreen's wrapping and scroll bounds. */
public class InfoScreenTest extends MIDletHost {

    void showsAndReturns(String label, String key, int screenState) throws InterruptedException {
        open(label);
        assertSame(app.infoScreen, current());
        assertEquals(app.helpText.lookup(key), shownText());
        key(RIGHT_SOFT);
        assertSame(app.menuList, current());
        assertEquals(screenState, app.screenState);
    }

    @Test
    public void everyTextPageShowsItsTextAndReturns() throws InterruptedException {
        // INFO and DESCRIPTION are opened without returning, so each later page sits one level
        // deeper and the expected screenState goes 1, 2, then 5.
        showsAndReturns("ABOUT US", "AboutUs", 1);
        open("INFO");
        showsAndReturns("HELP", "Help", 2);
        showsAndReturns("DISCLAIMER", "Disclaimer", 2);
        open("DESCRIPTION");
        showsAndReturns("ARDAAS", "Ardaas", 5);
        showsAndReturns("GURUDWARA SAHIB", "Gurudwara Sahib", 5);
    }

    @Test
    public void textWrapsToTheScreenAndScrollsWithinIt() throws InterruptedException {
        open("INFO");
        open("HELP");
        WaheGuru.InfoScreen page = app.infoScreen;
        for (int i = 0; i < page.lineCount; i++) {
            assertTrue(page.lines[i], page.font.stringWidth(page.lines[i].trim()) <= page.screenWidth - 20);
        }
        waitFor("the first paint", () -> page.visibleEnd > 0, 2000);
        assertTrue("the help text is longer than a screen", page.visibleEnd < page.lineCount);

        key(UP);
        assertEquals("up at the top stays there", 0, page.scrollOffset);
        // From offset 0, DOWN gives 1 and 8 gives 2, then 2 steps back to 1. So 8 and 2 scroll
        // like DOWN and UP.
        key(DOWN);
        key('8');
        assertEquals(2, page.scrollOffset);
        key('2');
        assertEquals(1, page.scrollOffset);
        // lineCount presses are more than enough to reach the bottom. There visibleEnd equals
        // lineCount, and one more DOWN leaves the offset unchanged.
        for (int i = 0; i < page.lineCount; i++) {
            key(DOWN);
        }
        assertEquals("down stops at the last line", page.lineCount, page.visibleEnd);
        int bottom = page.scrollOffset;
        key(DOWN);
        assertEquals(bottom, page.scrollOffset);
    }
}
