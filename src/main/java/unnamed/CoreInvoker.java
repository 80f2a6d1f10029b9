package unnamed;

/**
 * Something the core notifies by integer id, as the clear request's event 201.
 */
public interface CoreInvoker extends Invokable {

    /**
     * The SDK's call into the core by id, through the core's dispatcher (101 hands it the host's
     * invoker).
     */
    static Object invoke(int id, android.content.Context context, Object[] args) {
        return CoreInvokeDispatcher.getInstance().invoke2(id, args);
    }
}
