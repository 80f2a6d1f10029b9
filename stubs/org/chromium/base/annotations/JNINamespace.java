/*
 * Stand-in for Chromium's @JNINamespace (org.chromium.base.annotations, not served): names the C++
 * namespace of a class's native counterpart for the JNI generator. Here it only marks the class.
 */
package org.chromium.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface JNINamespace {
    String value();
}
