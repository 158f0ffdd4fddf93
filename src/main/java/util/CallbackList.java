package util;

import androidx.fragment.app.y_2;

import java.util.ArrayList;

public final class CallbackList extends ArrayList<y_2> {
}
