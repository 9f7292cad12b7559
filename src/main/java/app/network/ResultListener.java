package app.network;

/**
 * Callback for the facade calls that deliver their result to a listener: onResult with the body,
 * or onEvent with the error message (which may be null) and a code (0 when there is none).
 */
public interface ResultListener<T> {
    void onResult(T result);

    void onEvent(String message, int code);
}
