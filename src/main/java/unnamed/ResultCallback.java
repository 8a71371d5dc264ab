package unnamed;

/**
 * Request response handler
 */
public interface ResultCallback {

    // request terminated, no guarantee about result data
    abstract void onCancel();

    // request completed, result data included either as bytes or as string
    // success status in result is provided by code, where 200 means ok
    abstract void onResult(Object result, int code);
}
