/*
 * Reads the whole stream before checking it, and accepts only audio/amr data that begins with the
 * AMR header. MMAPI's Manager also serves other content types.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

/**
 * Stand-in for the phone's AMR player, a device that MicroEmulator lacks (its own Manager gives
 * null for "audio/amr") and these machines have no sound card for. It takes the place of
 * MicroEmulator's Manager on the class path. The Player it returns reads the clip, keeps its state
 * and loop count as MMAPI says, and writes a line to standard output when the clip starts playing
 * and when it stops; no sound is made.
 */
public final class Manager {

    private static final String AMR_HEADER = "#!AMR\n";

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        ByteArrayOutputStream clip = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = stream.read(buffer)) != -1;) {
            clip.write(buffer, 0, n);
        }
        stream.close();
        if (!"audio/amr".equals(type) || !new String(clip.toByteArray(), "ISO-8859-1").startsWith(AMR_HEADER)) {
            throw new MediaException("not an AMR clip: " + type);
        }
        Player player = new AmrPlayer(type, clip.size());
        MIDletBridge.addMediaPlayer(player);
        return player;
    }

    private static final class AmrPlayer implements Player {

        private final String type;
        private final int size;
        private int state = UNREALIZED;
        private int loopCount = 1;

        AmrPlayer(String type, int size) {
            this.type = type;
            this.size = size;
        }

        private void checkOpen() {
            if (state == CLOSED) {
                throw new IllegalStateException("player is closed");
            }
        }

        public void realize() {
            checkOpen();
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        public void start() {
            prefetch();
            if (state != STARTED) {
                state = STARTED;
                System.out.println("[media] " + type + " clip of " + size + " bytes playing, loop count " + loopCount);
            }
        }

        public void stop() {
            checkOpen();
            if (state == STARTED) {
                state = PREFETCHED;
                System.out.println("[media] " + type + " clip of " + size + " bytes stopped");
            }
        }

        public void deallocate() {
            checkOpen();
            stop();
            if (state == PREFETCHED) {
                state = REALIZED;
            }
        }

        public void close() {
            if (state != CLOSED) {
                stop();
                state = CLOSED;
                MIDletBridge.removeMediaPlayer(this);
            }
        }

        public void setLoopCount(int count) {
            checkOpen();
            if (state == STARTED) {
                throw new IllegalStateException("player is started");
            }
            if (count == 0) {
                throw new IllegalArgumentException("loop count 0");
            }
            loopCount = count;
        }

        public int getState() {
            return state;
        }

        /**
         * Seeking does nothing here and the media time stays 0. A real player moves its position
         * and returns the time it reached.
         */
        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return type;
        }

        /**
         * Listeners are dropped, so no PlayerListener receives the events a real MMAPI player
         * sends.
         */
        public void addPlayerListener(PlayerListener playerListener) {
        }

        public void removePlayerListener(PlayerListener playerListener) {
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public Control getControl(String controlType) {
            return null;
        }
    }
}
