package unnamed;

/**
 * Container object for asynchronous request results
 */
public final class ResponseHolder  {
    /**
     * Null after clear; every send or result call needs it.
     */
    public ResponseBuffer data;

    // modes: 0 and 2 give bytes, 1 gives text
    private int mode;

    // set when a request was sent, cleared when its result is taken
    public boolean ready;

    public ResponseHolder(int mode) {
        this.data = new ResponseBuffer(mode);
        this.mode = mode;
        ready = false;
    }

    public void clear() {
        if (data != null) {
            data.bytes = null;
            data.text = null;
            data = null;
        }
    }

    /**
     * Unlike sendGet, this does not reset the buffer, so flags from an earlier send remain.
     */
    public void sendMultipart(MultipartRequest request) {
        ready = true;
        MultipartRequest.sendRequest(request.body, data);
    }

    /**
     * Method, header and mode go to the shared bridge and must precede sendRequest. The buffer is
     * reset before the request is sent without a body.
     */
    public void sendGet(String query) {
        MultipartRequest.addField("GET", query);
        MultipartRequest.setHeader("Content-Type", "text/plain");
        MultipartRequest.setMode(mode);
        data.reset(mode);

        ready = true;

        // send via platform api
        MultipartRequest.sendRequest(null, data);
    }

    /**
     * Returns null until data has arrived, and for any mode other than 0, 1 or 2.
     */
    public Object getResult()
    {
        Object result = null;
        switch (mode) {
            case 0:
            case 2:
                if (data.hasData) {
                    result = data.bytes;
                }
                break;
            case 1:
                if (data.hasData) {
                    result = data.text;
                }
                break;
        }
        return result;
    }
}
