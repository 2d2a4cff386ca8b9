/*
 * Supplies the depth key DrawOrder uses to sort drawn entries.
 */
package app.combat;

public interface Depthable
{
    int getDepth();
}
