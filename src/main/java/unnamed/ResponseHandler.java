/*
 * Runs one byte download: start sends a GET through a mode-0 ResponseHolder, and deliver, called
 * repeatedly, reports the outcome to the DownloadCallback once. The pending flag links the two:
 * start is ignored while a request is outstanding, and deliver does nothing until start has run.
 */
package unnamed;

public final class ResponseHandler {
    public int requestId;

    private DownloadCallback listener;
    private ResponseHolder response = new ResponseHolder(0); // byte response
    private boolean pending;

    public ResponseHandler(int id, DownloadCallback callback) {
        requestId = id;
        listener = callback;
        pending = false;
    }

    /**
     * start and deliver both use response, so neither may run after release.
     */
    public void release() {
        response.clear();
        response = null;
    }

    public void start(String query) {
        if (!pending) {
            pending = true;

            // send query
            response.sendGet(query);
        }
    }

    public void deliver() {
        if (pending) {
            // 0 none, 1 failed, 3 completed
            int status;
            // ready is set when the request is sent, not when it arrives, so success is judged
            // below by whether getResult returns bytes.
            if (!response.ready)
                status = 0;
            else if (response.data.failed) {
                response.ready = false;
                status = 1;
            } else
                status = 3;

            if (status == 3) {
                final byte[] bytesResult = (byte[]) response.getResult();
                // Null means no data has arrived yet; ready and pending stay set so a later
                // deliver call checks again.
                if (bytesResult != null) {
                    response.ready = false;
                }
                if (bytesResult != null) {
                    listener.onData(requestId, bytesResult);
                    pending = false;
                }

            } else if (status == 1) {
                listener.onFail(requestId);
                pending = false;
            }
        }
    }
}
