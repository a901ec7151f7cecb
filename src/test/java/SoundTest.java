/*
 * Checks that the sound choice is kept in record 1 of record store DUS. The choice must be
 * preselected when SOUND reopens and read back by a newly built WaheGuru, and each puja page must
 * play its clip only while sound is ON. setSound drives SETTINGS > SOUND and reads the store back,
 * and playsWhileShown inspects the player the page creates.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 7 and 8: Settings > Sound, kept in record store "DUS", and the clip of each puja page. */
public class SoundTest extends MIDletHost {

    /** Opens SETTINGS > SOUND, checks the choice shown, picks ON (0) or OFF (1) and goes back. */
    void setSound(int shown, int choice) throws Exception {
        open("SETTINGS");
        open("SOUND");
        assertEquals(4, app.screenState);
        assertEquals("the stored choice is preselected", shown, app.menuList.getSelected());
        // ON is item 0 and OFF is item 1, so one LEFT or RIGHT reaches the other choice.
        if (choice != shown) {
            key(choice == 0 ? LEFT : RIGHT);
        }
        key(LEFT_SOFT);
        assertEquals(3, app.screenState);
        RecordStore store = RecordStore.openRecordStore("DUS", false);
        // The record's first byte holds the choice: 0 for ON, 1 for OFF.
        assertEquals(choice, store.getRecord(1)[0]);
        store.closeRecordStore();
        assertEquals(choice == 0, app.soundOn);
        key(RIGHT_SOFT);
    }

    @Test
    public void soundChoiceIsStoredPreselectedAndKeptAcrossStarts() throws Exception {
        // Sound is turned OFF and OFF is confirmed as still selected. A WaheGuru built on a
        // separate thread must then read OFF from the store, and ON is set again at the end.
        setSound(0, 1);
        setSound(1, 1);
        WaheGuru[] next = new WaheGuru[1];
        Thread start = new Thread(() -> next[0] = new WaheGuru());
        start.start();
        start.join();
        assertFalse("the next start reads OFF", next[0].soundOn);
        setSound(1, 0);
    }

    /** Opens a puja page: with sound ON its clip starts and repeats, and leaving the page stops it. */
    void playsWhileShown(String page, Supplier<Player> player) throws Exception {
        open("PUJA");
        open(page);
        waitFor(page + " to start its clip", () -> player.get() != null && player.get().getState() == Player.STARTED, 3000);
        Player playing = player.get();
        // loopCount is a private field of the stub player, read by reflection. In MMAPI, -1 means
        // repeat without end.
        Field loopCount = playing.getClass().getDeclaredField("loopCount");
        loopCount.setAccessible(true);
        assertEquals("the clip repeats without end", -1, loopCount.getInt(playing));
        key(RIGHT_SOFT);
        assertSame(app.menuList, current());
        assertEquals(Player.CLOSED, playing.getState());
        assertNull(player.get());
        key(RIGHT_SOFT);
    }

    @Test
    public void pujaPagesPlayTheirClipOnlyWithSoundOn() throws Exception {
        setSound(0, 0);
        playsWhileShown("GURU GRANTH SAHIB", () -> app.aarti1Player);
        playsWhileShown("GURU DARSHAN", () -> app.introPlayer);
        playsWhileShown("GURUBANI", () -> app.aartiPlayer);

        // With sound OFF, the test waits more than three animation steps to give a clip time to
        // start, then finds aarti1Player still null.
        setSound(0, 1);
        open("PUJA");
        open("GURU GRANTH SAHIB");
        waitFor("several paints", () -> app.animScreen.step > 3, 3000);
        assertNull("nothing plays with sound OFF", app.aarti1Player);
    }
}
