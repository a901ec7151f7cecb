/*
 * Draws a left-right image menu on a full-screen canvas and passes key presses to a
 * CommandListener. A thread started in the constructor repaints about every 100 ms while the
 * canvas is shown. While the canvas is hidden, the thread waits on the canvas monitor until
 * showNotify wakes it. Each paint draws a three-image banner cycle and a sixteen-frame symbol
 * animation. For the first twenty paints only these appear; after that, paint also draws the
 * items, the footer image and the scroll arrows, and keys are accepted. The selected, firstVisible
 * and lastVisible fields are kept consistent by adjustWindow after each selection change.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MenuCanvas extends FullCanvas implements Runnable {

    CommandListener listener;
    public int screenWidth;
    public int screenHeight;
    /**
     * Capacity of the items array. It is read once when items is created, so changing it later
     * does not resize the array.
     */
    public int maxItems = 20;
    public boolean visible;
    String title;
    Image footerImage = null;
    int itemCount = 0;
    Thread thread = null;
    int selected = 0;
    int visibleRows = 20;
    public int listTop;
    public int listX;
    public int rowGap;
    MenuItem items[] = new MenuItem[maxItems];
    /**
     * Inclusive range of item indices drawn by paint. lastVisible starts at 0 even before any item
     * exists.
     */
    int firstVisible = 0;
    int lastVisible = 0;
    Command leftCommand;
    Command rightCommand;
    Command selectCommand = List.SELECT_COMMAND;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int fontHeight;
    /**
     * Number of items the window spans. The constructor sets it to 1, so adjustWindow keeps only
     * the selected item in view.
     */
    int pageSize;
    WaheGuru game;
    /**
     * Banner step, cycled 1, 2, 3 by drawBanner.
     */
    byte spinStep = 1;
    int frameIndex = 0;
    /**
     * Counts paints up to 20. Below 20, paint shows only the intro animation and keyPressed
     * ignores keys.
     */
    int ticks = 0;
    /**
     * Raised by one per visible pass of run once ticks reaches END, stopping at 30.
     */
    byte speed = 1;
    /**
     * Value of game.screenState for the main menu. Paint shows the exit button rather than the
     * back button for it, and SplashCanvas passes it to showScreen.
     */
    static final byte MAIN_MENU = 1;

    /**
     * Lays out the list from the screen size; for example, a 176x208 screen gives listTop 128 and
     * rowGap 208/21 = 9. The thread starts at once but waits in run until showNotify, because
     * visible starts false.
     */
    public MenuCanvas(WaheGuru wg, CommandListener listener, String title, Image image) {
        screenWidth = getWidth();
        screenHeight = getHeight();
        listTop = screenHeight - 80;
        listX = 150;
        rowGap = screenHeight / 21;
        fontHeight = font.getHeight();
        pageSize = 1;
        try {
            this.listener = listener;
            this.title = title;
            game = wg;
            thread = new Thread(this);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // keeps the selected item inside the visible range
    private final void adjustWindow() {
        // The window is shifted so it starts or ends at selected, then clamped to the list.
        // Example with pageSize 1: selected 3 past lastVisible 2 gives lastVisible 3 and
        // firstVisible 3 - 0 = 3.
        if (selected < firstVisible) {
            firstVisible = selected;
            lastVisible = selected + (pageSize - 1);
        } else if (selected > lastVisible) {
            lastVisible = selected;
            firstVisible = selected - (pageSize - 1);
        } else if (lastVisible - firstVisible < pageSize - 1) {
            firstVisible--;
        }
        // The clamps run after the shift. With no items, lastVisible becomes -1 and firstVisible
        // 0, so paint draws nothing.
        if (lastVisible >= itemCount) {
            lastVisible = itemCount - 1;
        }
        if (firstVisible < 0) {
            firstVisible = 0;
        }
    }

    /**
     * One menu entry. Paint draws only its image; addItem stores the label as well.
     */
    static class MenuItem {

        public String label;
        public Image image = null;
    }

    /**
     * Draws the background and one of three banner images, advancing spinStep so successive paints
     * show image 1, 2, 3, 1 and so on. Any other spinStep value draws only the background.
     */
    public final void drawBanner(Graphics g) {

        g.drawImage(game.menuBackImage, 0, 0, 0);

        switch (spinStep) {
            case 1: // draw first image of animation
                g.drawImage(game.image1, 68, 0, 0);
                spinStep++;
                return;

            case 2: // draw second image of animation
                g.drawImage(game.image2, 68, 0, 0);
                spinStep++;
                return;

            case 3: // draw third image of animation
                g.drawImage(game.image3, 68, 0, 0);
                spinStep = 1;
                return;
        }
    }

    // draws the current one of the sixteen animation frames and advances to the next
    public final void drawAnimation(Graphics g) {
        switch (frameIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                g.drawImage(game.symbolImages[frameIndex], 85, 12, 0);
                frameIndex++;
                return;

            // The last frame resets frameIndex to 0, so the symbolImages index stays between 0 and
            // 15.
            case 15:
                g.drawImage(game.symbolImages[frameIndex], 85, 12, 0);
                frameIndex = 0;
                return;
        }
    }

    /**
     * Each half of paint has its own try block, so an exception while drawing items still lets the
     * soft-key buttons and arrows draw.
     */
    public final void paint(Graphics g) {
        try {
            int i = 0;

            g.setColor(255, 255, 255);
            drawBanner(g);
            drawAnimation(g);

            // ticks advances only here, so the intro lasts twenty paints, about two seconds at the
            // run loop's 100 ms wait.
            if (ticks < 20) {
                ticks++;
            } else {
                if (footerImage != null) {
                    g.drawImage(footerImage, listX - 110, 133, Graphics.HCENTER | Graphics.TOP);
                }
                if (itemCount <= 0) {
                    g.setColor(0, 0, 0);
                    g.drawString("No Data", (screenWidth - g.getFont().stringWidth("No Data")) / 2 + 1, listTop, Graphics.TOP | Graphics.LEFT);
                } else {
                    i = firstVisible;

                    // Walks the inclusive window. The selected item is drawn 30 px left and 22 px
                    // lower than the others, and is skipped when game.hideSelectedItem is set.
                    while (i <= lastVisible) {

                        if (selected == i) {
                            if (!game.hideSelectedItem) {
                                g.drawImage(items[i].image, listX - 30, listTop + 0 * (fontHeight + rowGap) + 22, Graphics.HCENTER | Graphics.TOP);
                            }
                        } else {
                            g.drawImage(items[i].image, listX, listTop + 0 * (fontHeight + rowGap), Graphics.HCENTER | Graphics.TOP);
                        }

                        i++;
                    }
                }
            }
        } catch (Exception ex) {
        }
        try {

            // The left command's image goes at the bottom right: exit on the main menu, back
            // elsewhere. The right command's image goes at the bottom left.
            if (game.screenState == MAIN_MENU) {
                if (leftCommand != null) {
                    g.drawImage(game.exitButtonImage, screenWidth - game.exitButtonImage.getWidth(), screenHeight - game.exitButtonImage.getHeight(), 0);
                }
            } else if (leftCommand != null) {
                g.drawImage(game.backButtonImage, screenWidth - game.backButtonImage.getWidth(), screenHeight - game.backButtonImage.getHeight(), 0);
            }

            if (rightCommand != null) {
                g.drawImage(game.selectButtonImage, 1, screenHeight - game.selectButtonImage.getHeight(), 0);
            }

            g.setClip(0, 0, 176, 208);

            // Arrows appear only when items lie before or after the window.
            if (ticks >= 20) {
                if (firstVisible > 0) {
                    g.drawImage(game.leftArrowImage, 19, 162, 0);
                }

                if (lastVisible < itemCount - 1) {
                    g.drawImage(game.rightArrowImage, 58, 162, 0);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Clears whichever slot holds cmd, so paint stops drawing its button and keyPressed stops
     * dispatching it.
     */
    public final void removeCommand(Command cmd) {
        if (cmd == leftCommand) {
            leftCommand = null;
        } else if (cmd == rightCommand) {
            rightCommand = null;
        }
        super.removeCommand(cmd);
    }

    /**
     * Option 0 fills the left slot and any other value fills the right. These fields are what
     * keyPressed dispatches on the soft-key codes.
     */
    public final void setCommand(Command cmd, int option) {
        if (option == 0) {
            leftCommand = cmd;
        } else {
            rightCommand = cmd;
        }
    }

    public final void keyPressed(int keyCode) {
        // keys are ignored until the intro frames have been drawn
        if (ticks >= 20) {
            // LEFT and RIGHT move the selection with wrap-around. Example with 4 items: LEFT from
            // 0 gives -1, and ((-1 % 4) + 4) % 4 = 3.
            switch (getGameAction(keyCode)) {
                case LEFT: {
                    if (itemCount > 0) {
                        selected--;
                        selected = ((selected % itemCount) + itemCount) % itemCount;
                        adjustWindow();
                        repaint();
                    }
                }
                break;
                case RIGHT: {
                    if (itemCount > 0) {
                        selected++;
                        // Example with 4 items: RIGHT from 3 gives 4 % 4 = 0.
                        selected = selected % itemCount;
                        adjustWindow();
                        repaint();
                    }

                }
                break;
                case FIRE: {
                    // FIRE sends List.SELECT_COMMAND whether or not any items exist.
                    listener.commandAction(List.SELECT_COMMAND, this);

                }
                break;
            }

            // Raw key codes are checked separately from game actions, so a key matching both a
            // game action and a soft-key code triggers both.
            switch (keyCode) {
                case -7: { // right soft key
                    if (rightCommand != null) {
                        listener.commandAction(rightCommand, this);
                    }
                }
                break;
                case -6: { // left soft key
                    if (leftCommand != null) {
                        listener.commandAction(leftCommand, this);
                    }
                }
                break;
            }
        }
    }

    /**
     * Appends at itemCount; the array holds at most maxItems entries. lastVisible grows only while
     * the window is shorter than pageSize, so with pageSize 1 the first item fills the window.
     */
    public final void addItem(String s, Image image) {
        items[itemCount] = new MenuItem();
        items[itemCount].label = s;
        items[itemCount].image = image;
        itemCount++;

        if ((lastVisible - firstVisible) < (pageSize - 1) && (lastVisible < itemCount - 1)) {
            lastVisible++;
        }
    }

    /**
     * The string replaces title, which paint does not draw. Only the image is shown, once ticks
     * reaches 20.
     */
    public final void setFooter(String s, Image i) {
        footerImage = i;
        title = s;
    }

    public final int getSelected() {
        return selected;
    }

    /**
     * adjustWindow clamps the window but not selected, so ind must lie between 0 and itemCount -
     * 1.
     */
    public final void setSelected(int ind, boolean selected) {
        this.selected = ind;
        adjustWindow();
    }

    public final int getCount() {
        return itemCount;
    }

    /**
     * Shifts later entries down one slot and clears the freed last slot. Example: removing index 1
     * of [A, B, C] leaves [A, C, null] with itemCount 2.
     */
    public final void removeItem(int ind) {
        if (ind < itemCount && itemCount > 0) {
            items[ind].image = null;

            for (int i = ind; i < itemCount - 1; i++) {
                items[i] = items[i + 1];
            }

            items[itemCount - 1] = null;
            itemCount--;
            // If selected now points past the end and was the last shown item, it steps back one
            // before the window is adjusted.
            if (selected >= itemCount && selected != 0) {
                if (lastVisible == selected) {
                    selected--;
                }
            }
            adjustWindow();

            repaint();
        }
    }

    /**
     * Clears game.showingInfo, marks the canvas visible and wakes the run thread, which waits on
     * this same monitor.
     */
    public final void showNotify() {
        try {
            game.showingInfo = false;
            visible = true;

            synchronized (this) {
                notify();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Stops sound 1 unless game.showingInfo is set. Clearing visible makes run wait on its next
     * pass.
     */
    public final void hideNotify() {
        try {
            if (game.showingInfo == false) {
                game.stopSound(1);
            }
            visible = false;
        } catch (Exception ex) {
        }
    }

    /**
     * Threshold for ticks, at or above which run raises speed.
     */
    final byte END = 18;

    /**
     * Loops while the thread field still refers to the current thread. While visible, wait(100)
     * paces repaints, and a notify from showNotify can cut the wait short.
     */
    public final void run() {
        Thread t = Thread.currentThread();

        while (t == thread) {
            if (visible) {
                try {
                    synchronized (this) {
                        wait(100);
                    }
                } catch (Exception ex) {
                }

                if (ticks >= END) {
                    if (speed < 30) {
                        speed++;
                    }
                }
                repaint();
            } else {
                // sleep until showNotify wakes the thread; visible is read again under the lock, so
                // a showNotify that came after the check above is not missed
                try {
                    synchronized (this) {

                        if (!visible) {
                            wait();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }
}
