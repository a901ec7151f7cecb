/*
 * Reads help.txt from the class path with no MIDlet running. It checks that lookups ignore case,
 * that values lose their newlines and that an absent key gives null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** HelpText's format, read from the help.txt that the MIDlet ships. */
public class HelpTextTest {

    @Test
    public void keysAreCaseBlindAndValuesRunToTheNextHashWithoutNewlines() {
        HelpText help = new HelpText("/help.txt");
        String ardaas = help.lookup("Ardaas");
        assertTrue(ardaas.startsWith("Ardaas is the prayer of the Sikhs"));
        assertTrue(ardaas.endsWith("Sarbat da Bhala."));
        assertFalse(ardaas.contains("\n"));
        assertEquals(ardaas, help.lookup("ARDAAS"));
        assertTrue(help.lookup("Gurudwara Sahib").startsWith("The Gurudwara Sahib"));
        // Keys guru0 to guru9 must each exist, since the gallery looks them up by index.
        for (int i = 0; i < 10; i++) {
            assertTrue(help.lookup("guru" + i).startsWith("Guru "));
        }
        assertNull("an unknown key gives null", help.lookup("guru10"));
    }
}
