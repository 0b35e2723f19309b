package com.bravilor;

/**
 * Holds the listener for brush colour, opacity and size changes.
 */
public class PropertiesPanel {

    public interface Properties {
        void onBrushColorChanged(int colorCode);

        void onBrushOpacityChanged(int opacity);

        void onBrushSizeChanged(int brushSize);
    }

    private Properties properties;

    /**
     * Replaces any earlier listener, so only one is kept.
     */
    public void setListener(Properties properties) {
        this.properties = properties;
    }
}
