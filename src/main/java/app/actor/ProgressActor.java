/*
 * Adds nothing to Actor; its subclasses restore the target on finish.
 */
package app.actor;

public abstract class ProgressActor extends Actor {
    public ProgressActor() {
    }
}
