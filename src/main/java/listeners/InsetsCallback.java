package listeners;

import insets.InsetsListener;

// The same contract as InsetsListener, under the name the listeners use
public interface InsetsCallback extends InsetsListener {
}
