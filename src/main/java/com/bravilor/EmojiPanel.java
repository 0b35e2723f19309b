/*
 * Picker dialog of eight emoji strings, drawn as large centred text. The same position indexes
 * EMOJI in both itemView and onPick, so the handed-on string is the one that was tapped.
 */
package com.bravilor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A grid of emoji. A tap hands on the picked emoji's text.
 */
public class EmojiPanel extends PickerPanel<EmojiPanel.EmojiListener> {

    public interface EmojiListener {
        void onEmojiClick(String emojiUnicode);
    }

    /**
     * Each entry is handed on as it stands, so a change here changes both what the grid shows and
     * what the listener receives.
     */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE02",
            "\u2764\uFE0F", "\uD83D\uDC4D", "\u26BD", "\uD83C\uDFC6"
    };

    @Override
    int itemCount() {
        return EMOJI.length;
    }

    @Override
    View itemView(Context context, int position) {
        TextView emoji = new TextView(context);
        emoji.setText(EMOJI[position]);
        // The size is in scaled pixels, the unit of setTextSize(float).
        emoji.setTextSize(32);
        emoji.setGravity(Gravity.CENTER);
        return emoji;
    }

    @Override
    void onPick(EmojiListener listener, int position) {
        listener.onEmojiClick(EMOJI[position]);
    }
}
