import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The IOTester program and the BufferedRandAccessFile it times.
 */
public class BufferedRandAccessFileTest
{
  @Test
  public void ioTesterReadsBackWhatItWrote() throws Exception
  {
    File dir = Files.createTempDirectory(new File("target").toPath(), "iotester").toFile();
    String classes = new File(IOTester.class.getProtectionDomain().getCodeSource()
                              .getLocation().toURI()).getPath();
    Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
      "-cp", classes, "IOTester").directory(dir).redirectErrorStream(true).start();
    List<String> lines = new BufferedReader(new InputStreamReader(process.getInputStream()))
      .lines().collect(Collectors.toList());
    assertEquals(0, process.waitFor());
    assertEquals(3, lines.stream().filter(l -> l.equals("200030005001")).count());
    assertEquals(3, lines.stream().filter(l -> l.equals("helloWorld9842428bsk")).count());
    assertEquals(8, lines.stream().filter(l -> l.matches("\\d+ b?raf .*")).count());
  }

  @Test
  public void readsMixedValuesAcrossRefillsAndAfterASeek() throws Exception
  {
    File file = File.createTempFile("braf", null, new File("target"));
    long marked;
    try (RandomAccessFile out = new RandomAccessFile(file, "rw"))
    {
      for (int i = 0; i < 50; i++)
      {
        out.writeLong(-i * 1234567890123L);
        out.writeUTF("Grüße " + i + " \u20ac\u0000");
      }
      marked = out.getFilePointer();
      out.writeUTF("after the mark");
      out.writeLong(Long.MAX_VALUE);
    }
    try (BufferedRandAccessFile in = new BufferedRandAccessFile(file.getPath(), "r", 7))
    {
      for (int i = 0; i < 50; i++)
      {
        assertEquals(-i * 1234567890123L, in.readLongBuff());
        assertEquals("Grüße " + i + " \u20ac\u0000", in.readUTFBuff());
      }
      in.seek(0);
      assertEquals(0L, in.readLongBuff());
      in.seek(marked);
      assertEquals("after the mark", in.readUTFBuff());
      assertEquals(Long.MAX_VALUE, in.readLongBuff());
      try
      {
        in.readLongBuff();
        fail("read past the end");
      }
      catch (EOFException expected)
      {
      }
    }
  }
}
