import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A RandomAccessFile whose readLongBuff and readUTFBuff take their bytes from a buffer of its own,
 * refilled from the file when it runs out. They return what readLong and readUTF would.
 */
class BufferedRandAccessFile extends RandomAccessFile
{
  private byte[] buffer;
  private int bufferPos;  // next byte to hand out
  private int bufferEnd;  // number of valid bytes in buffer

  public BufferedRandAccessFile(String name, String mode, int bufferSize) throws IOException
  {
    super(name, mode);
    buffer = new byte[bufferSize];
  }

  /**
   * Drops what the buffer holds, so the next read starts at pos.
   */
  public void seek(long pos) throws IOException
  {
    super.seek(pos);
    bufferPos = 0;
    bufferEnd = 0;
  }

  private int readBuff() throws IOException
  {
    if (bufferPos == bufferEnd)
    {
      bufferPos = 0;
      bufferEnd = Math.max(read(buffer, 0, buffer.length), 0);
      if (bufferEnd == 0)
        throw new EOFException();
    }
    return buffer[bufferPos++] & 0xff;
  }

  public long readLongBuff() throws IOException
  {
    long value = 0;
    for (int i = 0; i < 8; i++)
      value = (value << 8) | readBuff();
    return value;
  }

  /**
   * Reads the two-byte length and the modified UTF-8 bytes that writeUTF wrote.
   */
  public String readUTFBuff() throws IOException
  {
    int high = readBuff();
    int low = readBuff();
    byte[] bytes = new byte[2 + (high << 8 | low)];
    bytes[0] = (byte)high;
    bytes[1] = (byte)low;
    for (int i = 2; i < bytes.length; i++)
      bytes[i] = (byte)readBuff();
    return new DataInputStream(new ByteArrayInputStream(bytes)).readUTF();
  }
}
