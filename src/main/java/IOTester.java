/*
 * Times 10000 writeLong and 10000 writeUTF calls, and the matching reads, on a plain
 * RandomAccessFile, printing each time in milliseconds. The writes are then repeated on a second
 * file, which is read back through BufferedRandAccessFile with a buffer of bufSize. The expected
 * long and string are printed next to the last values each reader returned, so the two readers'
 * results can be compared.
 */
import java.io.IOException;
import java.io.RandomAccessFile;

//TEST our BufferedRandAccessFile

class IOTester
{
  public static void main(String[] argv)
  {
    int bufSize = 1000;
    try
    {
      // General Buffer test
      final long beta = 200030005001L;
      // Twenty ASCII characters, so each writeUTF stores a two-byte length plus 20 bytes, 22 in
      // all.
      final String datum = "helloWorld9842428bsk";

      long tempLong0 = 0;
      long tempLong2 = 0;

      String tempStr0 = null;
      String tempStr1 = null;
      long t = 0;
      long n = 0;

      {   // RAF
        RandomAccessFile mahWrite = new RandomAccessFile("randTest", "rw");

        t = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++)
        {
          mahWrite.writeLong(beta);
        }
        n = System.currentTimeMillis();
        System.out.println((n-t) + " raf write long");
        t = 0;
        n = 0;

        t = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++)
        {
          mahWrite.writeUTF(datum);
        }
        n = System.currentTimeMillis();
        System.out.println((n-t) + " raf write UTF");
        t = 0;
        n = 0;


        // Rewinds to offset 0. The reads then walk the same layout: 80000 bytes of longs, then
        // 220000 bytes of strings.
        mahWrite.seek(0);
        t = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++)
        {
          tempLong2 = mahWrite.readLong();
        }

        n = System.currentTimeMillis();
        System.out.println((n-t) + " raf long");
        t = 0;
        n = 0;

        t = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++)
        {
          tempStr1 = mahWrite.readUTF();
        }

        n = System.currentTimeMillis();
        System.out.println((n-t) + " raf UTF");
        t = 0;
        n = 0;
        mahWrite.close();
        mahWrite = null;

        // END RAF TEST
      }
      {   // BRAF

        // Both objects open the same file. Writes go through stdRAF and reads through the buffered
        // reader.
        RandomAccessFile stdRAF = new RandomAccessFile("randTestBuff", "rw");
        BufferedRandAccessFile mahWrite = new BufferedRandAccessFile("randTestBuff", "rw", bufSize);
        t = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++)
        {
          stdRAF.writeLong(beta);
        }
        n = System.currentTimeMillis();
        System.out.println((n-t) + " braf write long");
        t = 0;
        n = 0;

        t = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++)
        {
          stdRAF.writeUTF(datum);
        }
        n = System.currentTimeMillis();
        System.out.println((n-t) + " braf write UTF");
        t = 0;
        n = 0;

        mahWrite.seek(0);
        t = System.currentTimeMillis();
        for (int i = 0; i < 9999; i++)
        {
          tempLong0 = mahWrite.readLongBuff();
        }
        // Together with the 9999 loop reads this makes 10000, so the string reads start at offset
        // 80000; tempLong0 holds the value of read 9999.
        mahWrite.readLongBuff();

        n = System.currentTimeMillis();
        System.out.println((n-t) + " braf long");
        t = 0;
        n = 0;

        System.out.println(beta);
        System.out.println(tempLong2);
        System.out.println(tempLong0);


        t = System.currentTimeMillis();
        for (int i = 0; i < 10000; i++)
        {
          tempStr0 = mahWrite.readUTFBuff();
        }
        n = System.currentTimeMillis();
        System.out.println((n-t) + " braf UTF");

        System.out.println(datum);
        System.out.println(tempStr1);
        System.out.println(tempStr0);
        stdRAF.close();
        mahWrite.close();

        // END B RAF TEST
      }

    }
    catch(IOException io)
    {
      io.printStackTrace();
    }

  }
}
