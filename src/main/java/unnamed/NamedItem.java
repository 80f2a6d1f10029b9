package unnamed;

/**
 * The core's message port: one end of a message channel the core opened, or one carried in a
 * message posted to the page.
 */
public class NamedItem {
}
