/*
 * Turns a drawn pattern into a compact string and back, and hashes that string. Each cell becomes
 * one byte, row times three plus column, so the string has one character per cell. decodePattern
 * reverses this by division and remainder, and hashPattern digests the encoded form.
 */
package com.server.auditor.ssh.client.pincode.pattern.widget;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Utils to encode/decode pattern to string.
 */
public abstract class PatternUtils {
  public static String hashPattern(List<LockPatternView.Cell> pattern) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
      byte[] input = encodePattern(pattern).getBytes("UTF-8");
      messageDigest.update(input);
      byte[] hashBytes = messageDigest.digest();
      // SHA-1 yields 20 bytes, so the width is 40. The positive BigInteger is printed as 40
      // lowercase hex digits with leading zeros kept.
      return String.format(null, "%0" + (hashBytes.length * 2) + "x", new Object[] {new BigInteger(1, hashBytes)}).toLowerCase();
    } catch (NoSuchAlgorithmException e) {
      // A hashing failure yields an empty string rather than an exception.
      return "";
    } catch (UnsupportedEncodingException e) {
      return "";
    }
  }

  public static String encodePattern(List<LockPatternView.Cell> pattern) {
    if (pattern == null) {
      return "";
    }
    int patternSize = pattern.size();

    byte[] res = new byte[patternSize];
    for (int i = 0; i < patternSize; i++) {
      LockPatternView.Cell cell = pattern.get(i);
      // For row 1, column 2 this stores 5, and decodePattern turns 5 back into 5 / 3 = 1 and 5 % 3
      // = 2.
      res[i] = (byte) (cell.row * 3 + cell.column);
    }
    try {
      return new String(res, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return "";
    }
  }

  public static List<LockPatternView.Cell> decodePattern(String encodeStr) {
    List<LockPatternView.Cell> res = util.ListFactory.newList();
    try {
      byte[] bytes = encodeStr.getBytes("UTF-8");
      for (int i = 0; i < bytes.length; i++) {
        byte b = bytes[i];
        res.add(LockPatternView.Cell.of(b / 3, b % 3));
      }
    } catch (UnsupportedEncodingException e) {
      //will not happen
    }
    return res;
  }
}
