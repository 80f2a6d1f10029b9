/*
 * Callback interface that receives a ResultData when a result arrives.
 */
package unnamed;

public interface ResultListener {
    void onResult(ResultData result);
}
