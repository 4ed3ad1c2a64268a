/*
 * Plays 16-bit PCM through a streaming Android AudioTrack and holds music focus on API 26 and
 * above while open. The expected order is init (fetch the AudioManager), then start (build and
 * play the track, queue silence), then writeAudio calls with logPlayState polled in between, then
 * stop or release. writeAudio caches frames until the polled state is playing, then flushes the
 * cache in arrival order before the new frame. Each method that touches the track or cache locks
 * AudioTrackPlayer.class, so the lock is shared by all instances.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import app.logging.InfoLogger;
import app.logging.LogBuilder;
import app.util.AppRuntime;
import app.util.VComLogUtil;

import java.util.ArrayList;
import java.util.Arrays;

public final class AudioTrackPlayer
{
  public final AppRuntime timer = AppRuntime.getInstance();
  
  /**
   * In start(), 2 selects stereo and any other value gives mono.
   */
  public int channelConfig = 1;
  public int sampleRate = 16000;
  public int bitsPerSample = 16;
  public int minBufferSize = 0;
  
  public AudioTrack audioTrack = null;
  
  public boolean firstWrite = true;
  
  /**
   * Frames held while the track is not yet playing; writeAudio stores the caller's array itself,
   * so a buffer reused by the caller changes queued audio.
   */
  public ArrayList cachedFrames;
  /**
   * 320 bytes is 160 16-bit samples, 10 ms of mono audio at 16000 Hz, so the five primed frames
   * give 50 ms of silence.
   */
  public final int frameSize = 320;
  public final int cacheFrameCount = 5;
  public boolean cacheLogPending = true;
  
  /**
   * -1 means not polled since the last stop; AudioTrack reports 1 for stopped, 2 for paused and 3
   * for playing.
   */
  public int playState = -1;
  public long lastPollTime = 0L;
  
  public AudioManager audioManager = null;
  public AudioFocusListener focusListener = null;
  
  public AudioTrackPlayer()
  {
    this.cachedFrames = new ArrayList();
  }
  
  /**
   * Only this poll and stop() change playState. writeAudio keeps caching until a poll here has seen
   * the track playing.
   */
  public final void logPlayState()
  {
    // Poll the track state at most every 20 ms.
    if (this.timer.getTime() - this.lastPollTime > 20L)
    {
      this.lastPollTime = this.timer.getTime();
      
      synchronized (AudioTrackPlayer.class)
      {
        if (this.audioTrack != null)
        {
          int state = this.audioTrack.getPlayState();
          
          if (this.playState != state)
          {
            this.playState = state;
            
            VComLogUtil.logInfo("VComAudioTrackPlayer", "Audio track player play state change, status:" + this.playState);
          }
        }
      }
    }
  }
  
  public final void requestAudioFocus()
  {
    if (Build.VERSION.SDK_INT < 26)
    {
      return;
    }
    // Without init() there is no AudioManager, so no focus is requested.
    if (this.audioManager != null)
    {
      // Any earlier listener is abandoned first, so only one registration is live.
      if ((this.focusListener != null) && (this.audioManager != null) && (this.focusListener != null))
      {
        this.audioManager.abandonAudioFocus(this.focusListener);
        this.focusListener = null;
      }
      
      this.focusListener = new AudioFocusListener(false);
      // Stream 3 is STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN; the result is only logged, so playback
      // goes on even if focus is refused.
      int result = this.audioManager.requestAudioFocus(this.focusListener, 3, 1);
      
      VComLogUtil.logInfo("VComAudioTrackPlayer", "Request music audio focus success. result:" + result);
    }
  }
  
  public int writeAudio(int size, byte[] data)
  {
    synchronized (AudioTrackPlayer.class)
    {
      if (this.audioTrack == null)
      {
        VComLogUtil.logError("VComAudioTrackPlayer", "InputAudioData: audio player is not opened. ret:125");
        
        // 125 means start() has not run or the track was stopped; nothing is cached in this state.
        return 125;
      }
      
      // Until the track reports PLAYSTATE_PLAYING (3), frames are only cached.
      if (this.playState != 3)
      {
        if (this.cacheLogPending)
        {
          VComLogUtil.logWarning("VComAudioTrackPlayer", "InputAudioData: audio player is not playing, will cache audio data. size:" + size);
          
          this.cacheLogPending = false;
        }
        
        // The whole array is cached and size is ignored here; the caller is told 0 as if the data
        // had played.
        this.cachedFrames.add(data);
        return 0;
      }
      
      if (this.cachedFrames.size() > 0)
      {
        int writeSize = 0;
        
        VComLogUtil.logInfo("VComAudioTrackPlayer", "Audio track player write cache audio data. count:" + this.cachedFrames.size());
        
        // Cached frames go out in arrival order, starting with the silent frames queued by
        // start().
        for (int i = 0; i < this.cachedFrames.size(); i++)
        {
          writeSize = this.audioTrack.write((byte[])this.cachedFrames.get(i), 0, ((byte[])this.cachedFrames.get(i)).length);
          if (this.firstWrite)
          {
            VComLogUtil.logInfo("VComAudioTrackPlayer", "Audio track player play first cache audio frame. size:" + ((byte[])this.cachedFrames.get(i)).length);
            
            this.firstWrite = false;
          }
          
          int ret = 0;
          // A short write of a cached frame is only logged; the return value reflects just the
          // current frame.
          if (writeSize != ((byte[])this.cachedFrames.get(i)).length)
          {
            VComLogUtil.logError("VComAudioTrackPlayer", "Audio track player write cache audio data fail, buff is small. writeSize:" + writeSize + ", dataSize:" + ((byte[])this.cachedFrames.get(i)).length);
            
            ret = 104;
          }
          
          if (ret != 0)
          {
            VComLogUtil.logError("VComAudioTrackPlayer", "Audio track player write cache audio data fail. ret:" + ret);
          }
        }
        
        // Cleared only after every cached frame is written, so the current frame below plays after
        // them.
        this.cachedFrames.clear();
      }
      
      int writeSize = this.audioTrack.write(data, 0, size);
      if (this.firstWrite)
      {
        VComLogUtil.logInfo("VComAudioTrackPlayer", "Audio track player play first audio frame. size:" + size);
        
        this.firstWrite = false;
      }
      
      int ret = 0;
      // For example, asking for 320 bytes and getting 200 back yields 104; a negative error code
      // from write also fails this check.
      if (writeSize != size)
      {
        VComLogUtil.logError("VComAudioTrackPlayer", "Audio track player write audio data fail, buff is small. writeSize:" + writeSize + ", dataSize:" + size);
        
        ret = 104;
      }
      
      if (ret != 0)
      {
        VComLogUtil.logError("VComAudioTrackPlayer", "Audio track player write audio data fail. ret:" + ret);
      }
      
      return ret;
    }
  }
  
  public int init(Context context)
  {
    synchronized (AudioTrackPlayer.class)
    {
      // Null only after release(), so a released player can no longer be initialised.
      if (this.cachedFrames == null)
      {
        return 106;
      }
    }
    
    // An AudioManager fetched earlier is kept, so a later call with a null context still returns
    // 0.
    if ((context != null) && (this.audioManager == null))
    {
      this.audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
    }
    
    if (this.audioManager == null)
    {
      return 106;
    }
    
    return 0;
  }
  
  public int start()
  {
    int ret = 0;
    int realBitsPerSample = 0;
    int realChannels = 0;
    
    synchronized (AudioTrackPlayer.class)
    {
      // -1 reports a second start while a track is open; the existing track is left untouched.
      if (this.audioTrack != null)
      {
        VComLogUtil.logInfo("VComAudioTrackPlayer", "StartAudioPlayer: audio player had been started.");
        
        ret = -1;
      }
      else
      {
        if (this.bitsPerSample != 16)
        {
          VComLogUtil.logError("VComAudioTrackPlayer", "StartAudioPlayer: PlayBitsPerSampleint is invalid. BitsPerSample:" + this.bitsPerSample);
          
          ret = 105;
        }
        else
        {
          requestAudioFocus();
          
          // Legacy AudioFormat channel values: 3 is stereo and 2 is mono.
          if (this.channelConfig == 2)
          {
            realChannels = 3;
          }
          else
          {
            realChannels = 2;
          }
          
          // Bytes per sample, used only in the log line; encoding 2 below is ENCODING_PCM_16BIT.
          realBitsPerSample = 2;
          
          this.minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, realChannels, 2);
          
          if (this.minBufferSize >= 0)
          {
            // Stream 3 is STREAM_MUSIC and mode 1 is MODE_STREAM, with the smallest buffer the
            // platform allows.
            this.audioTrack = new AudioTrack(3, this.sampleRate, realChannels, 2, this.minBufferSize, 1);
            
            // 1 is STATE_INITIALIZED; a failed track is released at once so that isOpen() stays
            // false.
            if (this.audioTrack.getState() != 1)
            {
              VComLogUtil.logError("VComAudioTrackPlayer", "StartAudioPlayer: Audiotrack is not initialized.");
              
              this.audioTrack.release();
              
              this.audioTrack = null;
              
              ret = 110;
            }
            else
            {
              this.audioTrack.play();
              
              // Prime the cache with silent frames.
              for (int i = 0; i < this.cacheFrameCount; i++)
              {
                byte[] data = new byte[this.frameSize];
                
                Arrays.fill(data, (byte)0);
                
                this.cachedFrames.add(data);
              }
            }
          }
          else
          {
            VComLogUtil.logError("VComAudioTrackPlayer", "StartAudioPlayer: Get mini buffer size fail. ret:" + this.minBufferSize);
            
            ret = 105;
          }
        }
      }
    }
    
    // Logged outside the lock; the channel and bit values stay 0 when start failed before setting
    // them.
    InfoLogger.log(LogBuilder.appendField(new StringBuilder("Start audio track player, ret:").append(ret).append(", PlaySamplesPerSec:"), this.sampleRate, ", Channels:", realChannels, ", BitsPerSample:").append(realBitsPerSample).append(", MinPlayBufSize:"), this.minBufferSize, "VComAudioTrackPlayer");
    
    return ret;
  }
  
  public final boolean isOpen()
  {
    return this.audioTrack != null;
  }
  
  public void stop()
  {
    synchronized (AudioTrackPlayer.class)
    {
      if ((this.audioManager != null) && (this.focusListener != null))
      {
        this.audioManager.abandonAudioFocus(this.focusListener);
        
        this.focusListener = null;
      }
      
      if (this.audioTrack != null)
      {
        this.audioTrack.stop();
        this.audioTrack.release();
        
        this.audioTrack = null;
        
        // These resets make a later start() behave like the first one: a new first-frame log, one
        // new cache warning, and caching until a poll sees playing.
        this.firstWrite = true;
        this.cacheLogPending = true;
        this.playState = -1;
        
        this.minBufferSize = 0;
      }
      
      if (this.cachedFrames != null)
      {
        this.cachedFrames.clear();
      }
    }
    
    VComLogUtil.logInfo("VComAudioTrackPlayer", "Stop audio track player, ret:0");
  }
  
  public void release()
  {
    synchronized (AudioTrackPlayer.class)
    {
      if ((this.audioManager != null) && (this.focusListener != null))
      {
        this.audioManager.abandonAudioFocus(this.focusListener);
        
        this.focusListener = null;
      }
      
      if (this.audioTrack != null)
      {
        this.audioTrack.stop();
        this.audioTrack.release();
      }
      
      this.audioTrack = null;
      
      if (this.cachedFrames != null)
      {
        this.cachedFrames.clear();
      }
      
      // With the list gone, later init() calls return 106.
      this.cachedFrames = null;
    }
    
    // Format fields return to their declared defaults of mono, 16000 Hz and 16 bits.
    this.channelConfig = 1;
    this.sampleRate = 16000;
    this.bitsPerSample = 16;
    
    this.minBufferSize = 0;
  }
}
