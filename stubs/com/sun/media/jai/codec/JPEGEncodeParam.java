// Stand-in for Java Advanced Imaging's codec package, which no registry serves as a jar: the JPEG
// quality, from 0 to 1.
package com.sun.media.jai.codec;

public class JPEGEncodeParam implements ImageEncodeParam
{
  private float quality = 0.75F;

  public void setQuality(float quality)
  {
    this.quality = quality;
  }

  float getQuality()
  {
    return quality;
  }
}
