/*
 * Declares an unchecked exception with only the implicit no-argument constructor.
 */
package app.error;

public final class GameException extends RuntimeException {
}
