package unnamed;

/**
 * The answer to a client's result request; a fresh one is the default answer.
 */
public class Result {
}
