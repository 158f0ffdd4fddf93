package actions;

/**
 * Hands an ActionBuilder and an ActionState to a single handler method.
 */
public interface ActionListener {
    void handle(ActionBuilder builder, ActionState state);
}
