/*
 * Creates text content types once when the class loads, all with empty parameters; only text/plain
 * is kept, in plainText, and the others are built and dropped.
 */
package unnamed;

public abstract class ContentTypes {
    public static final ContentType plainText;

    static {
        ParameterSet parameters;
        // The assignment inside this first call gives every later type the same
        // ParameterSet.EMPTY.
        new ContentType("text", "*", parameters = ParameterSet.EMPTY);
        plainText = new ContentType("text", "plain", parameters);
        new ContentType("text", "css", parameters);
        new ContentType("text", "csv", parameters);
        new ContentType("text", "html", parameters);
        new ContentType("text", "javascript", parameters);
        new ContentType("text", "vcard", parameters);
        new ContentType("text", "xml", parameters);
        new ContentType("text", "event-stream", parameters);
    }
}
