// Stand-in for Java Advanced Imaging's codec package, which no registry serves as a jar: the
// common type of the encoder parameters.
package com.sun.media.jai.codec;

public interface ImageEncodeParam
{
}
