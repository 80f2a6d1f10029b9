/*
 * Pairs a name with an array of NamedItem, set once in the constructor and only read afterwards;
 * WebViewDelegate.loadResources takes one.
 */
package unnamed;

public class NamedGroup {
    private String name;
    private NamedItem[] items;

    public NamedGroup(String name, NamedItem[] items) {
        this.name = name;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public NamedItem[] getItems() {
        return items;
    }
}
