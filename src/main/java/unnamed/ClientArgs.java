package unnamed;

/**
 * The details of a request error a page contents reports to its client.
 */
public class ClientArgs {
}
