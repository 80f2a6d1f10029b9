/*
 * Wraps a NamedItem as a WebMessagePortWrapper, and unwrapAll turns an array of wrappers back into
 * items; a null array gives null.
 */
package unnamed;

public final class PluginWrapper extends WebMessagePortWrapper {
   private NamedItem wrapped;

   public PluginWrapper(NamedItem wrapped) {
      this.wrapped = wrapped;
   }

   public static NamedItem[] unwrapAll(WebMessagePortWrapper[] src) {
      if (src == null) {
         return null;
      } else {
         // Output has the same length as the input, and slots that are not PluginWrapper stay
         // null, e.g. [wrapper, other] gives [item, null].
         NamedItem[] dst = new NamedItem[src.length];

         for (int i = 0; i < src.length; ++i) {
            if (src[i] instanceof PluginWrapper) {
               dst[i] = ((PluginWrapper) src[i]).wrapped;
            }
         }

         return dst;
      }
   }
}
