/*
 * Builds a fixed map from string keys to integer values. Each key is recovered when the class
 * loads by Base64-decoding a payload and then undoing one of three schemes: a repeating-key XOR, a
 * cipher keyed by a message digest, or DES keyed by a truncated digest. Every array index and map
 * value is read from a precomputed int table. The static initializer fills the int table first and
 * the string table second, and each constructor call copies those entries into the new map.
 */
package app.hydra;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class LookupMap extends HashMap<String, Integer> {
   /**
    * Constants computed once by initInts. The entries used as string indices work out to 0 through
    * 22, and ints[4] is 2.
    */
   private static int[] ints;
   /**
    * Holds 23 decoded keys, because ints[37] is 6 ^ 0x11 = 23. Each slot is assigned exactly once
    * by initStrings, and a slot stays null if its decryption threw.
    */
   private static String[] strings;

   /**
    * Several keys share one value: ints[7] is stored under three keys and ints[16] under six. If
    * two decoded strings are equal, or two decryptions failed and gave null, the later put
    * replaces the earlier one, so the map can hold fewer than 23 entries.
    */
   LookupMap() {
      this.put(strings[ints[0]], ints[1]);
      this.put(strings[ints[2]], ints[3]);
      this.put(strings[ints[4]], ints[5]);
      this.put(strings[ints[6]], ints[7]);
      this.put(strings[ints[8]], ints[7]);
      this.put(strings[ints[9]], ints[7]);
      this.put(strings[ints[10]], ints[2]);
      this.put(strings[ints[11]], ints[12]);
      this.put(strings[ints[13]], ints[14]);
      this.put(strings[ints[15]], ints[16]);
      this.put(strings[ints[17]], ints[16]);
      this.put(strings[ints[18]], ints[16]);
      this.put(strings[ints[19]], ints[16]);
      this.put(strings[ints[20]], ints[16]);
      this.put(strings[ints[21]], ints[16]);
      this.put(strings[ints[22]], ints[23]);
      this.put(strings[ints[24]], ints[25]);
      this.put(strings[ints[26]], ints[27]);
      this.put(strings[ints[28]], ints[23]);
      this.put(strings[ints[29]], ints[30]);
      this.put(strings[ints[31]], ints[32]);
      this.put(strings[ints[33]], ints[34]);
      this.put(strings[ints[35]], ints[36]);
   }

   // Base64-decodes the input and XORs it with the repeating key.
   private static String xorDecrypt(String encoded, String key) {
      // The decoded bytes are read back as UTF-8 text, so the XOR below works on chars rather than
      // raw bytes.
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      // ints[0] is 0, so both counters start at the first char.
      int keyIndex = ints[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = ints[0];

      while (lessThan(index, length)) {
         char current = chars[index];
         // keyIndex advances together with index, so the key repeats. With a 3-char key, char 4
         // uses key char 4 % 3 = 1.
         result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
         index++;
      }

      return String.valueOf(result);
   }

   private static String decryptWithDigestKey(String encoded, String key) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         // ints[4] is 2, which is the value of Cipher.DECRYPT_MODE.
         cipher.init(ints[4], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         // Any failure is printed and turned into null, which the constructor then stores as a
         // null key.
         e.printStackTrace();
         return null;
      }
   }

   private static boolean lessThan(int left, int right) {
      return left < right;
   }

   // DES key is the first 8 bytes of the key's digest.
   private static String decryptDes(String encoded, String key) {
      try {
         // ints[13] is (3 + 79 + 22 + 24) ^ (75 - 32 + 93) = 128 ^ 136 = 8, so only the first 8
         // digest bytes form the key.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[13]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(ints[4], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStrings() {
      strings = new String[ints[37]];
      strings[ints[0]] = decryptWithDigestKey("", "");
      strings[ints[2]] = decryptDes("", "");
      strings[ints[4]] = decryptDes("", "");
      strings[ints[6]] = decryptWithDigestKey("", "");
      strings[ints[8]] = decryptWithDigestKey("", "");
      strings[ints[9]] = decryptDes("", "");
      strings[ints[10]] = xorDecrypt("", "");
      strings[ints[11]] = xorDecrypt("", "");
      strings[ints[13]] = xorDecrypt("", "");
      strings[ints[15]] = xorDecrypt("", "");
      strings[ints[17]] = decryptWithDigestKey("", "");
      strings[ints[18]] = xorDecrypt("", "");
      strings[ints[19]] = decryptDes("", "");
      strings[ints[20]] = xorDecrypt("", "");
      strings[ints[21]] = decryptWithDigestKey("", "");
      strings[ints[22]] = decryptWithDigestKey("", "");
      strings[ints[24]] = decryptWithDigestKey("", "");
      strings[ints[26]] = decryptWithDigestKey("", "");
      strings[ints[28]] = decryptWithDigestKey("", "");
      strings[ints[29]] = decryptWithDigestKey("", "");
      strings[ints[31]] = decryptDes("", "");
      strings[ints[33]] = xorDecrypt("", "");
      strings[ints[35]] = decryptDes("", "");
   }

   private static void initInts() {
      ints = new int[38];
      // 0x13 ^ 0x38 and 0x89 ^ 0xa2 are both 0x2B, so x & ~x gives 0.
      ints[0] = (0x13 ^ 0x38) & ~(0x89 ^ 0xa2);
      ints[1] = ~0 & 0x7fffffff;
      ints[2] = " ".length();
      // -1 & mask keeps the mask unchanged, so this is 0x7ffffffe.
      ints[3] = -" ".length() & (~0 & 0x7ffffffe);
      ints[4] = "  ".length();
      ints[5] = -" ".length() & (~0 & 0x7ffffffd);
      ints[6] = "   ".length();
      ints[7] = -" ".length() & (~0 & 0x7ffffffc);
      ints[8] = 0xf ^ 0x3e ^ (0xa7 ^ 0x92);
      ints[9] = 0x11 ^ 0x14;
      ints[10] = 0x7e ^ 0x78;
      ints[11] = 0x7a ^ 0x5b ^ (0xa8 ^ 0x8e);
      ints[12] = ~0x130c & 0x1dffc;
      // Works out to 8, which is used both as a string index and as the DES key length.
      ints[13] = 3 + 79 - -22 + 24 ^ 0 + 75 - 32 + 93;
      ints[14] = ~0x2541 & 0x1a7f9;
      ints[15] = 0x54 ^ 0x43 ^ (0x7a ^ 0x64);
      ints[16] = ~0x6841 & 0x1eee1;
      ints[17] = 0x15 ^ 0x1f;
      ints[18] = 0x16 ^ 0x1d;
      ints[19] = 0x3a ^ 0x5f ^ (0xdd ^ 0xb4);
      ints[20] = 101 + 47 - 20 + 1 ^ 97 + 59 - 138 + 122;
      ints[21] = 111 + 105 - 27 + 11 ^ 164 + 92 - 77 + 19;
      ints[22] = 0xb4 ^ 0xbb;
      ints[23] = -(0xc2 ^ 0x8a) & (~0x2028 & 0x17fff);
      ints[24] = 6 ^ 0x16;
      ints[25] = -(~0x23c8 & 0x2bf9) & (~0x4d & 0x17f7d);
      ints[26] = 0x79 ^ 0x68;
      ints[27] = -(28 + 125 - 144 + 197) & (~0x1002 & 0x17fff);
      ints[28] = 0xb6 ^ 0xa4;
      ints[29] = 0x9c ^ 0x8f;
      ints[30] = ~0x19 & 0x1f59;
      ints[31] = 0x5f ^ 0x4b;
      ints[32] = -(~0x328 & 0x7f3e) & (~0 & 0x7ffd);
      ints[33] = 0x7f ^ 0x14 ^ (0xc4 ^ 0xba);
      ints[34] = ~0x434d & 0x47fd;
      ints[35] = 0x47 ^ 0x51;
      ints[36] = ~0x84d & 0xb6d;
      ints[37] = 6 ^ 0x11;
   }

   static {
      // initStrings sizes and indexes its table through ints, so running it before initInts would
      // throw NullPointerException. Both must finish before any constructor reads strings.
      initInts();
      initStrings();
   }
}
