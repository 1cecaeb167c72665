// Stand-in for JMyron (webcam capture with a native library, not served by any registry): JMyron.JMyron_2.
package JMyron;

/**
 * A camera that films a test pattern: colour bars that scroll sideways and a bright bar that runs down the
 * picture, one step further at each update. The picture is width x height RGB values, row after row.
 */
public class JMyron_2 {

    private int width;
    private int height;
    private int[] pixels = new int[0];
    private int frame;
    private boolean started;

    public String version() {
        return "stand-in";
    }

    public void start(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
        frame = 0;
        started = true;
        update();
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** The stand-in finds no globs: the picture holds no tracked shapes. */
    public void findGlobs(int on) {
    }

    /** Films the next frame. */
    public void update() {
        if (!started)
            return;
        frame++;
        int bar = Math.max(1, width / 8);
        int line = height == 0 ? 0 : (frame * 4) % height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int band = ((x + frame * 3) / bar) % 8;
                int rgb = ((band & 4) != 0 ? 0xc00000 : 0) | ((band & 2) != 0 ? 0xc000 : 0) | ((band & 1) != 0 ? 0xc0 : 0);
                if (Math.abs(y - line) < 6)
                    rgb = 0xffffff;
                pixels[y * width + x] = rgb;
            }
        }
    }

    /** The last frame filmed. */
    public int[] image() {
        return pixels;
    }

    public void stop() {
        started = false;
    }
}
