/*
 * Serves two unrelated callbacks through one selector. handle maps selectors 3 to 6 onto
 * ActionBuilder operations and sends every other value to complete. applyInsets pads the view by
 * the insets it reads and returns those insets unchanged.
 */
package insets;

import android.view.View;

import actions.ActionBuilder;
import actions.ActionListener;
import actions.ActionState;

import graphics.InsetsValues;

import listeners.InsetsCallback;

public final class InsetsPaddingListener implements InsetsCallback, ActionListener, InsetsListener {
    public final int kind;

    public InsetsPaddingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void handle(ActionBuilder builder, ActionState state) {
        // Example: selector 8, used for insets in MainActivity, would reach complete if handle
        // were called on it.
        switch (kind) {
            case 3 -> builder.applyState(state);
            case 4 -> builder.updateState(state);
            case 5 -> builder.removeState(state);
            case 6 -> builder.reset();
            default -> builder.complete();
        }
    }

    @Override
    public final ViewInsets applyInsets(View v, ViewInsets insets) {
        // Both branches pad the same way, so selectors 8 and 9 behave alike for insets.
        switch (kind) {
            case 8: {
                InsetsValues systemBars = insets.impl.getInsets(7);
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            }
            default: {
                InsetsValues systemBars = insets.impl.getInsets(7);
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            }
        }
    }
}
