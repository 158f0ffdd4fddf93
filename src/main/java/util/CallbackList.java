/*
 * ArrayList typed for OnBackPressedCallback entries, with no behavior of its own.
 */
package util;

import androidx.fragment.app.OnBackPressedCallback;

import java.util.ArrayList;

public final class CallbackList extends ArrayList<OnBackPressedCallback> {
}
