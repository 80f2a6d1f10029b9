/*
 * Stand-in for the core SDK's com.uc.webkit.WebSettings (not served): the core's settings of one
 * view, under the core's own (obfuscated) setter names. Each value set is kept under its setter's
 * name and type, e.g. "c(int)", so what the glue's WebSettingsAdapter forwards can be read back.
 */
package com.uc.webkit;

import java.util.HashMap;
import java.util.Map;

public class WebSettings {
    public final Map<String, Object> values = new HashMap<>();

    public void a(boolean flag) {
        values.put("a(boolean)", flag);
    }

    public void b(boolean flag) {
        values.put("b(boolean)", flag);
    }

    public void c(boolean flag) {
        values.put("c(boolean)", flag);
    }

    public void d(boolean flag) {
        values.put("d(boolean)", flag);
    }

    public void e(boolean flag) {
        values.put("e(boolean)", flag);
    }

    public void f(boolean flag) {
        values.put("f(boolean)", flag);
    }

    public void g(boolean flag) {
        values.put("g(boolean)", flag);
    }

    public void h(boolean flag) {
        values.put("h(boolean)", flag);
    }

    public void a(int mode) {
        values.put("a(int)", mode);
    }

    public void b(int mode) {
        values.put("b(int)", mode);
    }

    public void c(int value) {
        values.put("c(int)", value);
    }

    /** The user agent. */
    public void a(String userAgent) {
        values.put("a(String)", userAgent);
    }

    public String a() {
        return (String) values.get("a(String)");
    }
}
