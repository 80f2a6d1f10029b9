/*
 * Stand-in for the JPush SDK's JPushMessage (JPush is not served by any registry): the result of a
 * tag/alias/mobile-number operation; the app passes it on to the base receiver. Nothing in the
 * stand-in sets tags or aliases.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
