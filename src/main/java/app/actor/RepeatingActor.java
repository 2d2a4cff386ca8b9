/*
 * Marks actors whose finish keeps the target in place and reports event code 6.
 */
package app.actor;

public abstract class RepeatingActor extends Actor {
    public RepeatingActor() {
    }
}
