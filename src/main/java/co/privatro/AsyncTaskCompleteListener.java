package co.privatro;

/**
 * Receives the outcome of a request sent through OkhttpRequester, on the main thread: the reply
 * with the task id it was sent with, or a time-out when no reply came.
 */
public interface AsyncTaskCompleteListener {
    /**
     * The task id is whatever the caller chose when sending, so one listener can tell its requests
     * apart.
     */
    void onTaskCompleted(String response, int task);

    void onTimeOut();
}
