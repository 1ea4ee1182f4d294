/*
 * Callback that each dispatchEvent loop calls in turn with the event.
 */
package com.melnoto.kawa.plugin;

public interface KawaEventListener
{
	public void onEvent(KawaEvent event);	
}
