/*
 * Stand-in for the JPush SDK's CmdMessage (JPush is not served by any registry): the result of an
 * SDK command; the app only logs it. Nothing in the stand-in issues commands.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
