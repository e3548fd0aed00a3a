/*
 * A spinner that lets the user tick several entries. setItems fills the items and resets the
 * selection, and it must be called before the first click because performClick reads items and
 * selected directly. Each click opens a dialog that changes the shared selected array in place.
 * When the dialog is dismissed, the spinner's single displayed entry is rebuilt and the listener
 * receives that same array. setSelectedItem pre-ticks entries by their text.
 */
package com.dorririx.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.renritor.R;

import java.util.List;

/**
 * A spinner whose click opens a multi-choice dialog. Index x of getSelectedItems() belongs to
 * items.get(x). It shows the chosen items joined by commas, or allText when none is chosen.
 */
public class MultiSpinner extends AppCompatSpinner {

    private List<String> items;
    /**
     * Parallel to items: it always has items.size() entries and is created again on each setItems.
     */
    private boolean[] selected;
    private String allText;
    private MultiSpinnerListener listener;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            // Ticks are written to selected as they happen, so closing the dialog without OK keeps
            // them too.
            new AlertDialog.Builder(getContext(), R.style.DialogStyle)
                    .setMultiChoiceItems(items.toArray(new String[0]), selected,
                            (dialog, which, isChecked) -> selected[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(dialog -> {
                        refreshText();
                        listener.onItemsSelected(selected);
                    })
                    .show();
        }
        // Returns true even when disabled, so the click counts as handled.
        return true;
    }

    /**
     * Starts with nothing selected.
     */
    public void setItems(List<String> items, String allText, MultiSpinnerListener listener) {
        this.items = items;
        this.allText = allText;
        this.listener = listener;
        // Arrays returned earlier by getSelectedItems stop following the selection after this.
        selected = new boolean[items.size()];
        refreshText();
    }

    public boolean[] getSelectedItems() {
        return selected;
    }

    /**
     * Adds the item to the selection; text that is not one of the items is ignored.
     */
    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selected[index] = true;
            refreshText();
        }
    }

    private void refreshText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                if (text.length() > 0)
                    text.append(", ");
                text.append(items.get(i));
            }
        }
        String shown = text.length() > 0 ? text.toString() : allText;
        // The adapter holds one string, so the spinner always shows that text. Example: with items
        // A, B, C and B and C ticked, it shows "B, C".
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[] {shown}));
    }

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }
}
