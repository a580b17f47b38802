/*
 * Describes a failure by message and optional exception. The one-argument constructor leaves the
 * cause null, so callers of getCause must handle null.
 */
package com.veltavo.fusion.mobile.events;

public class FailureEvent
{
    private final String message;
    private final Exception cause;

    public FailureEvent(String message)
    {
        this.message = message;
        this.cause = null;
    }

    public FailureEvent(String message, Exception cause)
    {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage()
    {
        return message;
    }

    public Exception getCause()
    {
        return cause;
    }

}
