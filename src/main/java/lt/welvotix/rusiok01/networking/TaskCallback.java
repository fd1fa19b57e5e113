/*
 * Single-method callback the uploader invokes on the main thread after success.
 */
package lt.welvotix.rusiok01.networking;

public interface TaskCallback{
    void done();
}
