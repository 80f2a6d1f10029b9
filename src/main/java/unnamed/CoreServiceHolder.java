/*
 * Eagerly built singleton whose flushCore clears the BaseWebAction singleton; sendMessage calls it
 * when bit 16 of the clear flags is set.
 */
package unnamed;

public final class CoreServiceHolder implements CoreService {
   private static final CoreServiceHolder instance = new CoreServiceHolder();

   public static CoreServiceHolder getInstance() {
      return instance;
   }

   private CoreServiceHolder() {
   }

   public final void flushCore() {
      BaseWebAction.getInstance().clear();
   }
}
