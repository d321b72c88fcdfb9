/*
 * String hashing, encryption and decryption; the Context gives implementations access to app
 * assets.
 */
package com.fenvivio.ump.pc.security;

import android.content.Context;

public interface AsignModel {

    String getHash(String source);

    String getEncrypt(String key, Context context);

    String getDecrypt(String encData, Context context);
}
