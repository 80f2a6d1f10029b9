/*
 * Adapts a MessageContent to a NamedGroup. The superclass gets a snapshot at construction, while
 * both getters re-read p on each call and so follow later changes to it.
 */
package unnamed;

public final class SdkPluginAdapter extends NamedGroup {
   MessageContent p;

   public SdkPluginAdapter(MessageContent p) {
      super(p.getName(), PluginWrapper.unwrapAll(p.getItems()));
      this.p = p;
   }

   @Override
   public final String getName() {
      return this.p.getName();
   }

   @Override
   public final NamedItem[] getItems() {
      return PluginWrapper.unwrapAll(this.p.getItems());
   }
}
