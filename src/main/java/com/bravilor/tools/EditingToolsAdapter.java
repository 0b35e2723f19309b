/*
 * Word strip of every ToolType by name; a tap passes that tool to the OnItemSelected callback.
 */
package com.bravilor.tools;

/**
 * The editor's tool strip: one word per tool.
 */
public class EditingToolsAdapter extends WordAdapter<ToolType> {

    public interface OnItemSelected {
        void onToolSelected(ToolType toolType);
    }

    private final OnItemSelected onItemSelected;

    public EditingToolsAdapter(OnItemSelected onItemSelected) {
        // Built from ToolType.values(), so each tool's adapter position equals its ordinal.
        super(ToolType.values());
        this.onItemSelected = onItemSelected;
    }

    @Override
    protected void onPick(ToolType toolType) {
        onItemSelected.onToolSelected(toolType);
    }
}
