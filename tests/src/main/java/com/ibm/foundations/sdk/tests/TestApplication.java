/*
 * Starts a workbench in the resource perspective and, once startup is done, queues the test run on
 * the display thread so the tests meet a fully built UI. The queued task keeps the JUnit result in
 * a one-element array and closes the workbench, which ends createAndRunWorkbench. start then
 * disposes the display and turns the result into an exit code: EXIT_OK (0) when every test passed,
 * 1 on any failure, 2 when no result was recorded.
 */
package com.ibm.foundations.sdk.tests;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.ide.IDE;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Starts the workbench, runs every *Test class of this bundle on the UI thread once the
 * workbench is up, prints "N passed, N failed" and exits non-zero on a failure.
 */
public class TestApplication implements IApplication
{
	public Object start(IApplicationContext context) throws Exception
	{
		final Display display = PlatformUI.createDisplay();
		// An array, because the anonymous classes below can only capture final locals; it carries
		// the result out of the workbench run.
		final Result[] result = new Result[1];
		try
		{
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor()
			{
				public void initialize(IWorkbenchConfigurer configurer)
				{
					super.initialize(configurer);
					// Workspace resources shown in viewers, as the IDE shows them
					IDE.registerAdapters();
				}

				public String getInitialWindowPerspectiveId()
				{
					return "org.eclipse.ui.resourcePerspective"; //$NON-NLS-1$
				}

				public void postStartup()
				{
					// Queued rather than run inline, so the tests start from the running event
					// loop after startup has returned.
					display.asyncExec(new Runnable()
					{
						public void run()
						{
							try
							{
								result[0] = runTests();
							}
							finally
							{
								// Closes the workbench even when runTests throws, so start can go
								// on; result[0] then stays null.
								PlatformUI.getWorkbench().close();
							}
						}
					});
				}
			});
		}
		finally
		{
			display.dispose();
		}
		// Null when runTests threw, or when the workbench ended before the queued task ran.
		if (result[0] == null)
		{
			System.out.println("The tests did not run"); //$NON-NLS-1$
			return Integer.valueOf(2);
		}
		return result[0].wasSuccessful() ? IApplication.EXIT_OK : Integer.valueOf(1);
	}

	private Result runTests()
	{
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Recursive search of the whole bundle; it returns null when nothing matches, hence the
		// null check in the loop.
		Enumeration<URL> entries = bundle.findEntries("/", "*Test.class", true); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> names = new ArrayList<String>();
		while (entries != null && entries.hasMoreElements())
		{
			String path = entries.nextElement().getPath();
			// Entry paths become class names, e.g. "/a/b/StartTest.class" drops the leading slash
			// and the suffix to give "a.b.StartTest".
			names.add(path.substring(1, path.length() - ".class".length()).replace('/', '.')); //$NON-NLS-1$
		}
		Collections.sort(names);
		// Optional substring filter, e.g. -Dtests.only=Translation keeps TranslationPageTest only;
		// unset runs every class.
		String only = System.getProperty("tests.only"); //$NON-NLS-1$
		for (String name : names)
		{
			if (only == null || name.contains(only))
			{
				try
				{
					classes.add(bundle.loadClass(name));
				}
				catch (ClassNotFoundException e)
				{
					// A listed class that cannot be loaded aborts the whole run.
					throw new IllegalStateException(e);
				}
			}
		}
		Result result = new JUnitCore().run(classes.toArray(new Class<?>[classes.size()]));
		for (Failure failure : result.getFailures())
		{
			System.out.println("FAILED " + failure.getTestHeader()); //$NON-NLS-1$
			System.out.println(failure.getTrace());
		}
		// E.g. 10 tests run with 2 failures prints "8 passed, 2 failed".
		System.out.println((result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	public void stop()
	{
	}
}
