/*
 * Maps each AudioMixer operation for one channel onto a static Painter driver, always passing this
 * instance's channelId together with a constant that differs between operations. Getters return
 * driver.getLevel results. State changes go through setPan, setRate, setTable or setGain, and
 * attach and detach both call renderFrame. Every constructor call fetches the driver from the
 * session and stores it in the shared static field, so all instances use the most recently fetched
 * one.
 */
import java.awt.Component;

public class ChannelControl extends AudioMixer {

  @Override
  int getFillLevel() {
    return driver.getLevel(channelId, (byte) -6);
  }

  @Override
  void attachTo(Component host) throws Exception {
    // detachFrom issues this same renderFrame call with identical arguments.
    driver.renderFrame(host, sampleRate * -1044558525, stereo,
        (byte) 1);
  }

  @Override
  void resume() {
    // resume, close, tick and dispose all make this same setTable call with the same arguments.
    driver.setTable(channelId, sampleBuffer, (byte) 19);
  }

  @Override
  int getCurrentPosition() {
    return driver.getLevel(channelId, (byte) -69);
  }

  @Override
  void close() {
    driver.setTable(channelId, sampleBuffer, (byte) 19);
  }

  @Override
  void clearQueue() {
    driver.setPan(channelId, (byte) 10);
  }

  @Override
  void flush() {
    driver.setRate(channelId, 1851962248);
  }

  @Override
  void detachFrom(Component host) throws Exception {
    driver.renderFrame(host, sampleRate * -1044558525, stereo,
        (byte) 1);
  }

  @Override
  void prepare(int minLevel) throws Exception {
    // Any value above the limit throws before the driver is called, so the driver never receives
    // it.
    if (minLevel > 1763778030)
      throw new IllegalArgumentException();
    driver.setGain(channelId, minLevel, 1354962828);
  }

  @Override
  void setVolume(int gain) throws Exception {
    if (gain > 400012904)
      throw new IllegalArgumentException();
    driver.setGain(channelId, gain, 1671386575);
  }

  @Override
  int getPosition() {
    return driver.getLevel(channelId, (byte) -10);
  }

  @Override
  int getBufferSize() {
    return driver.getLevel(channelId, (byte) -2);
  }

  @Override
  void setPosition(int balance) throws Exception {
    // A balance above 32768 throws IllegalArgumentException, but negative values reach setGain
    // unchecked.
    if (balance > 32768)
      throw new IllegalArgumentException();
    driver.setGain(channelId, balance, -1069426097);
  }

  @Override
  void resetState() {
    driver.setPan(channelId, (byte) 52);
  }

  @Override
  int getOffset() {
    return driver.getLevel(channelId, (byte) -126);
  }

  @Override
  void tick() {
    driver.setTable(channelId, sampleBuffer, (byte) 19);
  }

  @Override
  void dispose() {
    driver.setTable(channelId, sampleBuffer, (byte) 19);
  }

  @Override
  int getCapacity() {
    return driver.getLevel(channelId, (byte) -53);
  }

  @Override
  void clearState() {
    driver.setPan(channelId, (byte) 92);
  }

  /**
   * This overwrites the static driver shared by every instance, then records the channel handled
   * by this instance.
   */
  ChannelControl(AsyncRequestQueue asyncCacheSession, int id) {
    driver = asyncCacheSession.getSessionChecked(65280);
    channelId = id;
  }

  @Override
  void onStart() {
    driver.setPan(channelId, (byte) 95);
  }

  @Override
  void onStop() {
    driver.setPan(channelId, (byte) 28);
  }

  @Override
  void suspend() {
    driver.setRate(channelId, 1486669108);
  }

  @Override
  void halt() {
    driver.setRate(channelId, 2068741608);
  }

  @Override
  void start() {
    driver.setRate(channelId, 1627816114);
  }

  int channelId;
  static Painter driver;
}
