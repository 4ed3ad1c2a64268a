package app.audio;

/**
 * Public mutable statics: one write changes them for every reader. deviceType is set through
 * SDK param id 37; audioOutputMode mirrors native param id 41.
 */
public final class AudioDefaults
{
  public static int deviceType = 1;
  public static int audioOutputMode = 1;
}
