/*
 * Queries an NTP server once over UDP and stores the corrected time. requestTime sends a 48-byte
 * client packet carrying the local clock as its transmit timestamp and reads the reply into the
 * same buffer. It then works out the clock offset and round-trip delay from the four timestamps.
 * Results sit in public fields exposed by the getters, and a failed call leaves earlier values in
 * place.
 */
package app.gps.sntp;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SntpClient
{
  public static final String TAG = "SntpClient";
  
  public static final int REFERENCE_TIME_OFFSET = 16;
  public static final int ORIGINATE_TIME_OFFSET = 24;
  public static final int RECEIVE_TIME_OFFSET = 32;
  public static final int TRANSMIT_TIME_OFFSET = 40;
  public static final int NTP_PACKET_SIZE = 48;
  public static final int NTP_PORT = 123;
  public static final int NTP_VERSION = 3;
  public static final int NTP_MODE_CLIENT = 3;
  /**
   * Seconds between the NTP epoch and the Unix epoch; the methods below use the same literal.
   */
  public static final long NTP_EPOCH_OFFSET = 2208988800L;
  /**
   * Corrected wall-clock milliseconds at the moment the reply arrived.
   */
  public long ntpTime;
  /**
   * elapsedRealtime reading taken together with ntpTime, so a caller can add later elapsed ticks
   * to ntpTime.
   */
  public long ntpReferenceTime;
  public long roundTripDelay;
  
  private long readUnsignedInt(byte[] buffer, int offset)
  {
    // Java bytes are signed, so each step below maps a negative byte to its unsigned value before
    // the four bytes are combined big-endian; for example, 0xFF read as -1 becomes 0x7F + 128 =
    // 255.
    long b0 = buffer[offset];
    long b1 = buffer[(offset + 1)];
    long b2 = buffer[(offset + 2)];
    long b3 = buffer[(offset + 3)];
    
    b0 = (b0 & 0x80) == 128 ? (b0 & 0x7F) + 128L : b0;
    b1 = (b1 & 0x80) == 128 ? (b1 & 0x7F) + 128L : b1;
    b2 = (b2 & 0x80) == 128 ? (b2 & 0x7F) + 128L : b2;
    b3 = (b3 & 0x80) == 128 ? (b3 & 0x7F) + 128L : b3;
    
    return (b0 << 24L) + (b1 << 16L) + (b2 << 8L) + b3;
  }
  
  private void writeTimestamp(byte[] buffer, int offset, long time)
  {
    // Splits Unix milliseconds into whole seconds, shifted to the NTP epoch, and a 32-bit binary
    // fraction; for 1500 ms the fraction is 500 * 2^32 / 1000 = 0x80000000.
    long seconds = time / 1000L;
    long milliseconds = time - seconds * 1000L;
    long ntpSeconds = seconds + 2208988800L;
    

    buffer[(offset++)] = ((byte)(int)(ntpSeconds >> 24));
    buffer[(offset++)] = ((byte)(int)(ntpSeconds >> 16));
    buffer[(offset++)] = ((byte)(int)(ntpSeconds >> 8));
    buffer[(offset++)] = ((byte)(int)(ntpSeconds >> 0));
    

    long fractionSeconds = milliseconds * 4294967296L / 1000L;
    
    buffer[(offset++)] = ((byte)(int)(fractionSeconds >> 24));
    buffer[(offset++)] = ((byte)(int)(fractionSeconds >> 16));
    buffer[(offset++)] = ((byte)(int)(fractionSeconds >> 8));
    

    // Only the top three fraction bytes carry time, and the last byte is filled with random bits.
    int randomBits = (int)(Math.random() * 255.0D);
    buffer[(offset++)] = ((byte)(randomBits >> 0));
  }
  
  private long readTimestamp(byte[] buffer, int offset)
  {
    long seconds = readUnsignedInt(buffer, offset);
    long fractionSeconds = readUnsignedInt(buffer, offset + 4);
    // Reverses writeTimestamp, so a fraction of 0x80000000 maps back to 500 ms.
    return (seconds - 2208988800L) * 1000L + fractionSeconds * 1000L / 4294967296L;
  }
  
  public long getNtpTime()
  {
    return this.ntpTime;
  }
  
  public boolean requestTime(String host, int timeout)
  {
    DatagramSocket socket = null;
    try
    {
      socket = new DatagramSocket();
      socket.setSoTimeout(timeout);
      
      InetAddress address = InetAddress.getByName(host);
      
      byte[] buffer = new byte[48];
      DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
      

      // leap indicator 0, version 3, client mode
      buffer[0] = 27;
      long requestTime = System.currentTimeMillis();
      long requestTicks = SystemClock.elapsedRealtime();
      writeTimestamp(buffer, 40, requestTime);
      
      socket.send(request);
      

      // Reuses the request buffer, so the server's reply overwrites the transmit timestamp written
      // above, and the server echoes that timestamp back at offset 24.
      DatagramPacket response = new DatagramPacket(buffer, buffer.length);
      socket.receive(response);
      long responseTicks = SystemClock.elapsedRealtime();
      // Uses the monotonic tick difference instead of a second wall-clock reading, so a clock
      // change during the request does not skew the result.
      long responseTime = requestTime + (responseTicks - requestTicks);
      
      long originateTime = readTimestamp(buffer, 24);
      long receiveTime = readTimestamp(buffer, 32);
      long transmitTime = readTimestamp(buffer, 40);
      
      // Subtracts server processing time from local elapsed time; 120 ticks with receive 1600 and
      // transmit 1610 gives 110.
      long roundTripTime = responseTicks - requestTicks - (transmitTime - receiveTime);
      
      // Computes ((T2 - T1) + (T3 - T4)) / 2; with originate 1000, receive 1600, transmit 1610 and
      // response 1120 this is (600 + 490) / 2 = 545.
      long clockOffset = (receiveTime - originateTime + (transmitTime - responseTime)) / 2L;
      

      this.ntpTime = (responseTime + clockOffset);
      
      this.ntpReferenceTime = responseTicks;
      this.roundTripDelay = roundTripTime;
    }
    catch (Exception e)
    {
      // Any failure, including a receive timeout after the given milliseconds or an unknown host,
      // returns false without touching the result fields.
      return false;
    }
    finally
    {
      // Runs on both paths, so the socket is closed even when the send or receive throws.
      if (socket != null) {
        socket.close();
      }
    }
    return true;
  }
  
  public long getNtpReferenceTime()
  {
    return this.ntpReferenceTime;
  }
  
  public long getRoundTripDelay()
  {
    return this.roundTripDelay;
  }
}
