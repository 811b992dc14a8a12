/*
 * Callback with a single argument-free close() notification.
 */
package zsty.ssjt.com.palmsports_app.activity.arv2;

public interface AR_Listener {
    void close();

}
