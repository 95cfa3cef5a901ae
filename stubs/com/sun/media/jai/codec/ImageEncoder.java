// Stand-in for Java Advanced Imaging's codec package, which no registry serves as a jar: writes
// the image with javax.imageio.
package com.sun.media.jai.codec;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class ImageEncoder
{
  private final String format;
  private final OutputStream os;
  private final ImageEncodeParam param;

  ImageEncoder(String format, OutputStream os, ImageEncodeParam param)
  {
    this.format = format;
    this.os = os;
    this.param = param;
  }

  /**
   * JPEG is written at the quality of its JPEGEncodeParam. JPEG and BMP hold no alpha, so an
   * image with alpha is drawn onto an opaque one first. Other programs cannot read some palette
   * TIFFs that javax.imageio writes (a 1-bit palette), so a palette image is drawn onto an RGB one
   * for TIFF.
   */
  public void encode(RenderedImage ri) throws IOException
  {
    BufferedImage image = toBufferedImage(ri);
    ColorModel cm = image.getColorModel();
    boolean opaqueOnly = format.equals("JPEG") || format.equals("BMP");
    boolean palette = format.equals("TIFF") && cm instanceof IndexColorModel;
    if ((opaqueOnly && cm.hasAlpha()) || palette)
    {
      BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(),
                                            cm.hasAlpha() && !opaqueOnly
                                            ? BufferedImage.TYPE_INT_ARGB
                                            : BufferedImage.TYPE_INT_RGB);
      Graphics2D g = rgb.createGraphics();
      g.drawImage(image, 0, 0, null);
      g.dispose();
      image = rgb;
    }

    Iterator writers = ImageIO.getImageWritersByFormatName(format);
    if (!writers.hasNext())
      throw new IOException("Cannot write " + format);
    ImageWriter writer = (ImageWriter)writers.next();
    ImageWriteParam writeParam = writer.getDefaultWriteParam();
    if (param instanceof JPEGEncodeParam)
    {
      writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      writeParam.setCompressionQuality(((JPEGEncodeParam)param).getQuality());
    }
    ImageOutputStream ios = ImageIO.createImageOutputStream(os);
    try
    {
      writer.setOutput(ios);
      writer.write(null, new IIOImage(image, null, null), writeParam);
    }
    finally
    {
      ios.flush();
      writer.dispose();
    }
  }

  private static BufferedImage toBufferedImage(RenderedImage ri)
  {
    if (ri instanceof BufferedImage)
      return (BufferedImage)ri;
    ColorModel cm = ri.getColorModel();
    return new BufferedImage(cm, ri.copyData(null), cm.isAlphaPremultiplied(), null);
  }
}
