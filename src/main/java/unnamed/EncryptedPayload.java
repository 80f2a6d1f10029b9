/*
 * Plain holder for data bytes with checksum, key and version; no logic.
 */
package unnamed;

public class EncryptedPayload {
    public byte[] data;
    public String checksum;
    public String key;
    public int version;
}
