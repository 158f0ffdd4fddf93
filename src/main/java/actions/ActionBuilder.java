package actions;

/**
 * Callbacks that apply, update or remove an ActionState, then reset or complete.
 */
public interface ActionBuilder {
    void applyState(ActionState state);

    void updateState(ActionState state);

    void removeState(ActionState state);

    void reset();

    void complete();
}
