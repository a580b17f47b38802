/*
 * Callable that holds a date, thread and throwable for an owner object; call() hands all four to a
 * static method on the owner's class and returns null.
 */
package com.crashlytics.android;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

final class N
		implements Callable
{
	private Thread thread;
	private Throwable throwable;
	private v owner;
	private Date date;

	N(final v owner, final Date date, final Thread thread,
						final Throwable throwable)
	{
		this.owner = owner;
		this.date = date;
		this.thread = thread;
		this.throwable = throwable;
	}

	@Override
	public final Object call()
			throws IOException
	{
		v.access$3400(owner, this.date, this.thread, this.throwable);
		return null;
	}
}
