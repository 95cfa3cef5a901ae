// Stand-in for Java Advanced Imaging's codec package, which no registry serves as a jar.
package com.sun.media.jai.codec;

import java.io.OutputStream;

public final class ImageCodec
{
  private ImageCodec()
  {
  }

  /**
   * format is "JPEG", "PNG", "BMP" or "TIFF"; any other makes encode throw IOException.
   */
  public static ImageEncoder createImageEncoder(String format, OutputStream os,
                                                ImageEncodeParam param)
  {
    return new ImageEncoder(format, os, param);
  }
}
