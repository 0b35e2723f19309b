/*
 * Editor tools in the order the tool strip shows them; each ordinal is that tool's adapter
 * position.
 */
package com.bravilor.tools;

public enum ToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER,
    HAIR,
    BEARD,
    GLASSES,
    DRESS
}
