// Stand-in for Java Advanced Imaging's codec package, which no registry serves as a jar: BMP
// encoding takes no settings here.
package com.sun.media.jai.codec;

public class BMPEncodeParam implements ImageEncodeParam
{
}
