package com.nornelio.wordsbase.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Stateless static helpers for device ids, hashing, encoding and market checks.
 */
public class CommonUtils {

    // Members
    private static long lastLoadTime = 0L;
    private static long lastSyncTime = 0L;
    private static String cachedKey = "";
    private static String cachedMessage = "";

    /*
     * Builds a device identifier from the android id and the wifi MAC address,
     * falling back to fixed values when either is unavailable.
     */
    public static String getDeviceFingerprint(Context context) {
        String android_ID;
        String MAC_address;
        String deviceID = "";

        // get android id
        if((android_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) == null) {
            // Fixed fallback, so every device without an ANDROID_ID gets the same value.
            android_ID = "abcdef012345789a";
        }

        // get mac address
        WifiInfo connectionInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        MAC_address = null;
        if(connectionInfo != null) {
            MAC_address = connectionInfo.getMacAddress();
        }
        if(MAC_address == null) {
            MAC_address = "aabbccddeeffffff";
        }
        else {
            // Colons are stripped and "ffff" appended, e.g. "01:23:45:67:89:ab" becomes
            // "0123456789abffff". That is 16 characters, the same length as the fallback.
            MAC_address = MAC_address.replace(":","")+"ffff";
        }

        // The result is the android id followed by the MAC part; neither part is hashed.
        deviceID = android_ID + MAC_address;

        return deviceID;
    }

    /**
     * Builds android id
     * @param context Context
     * @return Android id
     */
    public static String getAndroidId(Context context) {
        String android_id;
        // get android id
        if((android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) == null) {
            android_id = "abcdef012345789a";
        }
        return android_id;
    }

    public static String md5(String str){
        // getBytes() uses the platform default charset, so hashes of non-ASCII input depend on it.
        byte[] defaultBytes = str.getBytes();
        try{
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(defaultBytes);
            byte messageDigest[] = algorithm.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF reads the byte as unsigned, and single digits are zero-padded.
                // The result is always 32 lowercase hex characters, or "" if MD5 is unavailable.
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                if (hex.length() == 1) {
                    hexString.append(0);
                }
                hexString.append(hex);
            }
            return hexString.toString();
        }catch(NoSuchAlgorithmException nsae){
            return "";
        }
    }

    /**
     * Checks if the market is available
     *
     * @param context Context
     * @return True if available
     */
    public static boolean isMarketAvailable(Context context) {
        String uri = "market://details?id=dummy";
        Intent marketInt = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(marketInt, 0);
        return list != null && list.size() > 0;
    }

    /**
     * Decodes a string encoded in BASE64
     * @param base64EncodedString Encoded string
     * @return Decoded string
     */
    public static String base64Decode(String base64EncodedString) {
        String decodedString = null;
        try {
            // Malformed input makes Base64.decode throw IllegalArgumentException, which is not
            // caught. Null is returned only on an encoding failure.
            byte[] bytes = Base64.decode(base64EncodedString, Base64.DEFAULT);
            decodedString = new String(bytes, "UTF-8");
        } catch (IOException e) {
        }
        return decodedString;
    }

    //XOR cypher
    public static String xorCipher(String msg, String key) {
        String result = null;
        // Returns null if either argument is null. An empty key throws on i % 0, which is caught,
        // so the result is null. Applying the same key twice restores the text, e.g. 'A'(0x41) ^
        // 'B'(0x42) = 0x03.
        if((msg != null) && (key != null)) {
            try {
                //convert strings to char arrays
                final char[] keyArray = key.toCharArray();
                final char[] mesArray = msg.toCharArray();

                int mesLen = mesArray.length;
                int keyLen = keyArray.length;
                char[] newArray = new char[mesLen];

                //iterate through message
                for(int i = 0; i < mesLen; i++)   newArray[i] = (char)(mesArray[i] ^ keyArray[i % keyLen]);

                //convert char array to string and return it
                result = new String(newArray);
            }
            catch(Exception e) {}
        }
        return result;
    }

    /**
     * Converts byte array to a string of colon separated hexadecimal digits
     * @param ba Array to convert
     * @return String converted
     */
    public static String toColonHex(byte[] ba) {
        StringBuilder sb = new StringBuilder(ba.length * 2);
        for (int i = 0; i < ba.length; i++) {
            // Negative bytes are sign-extended, e.g. (byte)0xAB gives "ffffffab", so only the last
            // two digits are kept. {0x0A, 0xFF} yields "0A:FF".
            String hexNum = Integer.toHexString((int) ba[i]);
            int len = hexNum.length();
            if (len == 1) {
                hexNum = "0" + hexNum;
            }
            if (len > 2) {
                hexNum = hexNum.substring(len - 2, len);
            }
            sb.append(hexNum.toUpperCase());
            if (i < ba.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }
}
