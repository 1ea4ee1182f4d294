/*
 * Registers listeners on KawaApp, KawaProject and KawaFile and sends raw KawaEventData through
 * KawaEventLauncher.dispatchKawaEvent, recording each call in seen as name, event class, id and
 * source path. The tests check that each kind of event reaches only its own listeners, in
 * registration order; that a consuming listener stops the rest and makes dispatch return true; and
 * that a listener removing itself mid-dispatch does not cause the next one to be skipped. The
 * listener lists are static, so every test removes what it added in finally.
 */
package com.melnoto.kawa.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

class KawaEventLauncherTest
{
	/**
	 * JUnit's default lifecycle makes a new instance per test method, so each test starts with an
	 * empty list.
	 */
	private final List<String> seen = new ArrayList<>();

	private KawaEventListener listener(String name, boolean consume)
	{
		return event ->
		{
			KawaObject source = event.getSource();
			// App events show "-" even when the raw data has a path, as the second test's expected
			// list shows.
			String path = source instanceof KawaFile ? ((KawaFile)source).getPath()
				: source instanceof KawaProject ? ((KawaProject)source).getPath() : "-";
			seen.add(name + ":" + event.getClass().getSimpleName() + ":" + event.getID() + ":" + path);
			if (consume)
				event.consume();
		};
	}

	@Test
	void eachKindReachesItsOwnListenersInOrderUntilOneConsumes()
	{
		KawaEventListener app1 = listener("app1", false), app2 = listener("app2", false);
		KawaEventListener project = listener("project", true), project2 = listener("project2", false);
		KawaEventListener file = listener("file", false);
		KawaApp.addListener(app1);
		KawaApp.addListener(app2);
		KawaProject.addListener(project);
		KawaProject.addListener(project2);
		KawaFile.addListener(file);
		try
		{
			// Nobody consumes the app event, so both app listeners run, in order, and the result
			// is false.
			assertFalse(KawaEventLauncher.dispatchKawaEvent(new KawaEventData(KawaEventLauncher.KAWA_APP_EVENT, KawaAppEvent.APP_OPENED, null)));
			// The project listener consumes, so project2 never runs and the result is true.
			assertTrue(KawaEventLauncher.dispatchKawaEvent(new KawaEventData(KawaEventLauncher.KAWA_PROJECT_EVENT, KawaProjectEvent.PROJECT_BUILD_DONE, "a.kawa")));
			assertFalse(KawaEventLauncher.dispatchKawaEvent(new KawaEventData(KawaEventLauncher.KAWA_FILE_EVENT, KawaFileEvent.FILE_SAVED, "A.java")));
			// Type 9 matches no kind: no listener runs and the result is false.
			assertFalse(KawaEventLauncher.dispatchKawaEvent(new KawaEventData(9, 1, "A.java")));
			assertEquals(List.of("app1:KawaAppEvent:2:-", "app2:KawaAppEvent:2:-",
				"project:KawaProjectEvent:6:a.kawa", "file:KawaFileEvent:6:A.java"), seen);
		}
		finally
		{
			KawaApp.removeListener(app1);
			KawaApp.removeListener(app2);
			KawaProject.removeListener(project);
			KawaProject.removeListener(project2);
			KawaFile.removeListener(file);
		}
	}

	private KawaEventListener once(Consumer<KawaEventListener> remove)
	{
		return new KawaEventListener()
		{
			public void onEvent(KawaEvent event)
			{
				seen.add("once");
				remove.accept(this);
			}
		};
	}

	@Test
	void aListenerThatRemovesItselfDoesNotKeepTheNextFromTheEvent()
	{
		KawaEventListener next = listener("next", false);
		// If dispatch walked the live list by index, removing once would shift next into its slot
		// and next would be skipped; the expected list needs next to run after once for every
		// kind.
		KawaApp.addListener(once(KawaApp::removeListener));
		KawaApp.addListener(next);
		KawaProject.addListener(once(KawaProject::removeListener));
		KawaProject.addListener(next);
		KawaFile.addListener(once(KawaFile::removeListener));
		KawaFile.addListener(next);
		try
		{
			for (int kind : new int[] { KawaEventLauncher.KAWA_APP_EVENT, KawaEventLauncher.KAWA_PROJECT_EVENT, KawaEventLauncher.KAWA_FILE_EVENT })
				KawaEventLauncher.dispatchKawaEvent(new KawaEventData(kind, 1, "a"));
			assertEquals(List.of("once", "next:KawaAppEvent:1:-", "once", "next:KawaProjectEvent:1:a",
				"once", "next:KawaFileEvent:1:a"), seen);
		}
		finally
		{
			// The once listeners have removed themselves already.
			KawaApp.removeListener(next);
			KawaProject.removeListener(next);
			KawaFile.removeListener(next);
		}
	}
}
