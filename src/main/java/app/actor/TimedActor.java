/*
 * Adds nothing to Actor; subclasses restore the target on finish.
 */
package app.actor;

public abstract class TimedActor extends Actor {
    public TimedActor() {
    }
}
