package listeners;

import android.widget.EditText;

// ClickHandler's kind 2; nothing in the app creates one
public abstract class PasswordToggleAction {
    /**
     * Public and never set here, so it stays null until assigned.
     */
    public EditText textView;

    public abstract void updateState();
}
