import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet as the host does, with no window, and hands keys to the current
 * Displayable as the host does. Surefire gives each test class a JVM of its own.
 */
public abstract class MIDletHost {

    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static WaheGuru app;

    @BeforeClass
    public static void startMIDlet() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "WaheGuru"});
        app = (WaheGuru) MIDletBridge.getCurrentMIDlet();
        waitFor("the main menu", () -> current() == app.menuList && app.menuList.ticks >= 20, 20000);
    }

    static Displayable current() {
        return app.display.getCurrent();
    }

    /** Each test begins on the main menu. */
    @Before
    public void toMainMenu() throws InterruptedException {
        if (current() != app.menuList || app.screenState != 1) {
            app.display.callSerially(() -> app.showScreen(MenuCanvas.MAIN_MENU));
            settle();
        }
    }

    /** Presses a key and waits until the host has handled it and the screen changes it asked for. */
    static void key(int keyCode) throws InterruptedException {
        press(keyCode);
        settle();
    }

    static void press(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch handled = new CountDownLatch(1);
            app.display.callSerially(handled::countDown);
            assertTrue("host handles the key", handled.await(5, TimeUnit.SECONDS));
        }
    }

    static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static String[] menuLabels() {
        String[] labels = new String[app.menuList.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = app.menuList.items[i].label;
        }
        return labels;
    }

    /** The InfoScreen's lines joined again. */
    static String shownText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < app.infoScreen.lineCount; i++) {
            text.append(app.infoScreen.lines[i]);
        }
        return text.toString().trim();
    }

    /** Moves right to the item with this label and selects it with the left soft key. */
    static void open(String label) throws InterruptedException {
        for (int i = 0; i < app.menuList.getCount() && !label.equals(menuLabels()[app.menuList.getSelected()]); i++) {
            key(RIGHT);
        }
        key(LEFT_SOFT);
    }
}
