/*
 * Empty marker interface; it declares no methods.
 */
package app.io;

public interface Tagged {
}
