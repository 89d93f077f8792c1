/*
 * Declares the contract for an object that takes rate, gain, pan, table, palette and colour
 * settings. It also draws frames, layers, sprites, overlays, backdrops and cursors onto an AWT
 * Component selected by an int id. The interface holds no state, and callers must handle the
 * checked exceptions that several methods may throw.
 */
import java.awt.Component;

public interface Painter {
    /**
     * A constant shared by every implementation; no method declared here takes or returns it.
     */
    int MODE_DEFAULT = 2;

    void setRate(int rate, int check);

    void setGain(int id, int gain, int check) throws Exception;

    void setPan(int pan, byte check);

    void setTable(int id, int[] table, byte check);

    void setMute(int check);

    void setSolo(int check);

    int getLevel(int id, byte check);

    void renderFrame(Component component, int id, boolean flag, byte check) throws Exception;

    void renderLayer(Component component, int id, boolean flag) throws Exception;

    void renderSprite(Component component, int id, boolean flag) throws Exception;

    void renderOverlay(Component component, int id, boolean flag) throws Exception;

    void setScale(int scale, int check) throws Exception;

    void setOffset(int offset, int check) throws Exception;

    int getWidth(int check);

    int getHeight(int check);

    void setPalette(int id, int[] palette);

    void setColors(int id, int[] colors);

    void renderBackdrop(Component component, int id, boolean flag) throws Exception;

    void setDepth(int check);

    int getDepth(int check);

    void renderCursor(Component component, int id, boolean flag) throws Exception;

    void setAlpha(int check);

    void setBlend(int check);

    void setClip(int check);

    void setFlip(int check);
}
