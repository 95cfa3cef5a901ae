import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.image.RenderedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class writes out files to disk based on the format passed in
 * as a param.
 */
class ImageWriter
{
  /**
   * Encode parameters are created on first use and reused by every later save, but for PNG, whose
   * parameters are made for each image.
   */
  private static JPEGEncodeParam jpegEncodeParam=null;
  private static BMPEncodeParam bmpEncodeParam=null;
  private static PNGEncodeParam pngEncodeParam=null;
  private static TIFFEncodeParam tiffEncodeParam=null;
  
  /**
   * Writes out a file in the given format. Used when
   * user selects a quality setting.
   *
   * @param format             format -- JPEG, TIFF, etc.
   * @param externalPath       path to save file in
   * @param ro                 reference to RenderedImage object that
   *                           will be used to write out the file.
   * @param quality            quality setting if writing out JPEG.
   */
  public static void save(String format,String externalPath,RenderedImage ro,float quality)
  {
    // encoder will convert the displayJAI to an image file
    ImageEncoder encoder=null;

    // Open an output stream.
    OutputStream os=null;
    try
    {
      // Opening the stream creates or truncates the target file before encoding starts.
      os=new FileOutputStream(externalPath);
    }
    catch (FileNotFoundException ioe)
    {
      // the file could not be opened for writing
      ImageViewer.setStatusStatic("Unable to save "+externalPath);
      return;
    }

    try
    {
      if (format.equals("JPEG"))
      {
        if (jpegEncodeParam==null)
          jpegEncodeParam=new JPEGEncodeParam();

        // -1 is the marker passed by the two-argument save and selects quality 0.75.
        if (quality!=-1.0F)
          jpegEncodeParam.setQuality(quality);
        else
          // default quality
          jpegEncodeParam.setQuality(0.75F);

        encoder=ImageCodec.createImageEncoder(format,os,jpegEncodeParam);
      }
      else if (format.equals("BMP"))
      {
        if (bmpEncodeParam==null)
          bmpEncodeParam=new BMPEncodeParam();
          
        encoder=ImageCodec.createImageEncoder(format,os,bmpEncodeParam);
      }
      else if (format.equals("PNG"))
      {
        // PNG parameters follow the image's colour model and bit depth, so each image gets its own.
        pngEncodeParam=PNGEncodeParam.getDefaultEncodeParam(ro);

        encoder=ImageCodec.createImageEncoder(format,os,pngEncodeParam);
      }
      else if (format.equals("TIFF"))
      {
        if (tiffEncodeParam==null)
          tiffEncodeParam=new TIFFEncodeParam();

        encoder=ImageCodec.createImageEncoder(format,os,tiffEncodeParam);
      }
    }
    catch (Exception e)
    {
      ImageViewer.setStatusStatic("Unable to save "+externalPath);
      try { os.close(); } catch (IOException ex) {}
      return;
    }

    // write out the file to the output stream
    try
    {
      encoder.encode(ro);
      os.close();
    }
    catch (IOException ioe)
    {
      ImageViewer.setStatusStatic("Unable to save "+externalPath);
      try { os.close(); } catch (IOException ex) {}
      return;
    }

    ImageViewer.setStatusStatic(externalPath+" saved");
    return;
  }

  /**
   * Writes out a file in the given format, used when
   * user chooses to save rather than save as.
   *
   * @param format     format to write file as
   * @param externalPath    name to save file as
   * @param ro         image to write out
   */
  public static void save(String format,String externalPath,RenderedImage ro)
  {
    // -1 asks for the default JPEG quality.
    save(format,externalPath,ro,-1.0F);
  }
}
