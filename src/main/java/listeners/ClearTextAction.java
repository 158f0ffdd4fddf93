package listeners;

import android.widget.EditText;

// ClickHandler's kind 0; nothing in the app creates one
public abstract class ClearTextAction {
    /**
     * Public and never set here, so it stays null until assigned.
     */
    public EditText editText;

    public abstract void updateState();
}
