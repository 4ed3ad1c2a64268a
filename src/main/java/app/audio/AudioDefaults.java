package app.audio;

/**
 * Public mutable statics: one write changes them for every reader.
 */
public final class AudioDefaults
{
  public static int defaultA = 1;
  public static int defaultB = 1;
}
