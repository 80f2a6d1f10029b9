/*
 * Byte-level helpers for reading labelled numbers out of a 1024-byte text buffer. matches tests
 * whether a label sits at an offset, and parseValue reads a number after a position on that line;
 * the public long fields hold parsed counts.
 */
package unnamed;

public final class MemInfoParser {
  public long available;
  public long cached;
  public byte[] buffer = new byte[1024];
  public long memFree;
  public long memTotal;
  public long buffers;
  
  public static boolean matches(byte[] paramArrayOfByte, int paramInt, String paramString) {
    int i = paramString.length();
    if (paramInt + i >= paramArrayOfByte.length)
      return false;
    for (int j = 0; ; ++j) {
      if (j >= i)
        return true;
      if (paramArrayOfByte[(paramInt + j)] != paramString.charAt(j))
        return false;
    }
  }

  // Parses the first run of digits on the line starting at start; 0 if none.
  public static long parseValue(byte[] buffer, int start) {
    int index = start;
    while (index < buffer.length) {
      if (buffer[index] == '\n')
        return 0L;
      if ((buffer[index] >= 48) && (buffer[index] <= 57))
        break;
      ++index;
    }
    if (index >= buffer.length)
      return 0L;
    start = index + 1;
    while ((start < buffer.length) && (buffer[start] >= 48) && (buffer[start] <= 57))
      ++start;
    // The hibyte-0 String constructor widens each byte to a char. Example: for "MemTotal:  2048
    // kB" scanned from after the colon, the spaces are skipped and 2048 is parsed; a digit run
    // beyond long range makes parseLong throw NumberFormatException.
    return Long.parseLong(new String(buffer, 0, index, start - index));
  }
}
