package receivers;

/**
 * Callback of ConnectivityReceiver: told on each connectivity broadcast whether the network is up.
 */
public interface ConnectivityListener {
    void internetConnected();

    void internetNotConnected();
}
