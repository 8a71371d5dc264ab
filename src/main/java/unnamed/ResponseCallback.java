package unnamed;

/**
 * Receives a backend reply: the request's response object (an ApiResponse or ApiResults type).
 */
public interface ResponseCallback
{
	void onResponse(Object response);
}
