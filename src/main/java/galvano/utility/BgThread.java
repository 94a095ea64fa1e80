package galvano.utility;

/**
 * Daemon thread that Main starts once a token is found. It carries no work of its own.
 */
public class BgThread extends Thread {
}
