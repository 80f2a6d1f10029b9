/*
 * Eagerly built singleton whose flushService flushes the StatisticsReporter singleton; sendMessage
 * calls it when clearing the cache.
 */
package unnamed;

public final class WpkServiceHolder {
   private static final WpkServiceHolder instance = new WpkServiceHolder();

   public static WpkServiceHolder getInstance() {
      return instance;
   }

   private WpkServiceHolder() {
   }

   public final void flushService() {
      StatisticsReporter.getInstance().flush();
   }
}
