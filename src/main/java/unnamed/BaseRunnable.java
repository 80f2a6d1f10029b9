/*
 * Runnable base whose run does nothing and whose clone always throws CloneNotSupportedException.
 */
package unnamed;

@Deprecated
abstract class BaseRunnable implements Runnable {
    BaseRunnable() {
    }

    public void run() {
    }

    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("doesn't implement Cloneable");
    }
}
