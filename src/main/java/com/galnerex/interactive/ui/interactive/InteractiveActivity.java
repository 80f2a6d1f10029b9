/*
 * InteractiveActivity adds no members; all behaviour comes from BaseInteractiveActivity.
 */
package com.galnerex.interactive.ui.interactive;

public class InteractiveActivity extends BaseInteractiveActivity
{


}
