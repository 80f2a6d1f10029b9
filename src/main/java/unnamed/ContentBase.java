/*
 * Empty ContentComponent subclass whose JNI bindings map to the native content namespace.
 */
package unnamed;

import org.chromium.base.annotations.JNINamespace;

@JNINamespace("content")
public class ContentBase extends ContentComponent {
    public ContentBase() {
    }
}
