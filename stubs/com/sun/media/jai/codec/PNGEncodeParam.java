// Stand-in for Java Advanced Imaging's codec package, which no registry serves as a jar: PNG
// encoding takes no settings here.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;

public class PNGEncodeParam implements ImageEncodeParam
{
  public static PNGEncodeParam getDefaultEncodeParam(RenderedImage image)
  {
    return new PNGEncodeParam();
  }
}
