/*
 * Static string helpers: an MD5 digest rendered as lowercase hex, and a per-character XOR with an
 * int key.
 */
package com.velmevo.studyabroad.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * 执行md5加密
     */
    public static String md5(String content){
        // Null or empty input yields an empty string, not a digest.
        if(TextUtils.isEmpty(content)){return "";}
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(content.getBytes());
            StringBuffer buffer = new StringBuffer();
            for (byte b : result) {
                int number = b & 0xff;
                String hex = Integer.toHexString(number);
                // Pads single-digit bytes, e.g. 0x0a becomes 0a, so the result is always 32
                // characters.
                if (hex.length() == 1) {
                    buffer.append("0" + hex);
                } else {
                    buffer.append(hex);
                }
            }
            return buffer.toString(); // 标准的md5加密后的结果
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 通过异或运算来限制编码
     */
    public static String xorEncrypt(String content,int key){
        char[] chars = content.toCharArray();
        for(int i=0;i<chars.length;i++){
            // Each char is XORed with the low 16 bits of key. Applying the same key again restores
            // the text.
            chars[i] ^= key;
        }
        return new String(chars);
    }

}
