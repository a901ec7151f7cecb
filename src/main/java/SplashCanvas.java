/*
 * Plays a timed logo intro on a full-screen canvas and then switches to the main menu. showNotify
 * creates the worker thread when none exists. While running is set, each pass slides three logo
 * images toward their resting spots in turn, sleeps 20 ms, advances frameCount and repaints. After
 * 250 frames the pass clears thread, which ends the loop, and calls game.showScreen with
 * MenuCanvas.MAIN_MENU. hideNotify clears running, which stops the motion.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends FullCanvas implements Runnable {

    WaheGuru game;
    private Thread thread;
    boolean running;
    int frameCount = 0;
    int width = 176;
    int height = 208;
    Image backgroundImage = null;
    Image bottomImage = null;
    Image godImage = null;
    Image mImage = null;
    int godY = 1;
    int bottomX = 0;
    int mX;
    /**
     * Shared by the three logo steps in run. Whichever step is not advancing sets or clears it,
     * and since the steps run in order, that value gates the steps after it.
     */
    boolean animDone;
    Alert alert;

    /**
     * Loads the four images. A load failure is swallowed, leaving later images null and their
     * positions at the field defaults.
     */
    public SplashCanvas(WaheGuru wg) {
        this.game = wg;
        try {
            backgroundImage = Image.createImage("/m2god/M2God_bg.jpg");
            godImage = Image.createImage("/m2god/god.png");
            mImage = Image.createImage("/m2god/m.png");
            bottomImage = Image.createImage("/m2god/2.png");

            // start every logo just outside the screen
            godY = -godImage.getHeight();
            mX = -mImage.getWidth();
            bottomX = -bottomImage.getWidth();

        } catch (Exception e) {
        }
    }

    /**
     * The m logo moves along x at the top, the bottom logo along x at y 52, and god along y at x
     * 10.
     */
    public final void drawLogos(Graphics g) {

        g.drawImage(mImage, mX, -1, 0);
        g.drawImage(bottomImage, bottomX, 52, 0);
        g.drawImage(godImage, 10, godY, 0);
    }

    /**
     * Draws the background and the animated logos.
     */
    public final void paint(Graphics g) {
        try {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, width, height);
            g.drawImage(backgroundImage, 0, 0, 0);
            drawLogos(g);
        } catch (Exception ex) {
        }
    }

    public final void showNotify() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
        running = true;
    }

    public final void hideNotify() {
        running = false;
    }

    public final void run() {
        Thread t = Thread.currentThread();
        while (t == thread) {
            if (running) {
                try {
                    
                    
                    // The m logo moves right 2 px per frame after frame 5, while under x 40 and
                    // before frame 54. Otherwise it steps back 2 px while at or past x 12.
                    if (frameCount > 5) {
                        if (mX < 40 && !animDone && frameCount < 54) {
                            mX += 2;
                        } else {
                            animDone = true;
                            if (mX >= 12) {
                                mX -= 2;
                            } else {
                                animDone = false;
                            }
                        }
                    }
                    // The bottom logo advances between frames 56 and 97 toward x 40, and otherwise
                    // backs off until below x 16.
                    if (bottomX < 40 && !animDone && frameCount > 55 && frameCount < 98) {
                        bottomX += 2;
                    } else {
                        animDone = true;
                        if (bottomX >= 16) {
                            bottomX -= 2;
                        } else {
                            animDone = false;
                        }
                    }//god appearing now
                    // The god logo descends between frames 101 and 187 toward y 114, and otherwise
                    // rises until below y 105.
                    if (godY < 114 && !animDone && frameCount > 100 && frameCount < 188) {
                        godY += 2;
                    } else {
                        animDone = true;
                        if (godY >= 105) {
                            godY -= 2;
                        } else {
                            animDone = false;
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (Exception ex) {
                    }

                    // Clearing thread makes the while test fail in this thread, so the switch to
                    // the main menu runs once per started thread.
                    if (frameCount >= 250) {
                        thread = null;
                        game.showScreen(MenuCanvas.MAIN_MENU);
                    } else {
                        frameCount++;
                    }

                    repaint();
                } catch (Exception ex) {
                    // On failure an alert stays until dismissed, and the loop keeps running.
                    ex.printStackTrace();
                    System.out.println("err in run in astutescreen");
                    alert = new Alert("err in run in astutescreen", ex.toString(), null, AlertType.ALARM);
                    alert.setTimeout(Alert.FOREVER);
                    game.display.setCurrent(alert);
                }

            }
        }

    }
}
