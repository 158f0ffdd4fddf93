package actions;

/**
 * Marker type with no members; it only types the state passed to builders and listeners.
 */
public interface ActionState {
}
