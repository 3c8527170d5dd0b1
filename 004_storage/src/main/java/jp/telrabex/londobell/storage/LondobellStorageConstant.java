/*
 * Constants LondobellStorage uses to pick credentials, register a MIME detector and build object
 * names.
 */
package jp.telrabex.londobell.storage;

public final class LondobellStorageConstant {

  /**
   * Compared with the profile ignoring case; a match loads the key file.
   */
  public static final String[] PROFILES = new String[] { "test", "local", "default" };

  public static final String MIME_DETECTOR = "eu.medsea.mimeutil.detector.MagicMimeMimeDetector";

  public static final String SEPARATOR = System.getProperty("file.separator");

  public static final String JOINT = "-";
}
