/*
 * Dialog fragment for entering or editing a line of text and choosing its colour from six
 * swatches. show stores the starting text and colour in the fragment's arguments. onCreateView
 * builds a vertical layout with the text field at child 0, the swatch row at child 1 and the Done
 * button at child 2. The current colour lives in colorCode: swatch taps update it and Done reads
 * it. Done always dismisses the dialog, and it calls the listener only when the text is not empty
 * and a listener is set.
 */
package com.bravilor;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/**
 * A text field with a row of colours. Done hands the text and the chosen colour to the listener
 * and closes; an empty text just closes.
 */
public class TextEditorDialog extends DialogFragment {

    /**
     * Used as the fragment tag when the dialog is shown.
     */
    public static final String TAG = TextEditorDialog.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";
    /**
     * Swatches appear left to right in this order; for example, index 2 is Color.RED, 0xFFFF0000.
     */
    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE
    };

    public interface TextEditorListener {
        void onDone(String inputText, int colorCode);
    }

    private TextEditorListener textEditorListener;
    /**
     * The colour handed to onDone. It starts from the argument in onCreateView and changes with
     * each swatch tap.
     */
    private int colorCode;

    public static TextEditorDialog show(@NonNull AppCompatActivity appCompatActivity) {
        // With no text given, the field opens empty and the colour starts as white.
        return show(appCompatActivity, "", Color.WHITE);
    }

    public static TextEditorDialog show(@NonNull AppCompatActivity appCompatActivity,
                                        @NonNull String inputText, int colorCode) {
        // The starting text and colour go in arguments, so they are still there when the
        // fragment's view is rebuilt.
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialog dialog = new TextEditorDialog();
        dialog.setArguments(args);
        dialog.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    public void setOnTextEditorListener(TextEditorListener textEditorListener) {
        this.textEditorListener = textEditorListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.GRAY);

        final EditText inputText = new EditText(context);
        inputText.setText(requireArguments().getString(EXTRA_INPUT_TEXT));
        // Read together with the text, so the field's colour and colorCode start equal.
        colorCode = requireArguments().getInt(EXTRA_COLOR_CODE);
        inputText.setTextColor(colorCode);
        root.addView(inputText);

        LinearLayout colors = new LinearLayout(context);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates both the stored colour and the field, so what is shown matches what
                    // Done sends.
                    colorCode = color;
                    inputText.setTextColor(color);
                }
            });
            // Zero width with weight 1 splits the row evenly among the six swatches, each 96
            // pixels tall.
            colors.addView(swatch, new LinearLayout.LayoutParams(0, 96, 1f));
        }
        root.addView(colors);

        Button done = new Button(context);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first is harmless, because the text is still read from the EditText
                // reference the listener holds.
                dismiss();
                String text = inputText.getText().toString();
                // Empty text, or no listener set, closes the dialog without sending anything.
                if (!TextUtils.isEmpty(text) && textEditorListener != null) {
                    textEditorListener.onDone(text, colorCode);
                }
            }
        });
        root.addView(done);
        return root;
    }
}
