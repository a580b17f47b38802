/*
 * Reports a failure together with its message, exception and Volley request, so subscribers can
 * tell which request it concerns. All three fields are final, and the constructor accepts null for
 * any of them.
 */
package com.veltavo.fusion.mobile.events;

import com.android.volley.Request;

public class RequestFailureEvent
{

    private final String message;
    private final Exception cause;
    private final Request<?> request;

    public RequestFailureEvent(String message, Exception cause, Request<?> request)
    {
        this.message = message;
        this.cause = cause;
        this.request = request;
    }

    public String getMessage()
    {

        return message;
    }

    public Exception getCause()
    {
        return cause;
    }

    public Request<?> getRequest()
    {
        return request;
    }
}
