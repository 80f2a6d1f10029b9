/*
 * Lazily created singleton, built through the holder class, that keeps one CoreInvoker delegate.
 * WebViewCoreManager.invoke2 forwards unknown ids here, so id 101 registers the delegate that
 * sendMessage later notifies with id 201.
 */
package unnamed;

import java.util.Arrays;

public class CoreInvokeDispatcher implements CoreInvoker {
   CoreInvoker delegate;

   public static CoreInvokeDispatcher getInstance() {
      return CoreInvokeDispatcher.SingletonHolder.instance;
   }

   @Override
   public Object invoke2(int func, Object[] param) {
      Object result = null;
      new StringBuilder("invoke.case.id: ").append(func).append(" params: ").append(Arrays.toString(param));
      // Only id 101 with exactly one element is acted on; any other id or shape returns null and
      // leaves the delegate unchanged.
      switch (func) {
         case 101:
            if (param != null && param.length == 1) {
               this.delegate = (CoreInvoker) param[0];
            }

            return null;
      }

      return result;
   }

   private static String tag = CoreInvokeDispatcher.class.getSimpleName();

   static final class SingletonHolder {
      static final CoreInvokeDispatcher instance = new CoreInvokeDispatcher();
   }
}
