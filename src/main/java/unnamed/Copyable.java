/*
 * Cloneable base whose clone returns whatever the subclass's copy returns, keeping copying logic
 * in one method.
 */
package unnamed;

public abstract class Copyable implements Cloneable {

    public abstract Copyable copy();

    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
