/*
 * Sends a click to one of several actions chosen by kind, and casts target to the type that kind
 * expects. Kind 0 clears an EditText, kind 1 retries, kind 2 toggles password masking. Any kind
 * outside 0 to 3 dismisses an AppDialog.
 */
package listeners;

import ui.AppDialog;

public final class ClickHandler implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * kind must match target's runtime type, because onClick casts target without checking it.
     */
    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                ClearTextAction action = (ClearTextAction) this.target;
                android.widget.EditText et = action.editText;
                // With no EditText the click does nothing, and updateState is skipped.
                if (et != null) {
                    android.text.Editable editable = et.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    action.updateState();
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                RetryAction action = (RetryAction) this.target;
                action.retry();
                return;
            }
            case 2: {
                PasswordToggleAction action = (PasswordToggleAction) this.target;
                android.widget.TextView editText = action.textView;
                if (editText != null) {
                    // The caret position is saved so it can be put back after the transformation
                    // method changes; it is restored only when it is non-negative.
                    int selectionEnd = editText.getSelectionEnd();
                    android.widget.TextView t = action.textView;
                    // Toggles masking: masked text becomes plain, and anything else, including no
                    // transformation at all, becomes masked.
                    if (t == null || !(t.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod)) {
                        action.textView.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
                    } else {
                        action.textView.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        action.textView.setSelection(selectionEnd);
                    }
                    action.updateState();
                    return;
                } else {
                    return;
                }
            }
            case 3: {
                com.google.android.material.datepicker.m_2 datePicker = (com.google.android.material.datepicker.m_2) this.target;
                throw null;
            }
            default: {
                ((AppDialog) this.target).dismiss();
                return;
            }
        }
    }
}
